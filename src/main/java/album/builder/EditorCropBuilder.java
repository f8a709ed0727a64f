/*
 * Runs the editor's cropper on the Uri from setSource and reports the outcome to this builder's
 * callbacks. startCrop always uses a square ratio, while startRatioCrop derives the ratio from
 * setAspectRatio. Both cap the output at setOutputSize's values, disable free style and rotation,
 * and name the output file in the album cache directory. The cropper calls back into the success
 * and cancel methods, which pass a valid path to resultCallback and otherwise send "User
 * canceled." to cancelCallback.
 */
package album.builder;

import android.content.Context;
import android.net.Uri;

import app.res2.EditorManager;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;

import java.io.File;

/**
 * 图片编辑
 */
public class EditorCropBuilder extends CropSizeBuilder<EditorCropBuilder, String, String, Uri> {
    public EditorCropBuilder(Context context) {
        super(context);
    }

    //裁剪====================================
    /**
     * 裁剪成功回调
     */
    private void onCropSuccess(com.netease.sdk.editor.img.crop.CropResult result) {
        // A missing result or path counts as a cancel, so cancelCallback fires even when the
        // cropper reported success; neither callback is null-checked, so both must be set before
        // starting.
        if (DataUtils.valid(result) && DataUtils.valid(result.getPath())) {
            this.resultCallback.onResult(result.getPath());
        } else {
            this.cancelCallback.onResult("User canceled.");
        }
    }

    /**
     * 裁剪取消
     */
    private void onCropCancel() {
        this.cancelCallback.onResult("User canceled.");
    }

    //比例裁剪====================================

    /**
     * 裁剪成功回调
     */
    private void onRatioCropSuccess(com.netease.sdk.editor.img.crop.CropResult result) {
        if (DataUtils.valid(result) && DataUtils.valid(result.getPath())) {
            this.resultCallback.onResult(result.getPath());
        } else {
            this.cancelCallback.onResult("User canceled.");
        }
    }

    /**
     * 裁剪取消
     */
    private void onRatioCropCancel() {
        this.cancelCallback.onResult("User canceled.");
    }

    //对外接口====================================

    /**
     * 调用裁剪
     */
    public void startCrop() {
        EditorCropBuilder this_ = this;
        // outputWidth and outputHeight are 0 unless setOutputSize ran.
        EditorManager.getInstance()
                .createCropper()
                .withFreeStyle(false)
                .withAspectRatio(1.0f)
                .withRotation(false)
                .withMaxSize(this.outputWidth, this.outputHeight)
                .withSourceUri(this.source)
                .withOutputName(AlbumMediaUtils.createImageFile(new File(AlbumMediaUtils.getCacheDirPath(this.context))))
                .withCropCallback(resultCallback -> this_.onCropSuccess(resultCallback))
                .withCancelCallback(() -> this_.onCropCancel())
                .start(this.context);
    }

    /**
     * 调用比例裁剪
     */
    public void startRatioCrop() {
        // Example: setAspectRatio(16, 9) gives 16 / 9 ≈ 1.78; with aspectX 0, as before
        // setAspectRatio, the ratio stays 1.0, and Math.max raises a negative quotient to 0.
        float ratio = 1.0f;
        //求商
        if (this.aspectX > 0) {
            ratio = Math.max(0, (float) this.aspectX / this.aspectY);
        }
        EditorCropBuilder this_ = this;
        EditorManager.getInstance()
                .createCropper()
                .withFreeStyle(false)
                .withAspectRatio(ratio)
                .withRotation(false)
                .withMaxSize(this.outputWidth, this.outputHeight)
                .withSourceUri(this.source)
                .withOutputName(AlbumMediaUtils.createImageFile(new File(AlbumMediaUtils.getCacheDirPath(this.context))))
                .withCropCallback(resultCallback -> this_.onRatioCropSuccess(resultCallback))
                .withCancelCallback(() -> this_.onRatioCropCancel())
                .start(this.context);
    }
}
