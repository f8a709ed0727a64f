/*
 * Starts a fixed-ratio image crop and turns its result into a MediaCallback call. cropImage
 * configures the EditorManager cropper with free-style cropping off and writes to a new file in
 * the album cache directory. notifyCropResult calls onCropped with a file Uri only when the result
 * and its path are valid. Cancels and invalid results share one handler that shows an error toast,
 * and onPicked is never called here.
 */
package app.profileimage

import android.content.Context
import android.net.Uri
import app.media3.MediaPicker
import app.res.ResourceIds
import app.res2.EditorManager
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.sdk.editor.img.crop.CancelCallback
import com.netease.sdk.editor.img.crop.CropResult
import java.io.File

private val cropErrorHandler = CancelCallback { showCropError() }

private fun showCropError() {
  ToastUtils.makeToastFromResId(Core.context(), ResourceIds.biz_setting_crop_image_error, 0).show()
}

fun cropImage(
  context: Context,
  uri: Uri,
  maxWidth: Int,
  maxHeight: Int,
  ratio: Float,
  callback: MediaPicker.MediaCallback
) {
  val factory = EditorManager.getInstance().createCropper()
  factory.withAspectRatio(ratio)
      .withFreeStyle(false)
      .withMaxSize(maxWidth, maxHeight)
      .withSourceUri(uri)
      .withOutputName(
          AlbumMediaUtils.createImageFile(
              File(
                  AlbumMediaUtils.getCacheDirPath(
                      context
                  )
              )
          )
      )
      .withCropCallback { imgClipResult ->
        notifyCropResult(
            callback,
            imgClipResult
        )
      }
      .withCancelCallback(cropErrorHandler)
      .start(context)
}

private fun notifyCropResult(callback: MediaPicker.MediaCallback, imgClipResult: CropResult) {
  // On failure the callback receives no call, so the strategies' onCommit hooks do not run.
  if (!DataUtils.valid(imgClipResult) || !DataUtils.valid(imgClipResult.path)) {
    cropErrorHandler.onCancel()
  } else {
    callback.onCropped(Uri.fromFile(File(imgClipResult.path)))
  }
}
