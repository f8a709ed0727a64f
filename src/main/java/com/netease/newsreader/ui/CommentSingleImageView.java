/*
 * Comment image view that sets its own layout size from viewWidth and the image's width/height
 * ratio, choosing one of three shapes, and then loads the image. A GIF first loads a thumbnail
 * through loadGifImg; its CommentImageLoadCallback then posts CommentGifReloadTask, which reloads
 * the full GIF only while mImageUrl still matches. Each layout change made here is reported to the
 * optional CommentSizeChangeListener.
 */
package com.netease.newsreader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.file.FileTypeUtils;

import app.thumb.ImageUrlBuilder;

import app.res.ColorRes2;

public class CommentSingleImageView extends RatioByWidthImageView {
    /**
     * Width/height ratios above this count as landscape and ratios below ASPECT_PORTRAIT_MAX as
     * portrait; values in between are shown as a square.
     */
    private static final float ASPECT_HORIZONTAL_MIN = 1.1627907f;
    private static final float ASPECT_PORTRAIT_MAX = 0.862069f;
    public static final float MIN_RATIO_VIDEO =3.0f/4;
    public static final float MIN_RATIO = 16.0f / 9;

    private CommentSizeChangeListener mCallback;
    /**
     * Holds the URL of the latest bind; GIF reload tasks compare against it to drop stale work.
     */
    private String mImageUrl;

    public CommentSingleImageView(Context context) {
        super(context);
        init(context);
    }

    public CommentSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void bindSquareImage(int viewWidth, String imageUrl) {
        // This path is used when no usable ratio is known: the view becomes a viewWidth square and
        // loads the URL directly with no GIF thumbnail step. getLayoutParams() must be non-null
        // here.
        mImageUrl = imageUrl;
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewWidth;

        setLayoutParams(layoutParams);
        setWHRatio(1.0f).invalidate();
        loadImage(imageUrl);
        invalidate();
    }

    // used by the GIF load callbacks
    static String getImageUrl(CommentSingleImageView view) {
        return view.mImageUrl;
    }

    private void init(Context context) {
        placeholderNoSrc(true);
        placeholderBgResId(ColorRes2.milk_blackEE);
    }

    private void loadGifImg(String imgSrc, int width, int height) {
        if (width > 0 && height > 0) {
            setOnLoadListener(new CommentImageLoadCallback(this, imgSrc, width, height));
            // The laid-out size is preferred; before layout it falls back to the requested size
            // capped by the window size. Non-positive sizes load nothing.
            int viewWidth = getWidth() > 0 ? getWidth() : Math.min(width, ScreenUtils.getWindowWidth(getContext()));
            int viewHeight = getHeight() > 0 ? getHeight() : Math.min(height, ScreenUtils.getWindowHeight(getContext()));
            loadImage(ImageUrlBuilder.buildThumbUrl(imgSrc, viewWidth, viewHeight));
        }
    }

    private void setSimpleImageParamsWithRatio(int viewWidth, float ratio) {
        if (ratio <= 0){
            return;
        }
        cutType(0);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        float imgRatio;
        // With viewWidth 300, ratio 0.5 gives 300x400, ratio 1.5 gives 400x300 (the width grows
        // while the height stays viewWidth), and ratio 1.0 gives 300x300.
        if (ratio < ASPECT_PORTRAIT_MAX) {
            // portrait image: shown as width:height 3:4
            layoutParams.width = viewWidth;
            layoutParams.height = (int) (viewWidth / MIN_RATIO_VIDEO);
            imgRatio = MIN_RATIO_VIDEO;
        } else if (ratio > ASPECT_HORIZONTAL_MIN) {
            // landscape image: shown as width:height 4:3
            layoutParams.width = (int) (viewWidth * (4f / 3));
            layoutParams.height = viewWidth;
            imgRatio = 4f / 3;
        } else {
            // near-square image: shown as a square
            layoutParams.width = viewWidth;
            layoutParams.height = viewWidth;
            imgRatio = 1.0f;
        }

        // The setLayoutParams override also passes the new width and height to mCallback.
        setWHRatio(imgRatio).invalidate();
        setLayoutParams(layoutParams);
    }

    /**
     * @param viewWidth  ImageView宽度
     * @param imgSrc     图片地址
     * @param imageWidth 图片宽度
     * @param imageHeight 图片长度
     * */
    public void bindImage(int viewWidth, String imgSrc, int imageWidth, int imageHeight) {
        if (viewWidth <= 0) {
            throw new IllegalArgumentException("'viewWidth' must be more than zero.");
        }

        if(imageWidth > 0 && imageHeight > 0){
            // For example, a 600x800 image gives 0.75, which falls in the portrait shape.
            float ratio = ((float)imageWidth)/imageHeight;
            bindImage(viewWidth,imgSrc,ratio);
        }else{
            bindSquareImage(viewWidth,imgSrc);
        }
    }

    public void bindImage(final int viewWidth, String imgSrc, final float ratio) {
        if(ratio <= 0f){
            bindSquareImage(viewWidth,imgSrc);
            return;
        }
        final String imageUrl = imgSrc;
        // The URL is recorded before loading so any pending reload task for the previous URL gives
        // up.
        mImageUrl = imgSrc;
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setSimpleImageParamsWithRatio(viewWidth, ratio);
        // Loading is queued on the UI thread so it runs after the layout params above have been
        // set; it uses the captured URL, width and ratio.
        post(new Runnable() {
            @Override
            public void run() {
                if (FileTypeUtils.isGif(imageUrl)) {
                    // The GIF height comes from the ratio, so viewWidth 300 and ratio 0.75 ask for
                    // 300x400.
                    loadGifImg(imageUrl, viewWidth, (int) (viewWidth / ratio));
                } else {
                    loadImage(imageUrl);
                }
            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Each call, including those from the bind methods, reports the new size when a listener
        // is set.
        if (mCallback != null) {
            mCallback.onSizeChanged(params.width, params.height);
        }
    }

    public void setWidthHeightChangeCallback(CommentSizeChangeListener callback) {
        mCallback = callback;
    }

    public interface CommentSizeChangeListener {
        void onSizeChanged(int w, int h);
    }
}
