/*
 * Contract for writing an animated WebP's frames into a directory, returning a count.
 */
package com.netease.community.modules.widget

import java.io.File

interface WebpFrameExtractor {
    fun extractFrames(webpFile: File, outDir: File): Int
}
