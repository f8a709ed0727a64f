/*
 * Avatar strategy: crops the chosen image to a square within 800 by 800 and runs the optional
 * onCommit hook after each forwarded crop result. Upload hands the URL and the caller's listener
 * to ProfileEditor.updateHeadImageOnly.
 */
package app.profileimage

import android.content.Context
import android.net.Uri
import app.media3.MediaPicker
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.setting.fragment.ProfileEditor

/**
 * 头像上传
 */
class AvatarUploadStrategy @JvmOverloads constructor(
  private val onCommit: (() -> Unit)? = null
) : UploadStrategy {

  override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
    // Wraps the caller's callback so onCommit runs only after onCropped has been forwarded.
    val c = object : MediaPicker.MediaCallback {
      override fun onCropped(uri: Uri?) {
        callback.onCropped(uri)
        onCommit?.invoke()
      }

      override fun onPicked(uri: Uri?) {
        callback.onPicked(uri)
      }
    }
    cropImage(context, uri, 800, 800, 1.0f, c)
  }

  override fun getSceneConfig(): SceneConfig {
    return SceneConfig.CAMERA_AVATAR
  }

  override fun upload(url: String, listener: UploadResultListener) {
    ProfileEditor.updateHeadImageOnly(
      url,
      listener
    )
  }


  override fun getType(): String {
    return "AVATAR"
  }
}
