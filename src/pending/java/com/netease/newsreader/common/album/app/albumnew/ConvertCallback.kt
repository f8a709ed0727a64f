/*
 * Acts as a PathListener: when a path is reported ready, it switches to the UI thread, builds a
 * PathConverter from the view model's config and asks the model to convert the request's source.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.content.Context
import android.net.Uri
import com.netease.newsreader.common.album.ConvertRequest
import com.netease.newsreader.common.album.PathListener
import org.chromium.base.ThreadUtils
import converter.PathConverter

class ConvertCallback(private val context: Context,
                      private val model: AlbumViewModel,
                      private val request: ConvertRequest) : PathListener {

    private fun convertAndLoad(context: Context, model: AlbumViewModel, request: ConvertRequest) {
        // A new converter is built on each call, so it uses the config's directory, format, max
        // size, aspect flag and scale as they stand at that moment.
        val converter = PathConverter(context, model.config.directory, model.config.format, model.config.maxSize,
            model.config.keepAspect, model.config.scale)
        model.convertPath(request.source, converter)
    }

    override fun onPathReady(path: String, uri: Uri) {
        // Posting through ThreadUtils runs the conversion on the UI thread, whichever thread
        // delivered the callback.
        ThreadUtils.runOnUiThread(Runnable {
            convertAndLoad(context, model, request)
        })
    }

    override fun onPathsReady(filePaths: Array<out String>) {
    }

}
