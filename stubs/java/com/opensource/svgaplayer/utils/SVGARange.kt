// Stand-in for the SVGA player library's frame range (first frame and frame count); no package
// registry serves the library.
package com.opensource.svgaplayer.utils

class SVGARange(val location: Int, val length: Int)
