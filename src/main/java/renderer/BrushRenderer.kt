package renderer

/**
 * Draws a tool's strokes: the brush and mosaic tools hand it every line after each change.
 */
interface BrushRenderer<in T> {
    fun updateLines(lines: List<T>)
}
