/*
 * Fixes its width to viewWidth and derives a height from the image size, clamped between 3/4 and
 * 4/3 of that width. It then loads the image and may draw a small text tag in the bottom-right
 * corner. bindImage resets the tag, sizes the view and queues the load; a GIF loads a thumbnail
 * whose CommonImageLoadCallback posts a CommonGifReloadTask for the full file. mImageUrl and
 * mDrawTag are shared with those callbacks, which ignore a view rebound to another URL;
 * TagResetCallback clears mDrawTag once the full GIF arrives.
 */
package com.netease.newsreader.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.file.FileTypeUtils;

import app.thumb.ImageUrlBuilder;

import app.res.StyleableIds;

import app.res.ColorRes2;

import debug.DebugConfig;

import app.theme.ThemeManager2;

import app.ratio.RatioUtils;

public class CommonSingleImageView extends RatioByWidthImageView {
    private String TAG = "CommonSingleImageView";
    /**
     * These are height limits, as multiples of the view width, used by setSimpleImageParams.
     */
    private static final float MAX_HEIGHT = 4f / 3.0f;
    private static final float MIN_HEIGHT = 3f / 4f;
    private static final String IMG_TYPE_GIF = "GIF";
    private static final String IMG_TYPE_LONG = "长图";

    private boolean mShowGifImageTag;
    private boolean mShowLongImageTag;
    private boolean mDrawTag;// whether the tag is drawn; cleared once the full GIF has loaded
    private String mTagText;

    private Rect mTagTextRect = new Rect();
    private RectF mTagBgRect = new RectF();
    /**
     * This is 6dp in pixels, computed once when the class loads, so 18px at density 3.
     */
    private static final int TAG_BORDER_MARGIN = (int) ScreenUtils.dp2px(6f);
    private float mTagBgRadius = ScreenUtils.dp2px(2f);

    private Paint mTagTextPaint;
    private int mTagTextColor;
    private Paint mTagBgPaint;
    private int mTagBgColor;

    private CommonSizeChangeListener mCallback;
    private String mImageUrl;

    /**
     * Holds the width from the latest bind; setSimpleImageParams sizes the view from it, so it
     * must be set first.
     */
    private int mViewWidth;

    public CommonSingleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CommonSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void bindSquareImage(int viewWidth, String imageUrl) {
        // Like bindImage, this clears the tag and records the URL, then shows a viewWidth square
        // and loads the URL directly with no GIF thumbnail step.
        mViewWidth = viewWidth;
        mTagText = "";
        mDrawTag = false;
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
    static String getImageUrl(CommonSingleImageView view) {
        return view.mImageUrl;
    }

    // used by the GIF load callbacks
    static void setDrawTag(CommonSingleImageView view, boolean drawTag) {
        view.mDrawTag = drawTag;
    }

    private void init(Context context, AttributeSet attrs) {
        mTagTextPaint = new Paint();
        mTagTextPaint.setStyle(Paint.Style.FILL);
        mTagTextPaint.setTextSize(ScreenUtils.dp2px(9));
        mTagTextPaint.setAntiAlias(true);

        mTagBgPaint = new Paint();
        mTagBgPaint.setStyle(Paint.Style.FILL);
        mTagBgPaint.setAntiAlias(true);

        // Both tags are on unless XML attributes turn them off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CommonSingleImageView);
        mShowGifImageTag = typedArray.getBoolean(StyleableIds.CommonSingleImageView_show_tag_gif_image, true);
        mShowLongImageTag = typedArray.getBoolean(StyleableIds.CommonSingleImageView_show_tag_long_image, true);
        typedArray.recycle();
    }

    private void loadGifImg(String imgSrc, int width, int height) {
        if (width > 0 && height > 0) {
            setOnLoadListener(new CommonImageLoadCallback(this, imgSrc, width, height));
            // The laid-out size is preferred; otherwise the image size capped by the window size
            // is used. Non-positive sizes load nothing.
            int viewWidth = getWidth() > 0 ? getWidth() : Math.min(width, ScreenUtils.getWindowWidth(getContext()));
            int viewHeight = getHeight() > 0 ? getHeight() : Math.min(height, ScreenUtils.getWindowHeight(getContext()));
            loadImage(ImageUrlBuilder.buildThumbUrl(imgSrc, viewWidth, viewHeight));
        }
    }

    private void setSimpleImageParams(int imageWidth, int imageHeight) {
        if (imageHeight <= 0 || imageWidth <= 0) {
            return;
        }
        cutType(0);
        // Despite its name, this is a height: the image's height when scaled to mViewWidth, so 300
        // * 300 / 400 = 225 for a 400x300 image.
        float realRatio = (float) mViewWidth / imageWidth * imageHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mViewWidth;
        if (imageWidth == imageHeight) {
            //宽等于高
            layoutParams.height = mViewWidth;
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (imageWidth > imageHeight) {
            //宽大于高
            if (realRatio >= mViewWidth * MIN_HEIGHT && realRatio < mViewWidth) {
                layoutParams.height = (int) realRatio;
                setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                layoutParams.height = (int) (mViewWidth * MIN_HEIGHT);
                setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            //宽小于高
            if (realRatio > mViewWidth && realRatio <= mViewWidth * MAX_HEIGHT) {
                layoutParams.height = (int) realRatio;
                setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                layoutParams.height = (int) (mViewWidth * MAX_HEIGHT);
                cutType(1);
            }
        }

        // The width/height ratio follows the final params, so 300/225 gives 1.33.
        setWHRatio((float) layoutParams.width / layoutParams.height).invalidate();
        setLayoutParams(layoutParams);
    }

    /**
     * @param viewWidth   ImageView宽度
     * @param imgSrc      图片地址
     * @param imageWidth  图片宽度
     * @param imageHeight 图片长度
     */
    public void bindImage(int viewWidth, String imgSrc, int imageWidth, int imageHeight) {
        if (viewWidth <= 0) {
            // A non-positive width throws only in debug builds; otherwise it is logged and the
            // bind is skipped, which leaves the previous image and tag in place.
            if (DebugConfig.debugEnabled){
                throw new IllegalArgumentException("'viewWidth' must be more than zero.");
            }
            NTLog.e(TAG,"viewWidth' must be more than zero.");
            return;
        }

        if (imageWidth > 0 && imageHeight > 0) {
            mViewWidth = viewWidth;
            mTagText = "";
            // The old tag is cleared and redrawn away at once, before the new load is queued.
            mDrawTag = false;
            invalidate();
            final String imageUrl = imgSrc;
            // The new URL is recorded so pending reloads and tag resets for the previous URL do
            // nothing.
            mImageUrl = imgSrc;
            setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tag colors are taken from the current theme at each bind, and onDraw reuses them.
            mTagTextColor = ThemeManager2.getInstance().resolveColorStateList(getContext(), ColorRes2.milk_Text).getDefaultColor();
            mTagBgColor = ThemeManager2.getInstance().resolveColorStateList(getContext(), ColorRes2.milk_transparent_black).getDefaultColor();
            setSimpleImageParams(imageWidth, imageHeight);
            // The load and the tag choice run later on the UI thread, after the params set above,
            // using the captured URL and sizes.
            post(new Runnable() {
                @Override
                public void run() {
                    if (FileTypeUtils.isGif(imageUrl)) {
                        loadGifImg(imageUrl, imageWidth, imageHeight);
                        if (mShowGifImageTag) {
                            mTagText = IMG_TYPE_GIF;
                            mDrawTag = true;
                        }
                    } else {
                        loadImage(imageUrl);
                        // Non-GIF images get the long-image tag only when RatioUtils.isRatioMatch
                        // accepts their dimensions.
                        if(RatioUtils.isRatioMatch(imageWidth,imageHeight)
                                && mShowLongImageTag){
                            mTagText = IMG_TYPE_LONG;
                            mDrawTag = true;
                        }
                    }
                }
            });
        } else {
            bindSquareImage(viewWidth, imgSrc);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawTag) {
            float tagTextWidth = mTagTextPaint.measureText(mTagText);
            mTagTextPaint.getTextBounds(mTagText, 0, mTagText.length(), mTagTextRect);

            mTagBgPaint.setColor(mTagBgColor);
            // The background box is anchored bottom-right inside the margin and sized to the text
            // width and bounds height plus one radius of padding per side. For example, text 20px
            // wide with radius 6 in a 300px-wide view with an 18px margin spans x from 250 to 282.
            mTagBgRect.right = getMeasuredWidth() - TAG_BORDER_MARGIN;
            mTagBgRect.bottom = getMeasuredHeight() - TAG_BORDER_MARGIN;
            mTagBgRect.left = mTagBgRect.right -tagTextWidth -2*mTagBgRadius;
            mTagBgRect.top = mTagBgRect.bottom - mTagTextRect.height() -2*mTagBgRadius;

            canvas.drawRoundRect(mTagBgRect, mTagBgRadius, mTagBgRadius, mTagBgPaint);

            mTagTextPaint.setColor(mTagTextColor);
            // ascent() is negative, so subtracting it places the baseline below the box top by
            // half a radius plus the text's ascent.
            canvas.drawText(mTagText, mTagBgRect.left + mTagBgRadius,
                    mTagBgRect.top + (mTagBgRadius/2f) - mTagTextPaint.ascent(), mTagTextPaint);
        }
    }

    public void setShowGifImageTag(boolean showGifImageTag) {
        // This flag is read when a bind's queued load runs, so a tag already set stays until the
        // next bind.
        mShowGifImageTag = showGifImageTag;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public void setWidthHeightChangeCallback(CommonSizeChangeListener callback) {
    }

    public interface CommonSizeChangeListener {
    }
}
