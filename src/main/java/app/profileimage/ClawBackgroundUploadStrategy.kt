/*
 * Crops and uploads a background image for the user given by clawUserId. Cropping uses an 1800 by
 * 1800 bound with ratio 1.3333334, the same values as ProfileUploadStrategy, and calls onCommit
 * after each forwarded crop result. A successful ProfileEditor.updateBackgroundImageForClaw call
 * broadcasts a ClawFieldUpdate for backgroundImg under KEY_CLAW_PROFILE_FIELD_UPDATED before the
 * listener gets the result.
 */
package app.profileimage

import android.content.Context
import android.net.Uri
import app.media3.MediaPicker
import com.netease.community.biz.pc.ClawFieldUpdate
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.newsreader.support.Support

/**
 * 上传指定用户（clawUserId）的背景图
 * 成功后以 KEY_CLAW_PROFILE_FIELD_UPDATED 发出字段更新
 */
class ClawBackgroundUploadStrategy(
  private val clawUserId: String,
  private val onCommit: (() -> Unit)? = null
) : UploadStrategy {

  override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
    cropImage(context, uri, 1800, 1800, 1.3333334f, object : MediaPicker.MediaCallback {
      override fun onCropped(uri: Uri?) {
        callback.onCropped(uri)
        onCommit?.invoke()
      }
      override fun onPicked(uri: Uri?) {
        callback.onPicked(uri)
      }
    })
  }

  /**
   * Returns the profile scene rather than the avatar scene, matching the PROFILE type below.
   */
  override fun getSceneConfig(): SceneConfig = SceneConfig.CAMERA_PROFILE

  override fun upload(url: String, listener: UploadResultListener) {
    ProfileEditor.updateBackgroundImageForClaw(url, clawUserId) { isSuccess, msg ->
      if (isSuccess) {
        Support.getInstance().cacheProvider.notifyChange(
          "KEY_CLAW_PROFILE_FIELD_UPDATED",
          ClawFieldUpdate(
            "EditClawProfileBackground",
            "backgroundImg",
            url
          )
        )
      }
      listener.onResult(isSuccess, msg)
    }
  }

  override fun getType(): String = "PROFILE"
}
