/*
 * Holds an image's width and height in pixels, as integer values.
 */
package app.thumb

data class ImageSize(val width: Int, val height: Int)
