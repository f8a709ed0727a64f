/*
 * Receives edit-mode switches from the manage bar's Edit and Cancel buttons.
 */
package garvirex

interface EditModeCallback {
    fun setEditMode(inEdit: Boolean)
}
