package render2

/**
 * A GL texture name with the size it was allocated at. GlHelper creates them; the owner deletes
 * the name with GlHelper.deleteTexture on the GL thread.
 */
class Texture(val id: Int, val width: Int, val height: Int) {

    val textureId: Int
        get() = id

    fun id(): Int = id

    fun width(): Int = width

    fun height(): Int = height
}
