/*
 * Each strategy crops an image, supplies a SceneConfig, uploads a URL to a listener and names its
 * type.
 */
package app.profileimage

import android.content.Context
import android.net.Uri
import app.media3.MediaPicker
import com.netease.community.biz.permission.config.SceneConfig

interface UploadStrategy {
  fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback)
  fun getSceneConfig(): SceneConfig
  fun upload(url: String, listener: UploadResultListener)
  fun getType(): String
}
