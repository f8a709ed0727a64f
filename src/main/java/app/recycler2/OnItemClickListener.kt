/*
 * Callback receiving a clicked item's position and its data.
 */
package app.recycler2

interface OnItemClickListener<T> {
    fun onItemClick(position: Int, item: T)
}
