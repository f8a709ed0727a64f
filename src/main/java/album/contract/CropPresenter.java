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

    public abstract void setupViews(AlbumWidget config, int function);

    public abstract void showLoading(AlbumWidget config);

    public abstract void dismissLoading();

    /**
     * isSizeChanged is passed along with the bitmap.
     */
    public abstract void setRotatedBitmap(RotatedBitmap rotatedBitmap, boolean isSizeChanged);

    public abstract void centerImage();

    /**
     * Puts the crop box on the bitmap; a zero aspect value leaves the ratio free.
     */
    public abstract void setupHighlight(RotatedBitmap rotatedBitmap, int aspectX, int aspectY);
}
