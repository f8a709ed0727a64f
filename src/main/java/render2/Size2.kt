package render2

/**
 * A viewport: origin and size in pixels, as glViewport takes them.
 */
data class Size2(val x: Int, val y: Int, val width: Int, val height: Int)
