/*
 * Holds a page-break flag and text under a random UUID id; copy keeps the id but leaves enabled
 * false.
 */
package app.block

import java.util.UUID

class PageBlock(pageBreak: Boolean = true, text: CharSequence? = "") {
    var enabled: Boolean = false
    var pageBreak = pageBreak
    var text = text
    var id = UUID.randomUUID().toString()
    fun copy(): PageBlock {
        val blk = PageBlock(pageBreak, text)
        blk.id = id
        return blk
    }
}
