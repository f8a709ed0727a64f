/*
 * Background strategy: crops within 1800 by 1800 at ratio 1.3333334 and runs the optional onCommit
 * hook after each forwarded crop result. Upload passes the URL and the caller's listener directly
 * to ProfileEditor.updateBackgroundImage.
 */
package app.profileimage

import android.content.Context
import android.net.Uri
import app.media3.MediaPicker
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.setting.fragment.ProfileEditor

/**
 * 背景图上传
 */
class ProfileUploadStrategy  @JvmOverloads constructor(
  private val onCommit: (() -> Unit)? = null
) : UploadStrategy {

  override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
    cropImage(context, uri,
        1800,
        1800,
        1.3333334f, object : MediaPicker.MediaCallback {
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
    return SceneConfig.CAMERA_PROFILE
  }

  /**
   * Unlike the Claw variant, no field-update broadcast follows the upload; the result goes
   * straight to the listener.
   */
  override fun upload(url: String, listener: UploadResultListener) {
    ProfileEditor.updateBackgroundImage(url, listener)
  }

  override fun getType(): String {
    return "PROFILE"
  }
}
