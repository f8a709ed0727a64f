/*
 * Saves an image to the gallery as a JPEG named by the current milliseconds, on one background
 * thread shared by all saves. Each entry point only supplies a function that yields a local file.
 * A URL is downloaded through the image loader, a file Uri is used as its path, and any other Uri
 * is first copied into the cache directory. save() runs that function, passes an existing file to
 * MediaSaver, and posts the outcome to the main thread.
 */
package com.netease.community.multiplatform.protocol.impl.media

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import com.netease.cm.core.Core
import glide.mediastore.ImageLoaderImpl
import image.save.MediaSaver
import java.io.File
import java.util.concurrent.Executors

/**
 * Saves an image (by URL or by Uri) into the gallery as JPEG, off the main thread. The callback
 * runs on the main thread with the saved (Uri, path), or null when the save failed.
 */
object MediaSaveUtil {

    interface SaveCallback {
        fun onSaveResult(uriStringPair: Pair<Uri, String>?, uriString: String?)
    }

    /**
     * A single thread runs saves one at a time, in the order they were requested.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun saveImageUrl(fm: FragmentManager, url: String, callback: SaveCallback) {
        save(callback) {
            val loader = ImageLoaderImpl.getInstance()
            loader.loadUrlWithFlag(loader.defaultSession, url, false).download().execute()
        }
    }

    fun saveImageUri(fm: FragmentManager, uri: Uri, callback: SaveCallback) {
        save(callback) {
            if (uri.scheme == null || uri.scheme == "file") {
                uri.path?.let { File(it) }
            } else {
                // Content from another scheme is copied into a cache file because MediaSaver is
                // given a file path.
                val copy = File(Core.context().cacheDir, "saveImage_" + System.currentTimeMillis())
                Core.context().contentResolver.openInputStream(uri)?.use { input ->
                    copy.outputStream().use { input.copyTo(it) }
                    copy
                }
            }
        }
    }

    private fun save(callback: SaveCallback, source: () -> File?) {
        executor.execute {
            // Any exception, a null file or a file that doesn't exist all end as a null pair.
            val pair = try {
                source()?.takeIf { it.exists() }?.let {
                    MediaSaver.saveJpegFromFile(System.currentTimeMillis().toString() + ".jpg", it.absolutePath)
                }
            } catch (e: Exception) {
                null
            }
            // The Uri string is taken from the pair's first element, so it is null exactly when
            // the pair is.
            mainHandler.post { callback.onSaveResult(pair, pair?.first?.toString()) }
        }
    }
}
