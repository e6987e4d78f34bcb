/*
 * Single-method callback that hands the id of a deleted item to its implementer.
 */
package app.main.ui.common.callback

interface OnXueyaRecordChangeListener {
    fun onItemDelete(itemId: String)
}
