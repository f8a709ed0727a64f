/*
 * Shows a top-bar banner image that can switch between a day URL and a night URL. The
 * loadBannerImage overloads record the URLs. loadBannerImageInner then picks the URL for the
 * current dark-mode state, downloads the file through the image loader, decodes it at a fixed
 * source density and sets the bitmap when the task returns. applyTheme reruns that load, so a
 * theme change swaps the picture. applyCell stores only the tag and callback.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import glide.mediastore.ImageLoaderImpl;
import glide.mediastore.ImageSession;

import java.io.File;
import java.util.concurrent.Callable;

import app.theme.ThemeManager2;

import topbar.ToolbarItem;

import ui.topbar.TopBarConfig;

public class ImageBannerCellImpl extends NTESImageView2 implements TopBarCell<ToolbarItem.PlainItem> {

    private String mTag;
    private TopBarConfig mCallback;

    private String mUrl;
    private String mUrlNight;

    public ImageBannerCellImpl(Context context) {
        this(context, null);
    }

    public ImageBannerCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBannerCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        placeholderNoSrc(true).placeholderNoBg(true);

        setFocusableInTouchMode(false);
    }

    @Override
    public void applyCell(ToolbarItem.PlainItem item, TopBarConfig callback) {
        mTag = item.getTag();
        mCallback = callback;
    }

    @Override
    public void adjustMargin() {
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return mTag;
    }

    public TopBarConfig getCallback() {
        return mCallback;
    }

    @Override
    public void applyTheme() {
        loadBannerImageInner();
        invalidate();
    }

    /**
     * Sets nightType(-1) and keeps separate day and night URLs, so the dark-mode check in
     * loadBannerImageInner chooses between them.
     */
    public void loadBannerImage(String url, String nightUrl) {
        nightType(-1).invalidate();
        mUrl = url;
        mUrlNight = nightUrl;
        loadBannerImageInner();
    }

    /**
     * Uses one URL for both modes with nightType(1), so the same file loads whatever the theme.
     */
    public void loadBannerImage(String urlNight) {
        nightType(1).invalidate();
        mUrl = urlNight;
        mUrlNight = urlNight;
        loadBannerImageInner();
    }

    private void loadBannerImageInner() {
        String url = ThemeManager2.getInstance().isDarkMode() ? mUrlNight : mUrl;
        // When the current mode has no URL, the drawable is cleared rather than leaving the
        // previous banner on screen.
        if (TextUtils.isEmpty(url)) {
            clearImageDrawable(false);
        } else {
            // The download and decode run as a Core task. The Callable captures the url local, so
            // a later change to mUrl or mUrlNight does not alter this request.
            Core.task().call(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    ImageSession imageSession = new ImageSession(getContext());
                    File file = ImageLoaderImpl.getInstance()
                            .loadUrl(imageSession, url)
                            .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                            .download().execute();

                    // The banner image is treated as an xxhdpi asset and scaled to the screen density
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDensity = DisplayMetrics.DENSITY_MEDIUM * 3;
                    // With inDensity 480 and a 320 dpi screen, BitmapFactory scales by 320/480, so
                    // a 900×270 file decodes as 600×180.
                    options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    return bitmap;
                }
            }).enqueue(new ICallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Runs when the task completes and replaces whatever bitmap is showing.
                    setImageBitmap(bitmap);
                }

                // Failures are ignored, so the previous image stays in place.
                @Override
                public void onFailure(Failure failure) {

                }
            });
        }
    }
}
