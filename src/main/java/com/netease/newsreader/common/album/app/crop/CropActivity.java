/*
 * Runs an image crop screen: reads crop settings from intent extras, loads the source through
 * CropLoadTask, and leaves view work to CropPresenterImpl. When loading ends, the first onResult
 * stores the loaded bitmap, rotation and sample size, and has the presenter show the image and a
 * crop box. On confirm, saveCroppedUri runs in the background and, for a GIF source, writes the
 * shown frame to a PNG; startCrop then sizes the output and runs SaveImageTask, whose onResult
 * reports through the static callbacks. finish nulls both callbacks, so they must be set before
 * each launch.
 */
package com.netease.newsreader.common.album.app.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.MediaScanner;
import com.netease.newsreader.common.album.mvp.BaseActivity;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.album.widget.crop.CropImageView;
import com.netease.newsreader.common.album.widget.crop.HighlightView;
import com.netease.newsreader.common.album.widget.crop.RotatedBitmap;

import app.cache3.CacheDirectories;
import app.cache3.FileNameUtils;

import widget.AlbumWidget;

import album.contract.CropPresenter;
import album.contract.CropView;

import app.crop.BitmapLoader;
import app.crop.CropLoadTask;
import app.crop.ImageCropSaver;
import app.crop.SaveImageTask;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import res.AppLayouts;

/**
 * The crop activity.
 */
public class CropActivity extends BaseActivity
        implements CropView, SaveImageTask.SaveCallback, CropLoadTask.CropLoadCallback {

    /**
     * Set by the caller before launching. It receives the saved output path, and because finish
     * clears it, it lasts for one crop session.
     */
    public static Callback2<String> successCallback;
    /**
     * Receives "User canceled." on cancel, or the load or save error message.
     */
    public static Callback2<String> failureCallback;

    private CropPresenter presenter;

    private AlbumWidget widget;
    /**
     * getInt gives 0 when the key is absent, so missing extras still pass the function check and
     * are then stopped by the widget check.
     */
    private int function;
    private Uri sourceUri;
    /**
     * A 0 in either aspect value gives a square starting box that is not tied to a ratio in
     * setupHighlight.
     */
    private int aspectX;
    private int aspectY;
    /**
     * Output bounds that are applied in startCrop only when both maxX and maxY are above 0.
     */
    private int maxX;
    private int maxY;
    /**
     * Filled in by the load result, then passed to ImageCropSaver and to getCropRect.
     */
    private int sampleSize;
    private int rotation;
    private RotatedBitmap cropBitmap;

    private MediaScanner mediaScanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();

        // Only function 0 is handled here; any other value closes the screen before a layout is
        // set and reports it cancelled, so the caller goes on with its source.
        if (function != 0) {
            cancel();
            return;
        }

        // With no widget extra there is nothing to style the views, so the screen closes without
        // calling either callback.
        if (widget == null) {
            finish();
            return;
        }

        // The layout must be in place before CropPresenterImpl is built, because its constructor
        // looks up views by id.
        setContentView(AppLayouts.album_activity_crop);
        presenter = new CropPresenterImpl(this, this);
        presenter.setupViews(widget, function);

        // Loading runs asynchronously and reports back through onLoadStart and onResult.
        CropLoadTask task = new CropLoadTask(this, new BitmapLoader(this), this);
        task.execute(sourceUri);
    }

    @Override
    protected void onDestroy() {
        if (cropBitmap != null) {
            cropBitmap.recycle();
        }
        super.onDestroy();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widget = extras.getParcelable("KEY_INPUT_WIDGET");
            function = extras.getInt("KEY_INPUT_FUNCTION");
            sourceUri = extras.getParcelable("KEY_INPUT_CROP_SOURCE");
            aspectX = extras.getInt("KEY_INPUT_CROP_ASPECT_X");
            aspectY = extras.getInt("KEY_INPUT_CROP_ASPECT_Y");
            maxX = extras.getInt("KEY_INPUT_CROP_MAX_X");
            maxY = extras.getInt("KEY_INPUT_CROP_MAX_Y");
        }
    }

    @Override
    public void onLoadStart() {
        presenter.showLoading(widget);
    }

    @Override
    public void onSaveStart() {
        presenter.showLoading(widget);
    }

    @Override
    public void cancel() {
        // The callback is called before finish, because finish nulls it.
        if (failureCallback != null) {
            failureCallback.onResult("User canceled.");
        }
        finish();
    }

    @Override
    public void onNavigationClick() {
        cancel();
    }

    @Override
    public void finish() {
        // Every exit path ends here, so the static callbacks never outlive this screen.
        successCallback = null;
        failureCallback = null;
        super.finish();
    }

    @Override
    public void onCropConfirm(final CropImageView cropView, final HighlightView highlight) {
        //noinspection unchecked,rawtypes
        Core.task().with(this).call(
                new Callable<Uri>() {
                    @Override
                    public Uri call() throws Exception {
                        return saveCroppedUri(sourceUri, cropBitmap.getBitmap());
                    }
                }
        ).enqueue(new ICallback<Uri>() {
            @Override
            public void onSuccess(Uri result) {
                // A null result means the source is kept.
                Uri uri = result == null ? sourceUri : result;
                startCrop(cropView, highlight, uri);
            }

            @Override
            public void onFailure(Failure failure) {
                // A failed frame save still crops from the original source, so the confirm is not
                // lost.
                startCrop(cropView, highlight, sourceUri);
            }
        });

    }

    /**
     * 实现GIF取帧裁剪时需要，自动保存裁剪帧图片到单独目录
     */
    private Uri saveCroppedUri(Uri originalUri, Bitmap bitmap) {
        // With no source or no bitmap, the original URI is returned unchanged.
        if (originalUri == null || bitmap == null) {
            return originalUri;
        }
        InputStream inputStream = null;
        Uri result = originalUri;
        try {
            inputStream = getContentResolver().openInputStream(originalUri);
            // The header parser reads the stream's leading bytes. The saved frame replaces the
            // source only for GIFs, so the crop uses the single frame that was decoded and shown.
            if (new DefaultImageHeaderParser().getType(inputStream) == ImageHeaderParser.ImageType.GIF) {
                //是GIF，才替换图片
                File file = writeBitmapToTempFile(bitmap);
                if (file != null) {
                    result = Uri.fromFile(file);
                }
            }

        } catch (Exception e) {
            // Any read or write error leaves result as the original URI.
            e.printStackTrace();
        } finally {
            AlbumMediaUtils.closeQuietly(inputStream);
        }
        return result;
    }

    private void startCrop(CropImageView cropView, HighlightView highlight, Uri uri) {
        // The isSaving flag drops repeated confirms once a save has begun. highlight is null if
        // setupHighlight never stored one.
        if (highlight == null || cropView.isSaving()) {
            return;
        }

        cropView.setSaving(true);

        // The crop box is converted back through the load rotation to give a rectangle in source
        // coordinates.
        Rect croppedRect = highlight.getCropRect(rotation);
        int outWidth = croppedRect.width();
        int outHeight = croppedRect.height();
        // Scales down to fit the bounds while keeping the ratio. For a 2000x1000 crop with a
        // 800x800 limit, ratio is 2.0 and 1.0 is not above it, so the result is
        // 800x(int)(400+.5)=800x400. For a 500x1000 crop, ratio is 0.5, so the result is 800 high
        // by (int)(400+.5)=400 wide.
        if (maxX > 0 && maxY > 0 && (outWidth > maxX || outHeight > maxY)) {
            float ratio = (float) outWidth / (float) outHeight;
            if ((float) maxX / (float) maxY > ratio) {
                outHeight = maxY;
                outWidth = (int) (maxY * ratio + .5f);
            } else {
                outWidth = maxX;
                outHeight = (int) (maxX / ratio + .5f);
            }
        }

        // The displayed bitmap and the highlights are released before the saver decodes the source
        // again, which lowers peak memory.
        if (cropBitmap != null) {
            cropBitmap.recycle();
        }
        cropView.clear();
        cropView.highlightViews.clear();

        System.gc();

        // uri may be the GIF frame PNG in place of sourceUri.
        ImageCropSaver saver = new ImageCropSaver(this,
                sampleSize, croppedRect, outWidth, outHeight, uri);

        new SaveImageTask(saver, this).execute();
    }

    private File writeBitmapToTempFile(Bitmap bitmap) {
        // The name is the crop cache directory, then "GIF_FRAME", then a unique ".png" name.
        String cacheFilePath = CacheDirectories.getCropPicDir() + "GIF_FRAME" + FileNameUtils.uniqueName(".png");

        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(cacheFilePath);
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 is ignored. A failed compress returns null,
            // so the caller keeps the source.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                file = null;
            }
            // Closing here lets write errors reach the catch. closeQuietly in finally covers the
            // exception path.
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            AlbumMediaUtils.closeQuietly(fos);
        }
        return file;
    }

    @Override
    public void onResult(Uri sourceUri, int rotation, int sampleSize, RotatedBitmap bitmap, String errorMessage) {
        // The dialog is dismissed before either branch, so an error does not leave it showing.
        presenter.dismissLoading();

        // A null or empty message means the load succeeded.
        if (TextUtils.isEmpty(errorMessage)) {
            // The loader's URI replaces the intent's one for the later save.
            this.sourceUri = sourceUri;
            this.sampleSize = sampleSize;
            this.rotation = rotation;
            this.cropBitmap = bitmap;

            // The bitmap must be set before centring and before the highlight, which reads its
            // display size.
            presenter.setRotatedBitmap(cropBitmap, true);
            presenter.centerImage();
            presenter.setupHighlight(cropBitmap, aspectX, aspectY);
        } else {
            returnError(errorMessage);
        }
    }

    @Override
    public void onResult(String outPath, String errorMessage) {
        presenter.dismissLoading();

        if (TextUtils.isEmpty(errorMessage)) {
            // Scan the output file.
            if (mediaScanner == null) mediaScanner = new MediaScanner(this);
            mediaScanner.scanFile(outPath);

            if (successCallback != null) {
                successCallback.onResult(outPath);
            }
            // finish comes after the success call, because it nulls the callback.
            finish();
        } else {
           returnError(errorMessage);
        }
    }

    private void returnError(String errorMessage) {
        if (failureCallback != null) {
            failureCallback.onResult(errorMessage);
        }
        finish();
    }
}
