/*
 * Declares operations for handing overflow text between pages and resetting paging state.
 */
package textimage

interface PageSplitter {
    fun takeOverflow(text: CharSequence): CharSequence?
    fun setText(text: CharSequence)
    fun splitPage(currentS: CharSequence, out: CharSequence, toNextPage: Int)
    fun clear()
}
