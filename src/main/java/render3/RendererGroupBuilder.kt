/*
 * Collects renderers with chaining; build copies the list, so later additions leave groups already
 * built unchanged.
 */
package render3

/**
 * build the RendererGroup
 */
class RendererGroupBuilder {
    private val renderers = mutableListOf<GlRenderer>()

    fun addRenderer(renderer: GlRenderer) = apply {
        renderers.add(renderer)
    }

    fun build() = RendererGroup(renderers.toList())
}
