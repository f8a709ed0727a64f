/*
 * Builds a left, top, right, bottom rectangle from an optional screen origin in extraInfo and the
 * visible size.
 */
package app.lcp

class LcpAreaInfo(
    extraInfo: Map<Any, Any>,
    private val visibleWidth: Int,
    private val visibleHeight: Int
) {
    val bounds: IntArray

    init {
        // Missing keys count as 0: screenX 10 with a 100 by 50 size and no screenY gives [10, 0,
        // 110, 50].
        var x1: Int? = extraInfo["screenX"] as Int?
        val y1 = extraInfo["screenY"] as Int?
        x1 = x1 ?: 0
        val x2 = x1 + visibleWidth
        val y2 = (y1 ?: 0) + visibleHeight
        bounds = intArrayOf(x1, y1 ?: 0, x2, y2)
    }

    override fun toString(): String {
        return "LcpAreaInfo(" +
                "visibleWidth=$visibleWidth, " +
                "visibleHeight=$visibleHeight, " +
                "leftTopScreenPoint=${bounds.contentToString()}" +
                "})"
    }
}
