// Stand-in for the SVGA player library (SVGAPlayer-Android), which no package registry serves.
// An entity of this stand-in holds no frames: nothing here decodes an SVGA file.
package com.opensource.svgaplayer

class SVGAVideoEntity {
    var FPS = 15
    var frames = 0
}
