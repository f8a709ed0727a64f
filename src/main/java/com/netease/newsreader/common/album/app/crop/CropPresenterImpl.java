/*
 * Connects the crop screen's views to its CropView: the constructor finds the image view and
 * bottom bar in the activity's layout, and setupViews colours the bar from the widget and sends
 * cancel and done clicks back to the view. After a load, the activity calls setRotatedBitmap,
 * centerImage and setupHighlight in that order, and setupHighlight builds the starting crop box
 * and keeps the first HighlightView for confirm. The loading dialog is created on first use, and
 * show and dismiss do nothing when it is already in that state.
 */
package com.netease.newsreader.common.album.app.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.album.widget.crop.CropImageView;
import com.netease.newsreader.common.album.widget.crop.HighlightView;
import com.netease.newsreader.common.album.widget.crop.ImageViewTouchBase;
import com.netease.newsreader.common.album.widget.crop.RotatedBitmap;

import widget.AlbumWidget;

import album.contract.CropPresenter;
import album.contract.CropView;

import com.netease.newsreader.common.album.widget.CropLoadingDialog;

import app.res.DrawableIds;
import app.res.ViewIds;

/**
 * Image crop.
 */
class CropPresenterImpl extends CropPresenter {

    private Activity activity;
    private CropImageView imageView;
    private View bottomBar;
    private TextView cancelButton;
    private TextView doneButton;

    private CropLoadingDialog loadingDialog;

    /**
     * Stays null until setupHighlight adds the first box, and the done click passes the current
     * value.
     */
    private HighlightView highlight;

    CropPresenterImpl(Activity activity, CropView view) {
        super(activity, view);

        this.activity = activity;
        // These lookups need the activity's content view set before this constructor runs.
        this.imageView = activity.findViewById(ViewIds.crop_image);
        this.bottomBar = activity.findViewById(ViewIds.crop_bottom_bar);
        this.cancelButton = (TextView) bottomBar.findViewById(ViewIds.btn_cancel);
        this.doneButton = (TextView) bottomBar.findViewById(ViewIds.btn_done);

        imageView.context = activity;
        // Bitmaps that the view discards are recycled at once, with a collection hint, to free
        // native memory early.
        imageView.setRecycler(new ImageViewTouchBase.Recycler() {
            @Override
            public void recycle(Bitmap b) {
                b.recycle();
                System.gc();
            }
        });
    }

    @Override
    public void setupViews(AlbumWidget config, int function) {
        bottomBar.setBackgroundColor(config.getBottomBarColor());

        cancelButton.setTextColor(config.getBottomBarTextColor());
        // Each icon is tinted with the bottom bar text colour so it matches its label.
        Drawable cancelDrawable = getDrawable(DrawableIds.album_ic_crop_cancel);
        AlbumMediaUtils.tintDrawable(cancelDrawable, config.getBottomBarTextColor());
        cancelButton.setCompoundDrawablesWithIntrinsicBounds(cancelDrawable, null, null, null);
        doneButton.setTextColor(config.getBottomBarTextColor());
        Drawable confirmDrawable = getDrawable(DrawableIds.album_ic_crop_done);
        AlbumMediaUtils.tintDrawable(confirmDrawable, config.getBottomBarTextColor());
        doneButton.setCompoundDrawablesWithIntrinsicBounds(confirmDrawable, null, null, null);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().cancel();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads highlight when clicked, so it picks up a box created after setupViews ran.
                getPresenter().onCropConfirm(imageView, highlight);
            }
        });
    }

    @Override
    public void showLoading(AlbumWidget config) {
        // The isShowing check stops a second show when a save starts while the dialog is still up.
        if (loadingDialog == null) {
            loadingDialog = new CropLoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setRotatedBitmap(RotatedBitmap bitmap, boolean isSizeChanged) {
        imageView.setImageRotatedBitmap(bitmap, isSizeChanged);
    }

    @Override
    public void centerImage() {
        // Centres only at scale 1, so the image is not moved after the user has zoomed.
        if (imageView.getScale() == 1f) {
            imageView.center(true, true);
        }
    }

    @Override
    public void setupHighlight(RotatedBitmap bitmap, int aspectX, int aspectY) {
        if (bitmap == null) return;

        HighlightView hv = new HighlightView(imageView);
        final int width = bitmap.getDisplayWidth();
        final int height = bitmap.getDisplayHeight();

        Rect imageRect = new Rect(0, 0, width, height);

        // For a 1000x600 display the side is 600*4/5=480. At 16:9 the height becomes 480*9/16=270,
        // giving a 480x270 box at left 260, top 165. At 3:4 the width becomes 480*3/4=360 and the
        // height stays 480.
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropWidth = cropWidth * aspectX / aspectY;
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;

        RectF cropRect = new RectF(left, top, left + cropWidth, top + cropHeight);
        // The final flag is true only when both aspect values are non-zero.
        hv.setup(imageView.getUnrotatedMatrix(),
                imageRect, cropRect, aspectX != 0 && aspectY != 0);
        imageView.addHighlightView(hv);

        // Only the first box added becomes the focused one used for confirm. A later call adds
        // another box without replacing it.
        if (imageView.highlightViews.size() == 1) {
            highlight = imageView.highlightViews.get(0);
            highlight.setFocus(true);
        }
    }
}
