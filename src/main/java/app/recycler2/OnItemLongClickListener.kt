/*
 * Callback receiving a long-pressed item's position and its data.
 */
package app.recycler2

interface OnItemLongClickListener<T> {
    fun onItemLongClick(position: Int, item: T)
}
