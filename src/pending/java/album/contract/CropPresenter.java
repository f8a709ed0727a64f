package album.contract;

import android.app.Activity;

import app.album.BasePresenter;

import com.netease.newsreader.common.album.widget.crop.RotatedBitmap;

import widget.AlbumWidget;

/**
 * Abstract crop presenter driving a CropView.
 */
public abstract class CropPresenter extends BasePresenter<CropView> {


    public CropPresenter(Activity activity, CropView playerView) {
        super(activity, playerView);
    }

    /**
     * reload is passed along with the bitmap.
     */
    public abstract void setBitmap(RotatedBitmap rotatedBitmap, boolean reload);

    public abstract void onCropStart(AlbumWidget config);

    /**
     * Gets the config that started the crop together with an errorCode.
     */
    public abstract void onCropFinished(AlbumWidget config, int errorCode);

    public abstract void rotate();

    public abstract void cropImage(RotatedBitmap rotatedBitmap, int width, int height);

    public abstract void save();
}
