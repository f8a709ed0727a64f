/*
 * Crops and uploads a head image for the user given by clawUserId. The square 800 crop and
 * onCommit hook match the plain avatar strategy, but upload goes through
 * ProfileEditor.updateHeadImage with that id. On success it first broadcasts a ClawFieldUpdate for
 * the head field under KEY_CLAW_PROFILE_FIELD_UPDATED, then reports to the listener.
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
 * 上传指定用户（clawUserId）的头像
 * 成功后以 KEY_CLAW_PROFILE_FIELD_UPDATED 发出字段更新
 */
class ClawAvatarUploadStrategy(
  private val clawUserId: String,
  private val onCommit: (() -> Unit)?
) : UploadStrategy {

  override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
    cropImage(context, uri, 800, 800, 1.0f, object : MediaPicker.MediaCallback {
      override fun onCropped(uri: Uri?) {
        callback.onCropped(uri)
        onCommit?.invoke()
      }
      override fun onPicked(uri: Uri?) {
        callback.onPicked(uri)
      }
    })
  }

  override fun getSceneConfig(): SceneConfig = SceneConfig.CAMERA_AVATAR

  override fun upload(url: String, listener: UploadResultListener) {
    ProfileEditor.updateHeadImage(url, clawUserId) { isSuccess, msg ->
      if (isSuccess) {
        // The broadcast is sent only when isSuccess is true and always before the listener is
        // called; the listener receives every result, success or failure.
        Support.getInstance().cacheProvider.notifyChange(
          "KEY_CLAW_PROFILE_FIELD_UPDATED",
          ClawFieldUpdate(
            "EditClawProfileAvatar",
            "head",
            url
          )
        )
      }
      listener.onResult(isSuccess, msg)
    }
  }

  override fun getType(): String = "AVATAR"
}
