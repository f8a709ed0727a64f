// Stand-in for the SVGA player library's parser; no package registry serves the library. It
// decodes no SVGA file: each request ends in onError() on the main thread.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.InputStream

class SVGAParser(context: Context?) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        fail(callback)
    }

    @JvmOverloads
    fun decodeFromInputStream(inputStream: InputStream, cacheKey: String, callback: ParseCompletion?, closeInputStream: Boolean = false) {
        if (closeInputStream) {
            inputStream.close()
        }
        fail(callback)
    }

    private fun fail(callback: ParseCompletion?) {
        Handler(Looper.getMainLooper()).post { callback?.onError() }
    }
}
