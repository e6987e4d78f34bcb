package app.ui.main.actions.listener

/**
 * Told by the blood sugar screens what changed in the stored records: "add", "delete" or
 * "deleteAll".
 */
interface OnXuetangRecordChangeListener {
    fun onResult(status: String)
}
