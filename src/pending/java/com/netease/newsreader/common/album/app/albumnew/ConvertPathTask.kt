/*
 * Converts a source with the given conversion in the caller's coroutine context, then saves the
 * resulting file and adds it to the view model on the main dispatcher.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.util.AlbumSaveUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import converter.PathConversion

internal class ConvertPathTask(private val conversion: PathConversion, private val source: Any, private val model: AlbumViewModel) {

    suspend operator fun invoke() {
        val file = conversion.convert(source)
        // A null result from convert means nothing is saved or added.
        file?.let {
            withContext(Dispatchers.Main) {
                // The file is saved before the model receives it, both on Main.
                AlbumSaveUtils.save(file)
                model.addFile(file)
            }
        }
    }
}
