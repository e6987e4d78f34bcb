/*
 * Holds only a one-method action callback interface.
 */
package app.common.widget

object ItemActionHelper {
    interface OnActionListener {
        fun onAction()
    }
}
