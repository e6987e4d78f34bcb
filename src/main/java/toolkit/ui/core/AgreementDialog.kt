/*
 * Serves only as a holder for the ConfirmListener callback interface.
 */
package toolkit.ui.core

object AgreementDialog {
    interface ConfirmListener {
        fun call()
    }
}
