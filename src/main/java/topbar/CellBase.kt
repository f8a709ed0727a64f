/*
 * Common base that gives every top bar cell, builder and section a mutable string tag.
 */
package topbar

abstract class CellBase {
    /**
     * 用于标识该单元的标签
     */
    var tag: String = ""

}
