/*
 * Saves an image for a script call in one of three modes, all chosen by the "mode" parameter. Both
 * "url" and "mode" must be present. "imageUrl" passes the URL to MediaSaveUtil.saveImageUrl.
 * "imageData" decodes the base64 payload into a temporary cache file and saves that file's URI.
 * "localPath" parses the value as a URI and saves it directly. Each branch casts the host activity
 * to FragmentActivity to get the fragment manager that MediaSaveUtil needs, and reports success
 * only when the save callback delivers a non-null pair.
 */
package com.netease.community.multiplatform.protocol.impl.media

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import androidx.core.util.Pair
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.activity.FragmentActivity
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import org.json.JSONObject

class SaveImageProtocol: BaseJsPlugin() {
    override fun getDefaultModuleName(): String {
        return "media"
    }

    override fun getModuleName(): String {
        return "saveImage"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // optString gives "" for a missing key, so the isEmpty check below catches both absent and
        // empty values.
        val fileUrl = params.optString("url")
        val mode = params.optString("mode")
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(mode)) {
            callback(CallResult.FACTORY.failure("参数为空"))
            return
        }
        when (mode) {
            "imageUrl" -> {
                // The cast requires the host to be a FragmentActivity; any other host throws
                // ClassCastException here.
                val activity = activity as FragmentActivity
                MediaSaveUtil.saveImageUrl(activity.supportFragmentManager, fileUrl, object : MediaSaveUtil.SaveCallback {
                    override fun onSaveResult(uriStringPair: Pair<Uri, String>?, uriString: String?) {
                        // Only whether the pair is null decides the outcome; the uriString
                        // argument is not read.
                        if (uriStringPair != null) {
                            callback(CallResult.FACTORY.success())
                        } else {
                            callback(CallResult.FACTORY.failure())
                        }
                    }
                })
            }

            "imageData" -> {
                // In this mode the "url" value carries the image bytes as base64 text, optionally
                // with a data-URI prefix.
                val saveTempFile = saveBase64ToFile(Core.context(), fileUrl)
                if(saveTempFile == null) {
                    callback(CallResult.FACTORY.failure("图片保存失败"))
                    return
                }
                val activity = activity as FragmentActivity
                MediaSaveUtil.saveImageUri(activity.supportFragmentManager, Uri.fromFile(saveTempFile), object : MediaSaveUtil.SaveCallback {
                    override fun onSaveResult(uriStringPair: Pair<Uri, String>?, uriString: String?) {
                        if (uriStringPair != null) {
                            callback(CallResult.FACTORY.success())
                        } else {
                            callback(CallResult.FACTORY.failure())
                        }
                    }
                })
            }

            "localPath" -> {
                val activity = activity as FragmentActivity
                // The value is passed to Uri.parse unchanged, so it must already be in URI form.
                MediaSaveUtil.saveImageUri(activity.supportFragmentManager, Uri.parse(fileUrl), object : MediaSaveUtil.SaveCallback {
                    override fun onSaveResult(uriStringPair: Pair<Uri, String>?, uriString: String?) {
                        if (uriStringPair != null) {
                            callback(CallResult.FACTORY.success())
                        } else {
                            callback(CallResult.FACTORY.failure())
                        }
                    }
                })
            }
            else -> {
                callback(CallResult.FACTORY.failure("mode参数错误"))
                return
            }
        }

    }

    /**
     * Decodes base64 text into the fixed file saveTemp.jpg in the external cache directory,
     * replacing any earlier file of that name. It returns null when there is no external cache
     * directory, when the file cannot be opened, or when decoding or writing throws.
     */
    fun saveBase64ToFile(context: Context, imageData: String?): File? {
        val imageCacheDir = context.externalCacheDir ?: return null
        val image = File(imageCacheDir, "saveTemp.jpg")
        val mOutputStream: OutputStream
        try {
            mOutputStream = BufferedOutputStream(FileOutputStream(image))
        } catch (ignore: FileNotFoundException) {
            ignore.printStackTrace()
            return null
        }
        try {
            // substringAfter returns the whole string when the marker is missing:
            // "data:image/png;base64,QUJD" becomes "QUJD", and a bare "QUJD" passes through
            // unchanged.
            val data = imageData?.substringAfter("base64,")
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // turns that into a null return.
            mOutputStream.write(Base64.decode(data, Base64.DEFAULT))
        } catch (exception: Exception) {
            exception.printStackTrace()
            return null
        } finally {
            // Closing also flushes the buffered bytes; an IOException from close is only logged,
            // not rethrown.
            try {
                mOutputStream.close()
            } catch (ignore: IOException) {
                ignore.printStackTrace()
            }
        }
        return image
    }

}
