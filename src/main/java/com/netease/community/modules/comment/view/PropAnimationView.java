/*
 * Plays a one-shot SVGA prop animation over its content and hides itself when done. An
 * SVGAImageView filling the frame is created at construction and starts invisible. play parses the
 * bean's SVGA file from assets or from disk, binds dynamic images into it, and starts from frame
 * 0. The images are either a circle-cropped avatar or digit images for a non-zero count between
 * -99 and 99. The animPlaying flag blocks overlapping plays and is cleared through hideView on
 * finish, parse error, image failure or exception. An outside SVGACallback receives the step and
 * finish events.
 */
package com.netease.community.modules.comment.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.cm.core.Core;
import com.netease.community.modules.comment.bean.PropSvgaBean;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import comment.helper.RewardNumberImages;

import java.io.FileInputStream;

import app.theme.ThemeManager2;

public class PropAnimationView extends FrameLayout {

    private SVGAImageView svgaView;
    /**
     * Set when play accepts a bean and cleared by hideView, or straight away in play when no SVGA
     * view exists. While it is true, further play calls are ignored.
     */
    private boolean animPlaying = false;

    private SVGACallback svgaCallback;

    public PropAnimationView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PropAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PropAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        svgaView = createSvgaView(getContext());
    }

    private SVGAImageView createSvgaView(Context context) {
        // Returns null without a context or resources; play then clears its flag and returns on
        // every call.
        if (context == null || context.getResources() == null) {
            return null;
        }
        SVGAImageView svgaImageView = new SVGAImageView(context);
        svgaImageView.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        svgaImageView.setVisibility(View.INVISIBLE);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
                if (svgaCallback != null) {
                    svgaCallback.onStep(i, v);
                }
            }

            // The view is hidden before the outside callback runs, so isAnimPlaying already
            // reports false inside that callback's onFinished.
            @Override
            public void onFinished() {
                hideView();
                if (svgaCallback != null) {
                    svgaCallback.onFinished();
                }
            }
        });
        addView(svgaImageView);
        return svgaImageView;
    }

    private void hideView() {
        setAnimPlaying(false);
        if (svgaView != null) {
            svgaView.setVisibility(GONE);
        }
    }

    private void setAnimPlaying(boolean animPlaying) {
        this.animPlaying = animPlaying;
    }

    public boolean isAnimPlaying() {
        return animPlaying;
    }

    public SVGACallback getSvgaCallback() {
        return svgaCallback;
    }

    public void play(PropSvgaBean bean) {
        // A play arriving while another is in progress is dropped, not queued.
        if (isAnimPlaying() || bean == null) {
            return;
        }
        setAnimPlaying(true);
        try {
            if (svgaView == null) {
                setAnimPlaying(false);
                return;
            } else {
                // Stops whatever the view may still be running before reusing it; setLoops(1)
                // makes the coming playback run once.
                if (svgaView.isAnimating()) {
                    svgaView.stopAnimation();
                }
                svgaView.setVisibility(View.VISIBLE);
                svgaView.setLoops(1);
            }
            final String svgaFilePath = bean.getSvgaFilePath();
            SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    hideView();
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgaView == null) {
                        hideView();
                        return;
                    }

                    // Avatar mode: Glide loads the avatar at original size with a circle crop and
                    // binds it to the "avatar" key. Playback starts only in onResourceReady, so
                    // nothing plays until the image arrives, and a failed load hides the view
                    // instead.
                    if (bean.isNeedShowAvatar() && !TextUtils.isEmpty(bean.getAvatar())) {
                        final SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                        Glide.with(getContext())
                                .asBitmap()
                                .load(bean.getAvatar())
                                .transform(new CircleCrop())
                                .override(Target.SIZE_ORIGINAL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        dynamicEntity.setDynamicImage(resource, "avatar");
                                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                        svgaView.setImageDrawable(drawable);
                                        svgaView.stepToFrame(0, true);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        hideView();
                                    }
                                });
                    } else {
                        int number = bean.getNumber();
                        // Zero and counts outside two digits are not shown. For example, -37 gives
                        // isUpvote false and number 37, which has two digits: 3 is bound to
                        // "number_left" and 7 to "number_right". A count of 5 is a single digit
                        // and is bound to "number_c".
                        if (number == 0 || number > 99 || number < -99) {
                            hideView();
                            return;
                        }

                        boolean isUpvote = number > 0;
                        number = isUpvote ? number : -number;
                        boolean isSingleNum = number < 10;

                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        if (isSingleNum) {
                            Bitmap bitmap = BitmapFactory.decodeResource(Core.context().getResources(),
                                    ThemeManager2.getInstance().getDrawableRes(Core.context(), RewardNumberImages.getRewardNumberRes(isUpvote, number)));
                            dynamicEntity.setDynamicImage(bitmap, "number_c");
                        } else {
                            // left
                            dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(Core.context().getResources(),
                                    ThemeManager2.getInstance().getDrawableRes(Core.context(), RewardNumberImages.getRewardNumberRes(isUpvote, number / 10))), "number_left");

                            // right
                            dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(Core.context().getResources(),
                                    ThemeManager2.getInstance().getDrawableRes(Core.context(), RewardNumberImages.getRewardNumberRes(isUpvote, number % 10))), "number_right");
                        }

                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                        // CENTER_CROP is set only on the number path; the avatar path keeps the
                        // view's current scale type.
                        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaView.setImageDrawable(drawable);
                        svgaView.stepToFrame(0, true);
                    }
                }
            };

            // Asset paths go through decodeFromAssets; any other path is opened as a file. A
            // missing file throws before parsing, and the catch below hides the view.
            if (bean.isAssetFilePath()) {
                new SVGAParser(getContext()).decodeFromAssets(svgaFilePath, parseCompletion);
            } else {
                new SVGAParser(getContext()).decodeFromInputStream(new FileInputStream(svgaFilePath), svgaFilePath, parseCompletion, true);
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
            hideView();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change stops a running animation.
        if (svgaView.isAnimating()) {
            svgaView.stopAnimation();
        }
    }

    /**
     * Only one outside callback is kept; a new one replaces it, and null stops forwarding.
     */
    public void setSvgaCallback(SVGACallback svgaCallback) {
        this.svgaCallback = svgaCallback;
    }
}
