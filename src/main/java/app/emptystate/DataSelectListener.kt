/*
 * Callback pair for a selection UI: one method gets the chosen item, which may be null, and the
 * other reports a cancel.
 */
package app.emptystate

interface DataSelectListener {
    fun onDataSelected(data: Any?)
    fun onDataCancel()
}
