package app.media3

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import album.builder.CameraBuilder
import app.res2.EditorManager
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import java.io.File

/**
 * Takes a photo with the album camera and crops images, reporting through MediaCallback.
 */
object MediaPicker {

    interface MediaCallback {
        /** A cropped image; the uri points to the output file. */
        fun onCropped(uri: Uri?)

        /** A picked or shot image, not yet cropped. */
        fun onPicked(uri: Uri?)
    }

    /**
     * Opens the camera for one photo. The shot comes back through onPicked; a camera failure
     * goes to cancelCallback. Nothing happens without a fragment context.
     */
    @JvmStatic
    fun pickMedia(fragment: Fragment?, requestCode: Int, callback: MediaCallback, cancelCallback: Callback2<Any?>?, biz: String?) {
        val context = fragment?.context ?: return
        CameraBuilder(context)
            .setTitle(biz)
            .setFilterCallback { result -> callback.onPicked(result?.uri) }
            .setPathCallback { error -> cancelCallback?.onResult(error) }
            .startCamera()
    }

    /** The camera launch under its other name. */
    @JvmStatic
    fun launch(fragment: Fragment?, requestCode: Int, callback: MediaCallback, cancelCallback: Callback2<Any?>?, biz: String?) {
        pickMedia(fragment, requestCode, callback, cancelCallback, biz)
    }

    /**
     * Crops uri to at most targetWidth x targetHeight. With both sizes positive the crop keeps
     * their ratio, otherwise it is free. A cancelled or empty result calls onError.
     */
    @JvmStatic
    fun cropMedia(context: Context?, uri: Uri, targetWidth: Int, targetHeight: Int, callback: MediaCallback, onError: (() -> Unit)?) {
        if (context == null) {
            return
        }
        val fixedRatio = targetWidth > 0 && targetHeight > 0
        EditorManager.getInstance().createCropper()
            .withAspectRatio(if (fixedRatio) targetWidth.toFloat() / targetHeight else 1.0f)
            .withFreeStyle(!fixedRatio)
            .withMaxSize(targetWidth, targetHeight)
            .withSourceUri(uri)
            .withOutputName(AlbumMediaUtils.createImageFile(File(AlbumMediaUtils.getCacheDirPath(context))))
            .withCropCallback { result ->
                if (!DataUtils.valid(result) || !DataUtils.valid(result.path)) {
                    onError?.invoke()
                } else {
                    callback.onCropped(Uri.fromFile(File(result.path)))
                }
            }
            .withCancelCallback { onError?.invoke() }
            .start(context)
    }
}
