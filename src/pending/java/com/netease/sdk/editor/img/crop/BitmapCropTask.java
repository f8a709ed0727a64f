/*
 * Background task that cuts the crop area out of a bitmap and hands the result to a
 * BitmapCallback. doInBackground rotates the image and crop rectangles by the negative angle back
 * into bitmap alignment, divides by the scale to get pixel bounds, clamps them to the bitmap, and
 * builds a new rotated bitmap. Every failure returns null, and onPostExecute passes the bitmap or
 * null to the callback.
 */
package com.netease.sdk.editor.img.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import app.res2.EditLog;

/**
 * 裁剪 任务 异步
 *
 */
public class BitmapCropTask extends AsyncTask<CropParams, Void, Bitmap> {

    private BitmapCallback callback;
    public BitmapCropTask(@NonNull BitmapCallback callback) {
        this.callback = callback;
    }

    // 裁剪 图片
    @Override
    protected Bitmap doInBackground(CropParams... params) {

        // Only the first parameter object is used.
        CropParams param = params[0];

        if (param == null) {
            EditLog.INSTANCE.i("SaveCropTask", "param is null");
            return null;
        }
        Bitmap srcBmp = param.bitmap;
        if (srcBmp == null) {
            EditLog.INSTANCE.i("SaveCropTask", "srcBmp is null");
            return null;
        }
        if (srcBmp.isRecycled()) {
            EditLog.INSTANCE.i("SaveCropTask", "srcBmp is recycled");
            return null;
        }

        int bmpW = param.bitmap.getWidth();
        int bmpH = param.bitmap.getHeight();

        Matrix matrix = new Matrix();
        // mapRect writes the result back into imageRect and cropRect, so the caller's CropParams
        // rectangles are left in rotated form after this task runs.
        matrix.postRotate(-param.angle);
        matrix.mapRect(param.imageRect);
        matrix.mapRect(param.cropRect);
        // The offset from the image's corner, divided by scale, gives bitmap pixels: cropRect.left
        // 150, imageRect.left 50 and scale 2 give x = 50.
        int x = (int) ((param.cropRect.left - param.imageRect.left) / param.scale);
        int y = (int) ((param.cropRect.top - param.imageRect.top) / param.scale);
        int w = (int) (param.cropRect.width() / param.scale);
        int h = (int) (param.cropRect.height() / param.scale);
        // Clamping keeps the origin in the bitmap and limits the size to what remains past it, so
        // createBitmap never reads outside the source.
        x = Math.min(bmpW, Math.max(0, x));
        y = Math.min(bmpH, Math.max(0, y));
        w = Math.max(Math.min(bmpW - x, w), 0);
        h = Math.max(Math.min(bmpH - y, h), 0);
        if (w == 0 || h == 0) {
            EditLog.INSTANCE.i("SaveCropTask", "width or height is 0");
            return null;
        }
        if (x + w > bmpW || y + h > bmpH) {
            EditLog.INSTANCE.i("SaveCropTask", "exceed bitmap size: x=" + x + " y=" + y + " w=" + w + " h=" + h + " bmpWidth=" + bmpW + " bmpHeight=" + bmpH);
            return null;
        }
        matrix.reset();
        // The rotation is applied again to the extracted pixels so the output keeps the angle the
        // user chose; the true flag filters the rotated pixels.
        matrix.postRotate(param.angle);

        try {
            Bitmap croppedBmp = Bitmap.createBitmap(param.bitmap, x, y, w, h, matrix, true);
            return croppedBmp;
        } catch (Exception ex) {
            EditLog.INSTANCE.e("SaveCropTask", "createBitmap failed: ", ex);
            return null;
        }

    }

    // 裁剪 结果 回调
    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        // AsyncTask runs this on the main thread, so the callback may touch views; it gets null on
        // any failure above.
        callback.onBitmapReady(result);
    }
}
