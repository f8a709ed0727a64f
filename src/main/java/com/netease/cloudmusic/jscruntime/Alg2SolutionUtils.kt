/*
 * Loading this class loads the native rn_lcp library, which supplies both external checks on
 * integer rectangle arrays against a total area.
 */
package com.netease.cloudmusic.jscruntime

class Alg2SolutionUtils {

    external fun isValidArea(rectangles: Array<IntArray>, totalArea: Long, rate: Double): Boolean

    external fun validProgress(rectangles: Array<IntArray>, totalArea: Long): Float

    companion object {
        init {
            System.loadLibrary("rn_lcp")
        }
    }
}
