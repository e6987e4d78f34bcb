/*
 * Callback through which loaded data arrives as a single string.
 */
package app.ui.actions.bloodsugar.listener

interface OnDataLoadListener {
    fun onDataLoaded(data: String)
}
