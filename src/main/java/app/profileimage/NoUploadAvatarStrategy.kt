/*
 * Avatar strategy that crops like AvatarUploadStrategy, within an 800 by 800 square and with
 * onCommit after each crop result, but whose upload does nothing.
 */
package app.profileimage

import android.content.Context
import android.net.Uri
import app.media3.MediaPicker
import com.netease.community.biz.permission.config.SceneConfig

class NoUploadAvatarStrategy @JvmOverloads constructor(
    private val onCommit: (() -> Unit)? = null
) : UploadStrategy {

    override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
        cropImage(
            context, uri,
            800,
            800,
            1.0f, object : MediaPicker.MediaCallback {
                override fun onCropped(uri: Uri?) {
                    callback.onCropped(uri)
                    onCommit?.invoke()
                }

                override fun onPicked(uri: Uri?) {
                    callback.onPicked(uri)
                }
            })
    }

    override fun getSceneConfig(): SceneConfig {
        return SceneConfig.CAMERA_AVATAR
    }

    /**
     * The listener is never called, so a caller waiting on onResult gets no answer from this
     * strategy.
     */
    override fun upload(url: String, listener: UploadResultListener) {
    }

    override fun getType(): String {
        return "AVATAR"
    }
}
