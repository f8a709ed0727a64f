/*
 * Plays a one-shot Lottie animation in a square, centred view on a top layer above the anchor,
 * sized to the shorter window side. Parsed compositions are kept in a static LRU cache of five
 * entries keyed by file path, so replays skip parsing. A cache miss opens the file and parses it
 * asynchronously. The single static task and stream are shared by all calls, so each new call
 * cancels the previous load and closes its stream. When playback ends or is cancelled, the view
 * hides itself, informs the caller's listener and removes its own end listener.
 */
package com.netease.community.modules.comment.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.biz.support.bean.SupportLottieBean;
import theme.ThemeManager;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * App内部全屏动画效果播放器，使用缓存优化
 *
 */
public class FullScreenAnimTrigger {

    /**
     * The cache counts entries, not bytes, so at most five compositions stay cached.
     */
    private static LruCache<String, LottieComposition> compositionCache = new LruCache<>(5);

    /**
     * Only the latest load is tracked; both fields are static, so a call from any screen replaces
     * them.
     */
    private static Cancellable currentTask;
    private static FileInputStream openStream = null;


    private static Bitmap decodeBitmap(String path, LottieImageAsset asset) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled lets BitmapFactory scale the decoded image by density.
            options.inScaled = true;
            // The folder string is joined directly to asset.b() with no separator added between
            // them.
            Bitmap decodedBitmap = BitmapFactory.decodeFile(path + asset.b(), options);
            return decodedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void play(View anchor, SupportLottieBean data) {
        playWithListener(anchor, data,null);
    }


    public static void playWithListener(View anchor, SupportLottieBean data, AnimatorListenerAdapter listener) {
        // Image assets stay disabled on this path.
        playWithOptions(anchor, data, listener, false);
    }

    public static void playWithOptions(View anchor, SupportLottieBean data, AnimatorListenerAdapter listener, boolean enableImage) {
        if (anchor == null) {
            return;
        }
        NTESLottieView holder;
        // Reuses a Lottie view already on layer 110 of the anchor's top layer; otherwise a new one
        // is built and configured below.
        View view = TopViewLayerManager.instance().getView(anchor, 110);
        if (view instanceof NTESLottieView) {
            holder = (NTESLottieView) view;
        } else {
            holder = new NTESLottieView(anchor.getContext());
            int windowWidth = ScreenUtils.getWindowWidth(anchor.getContext());
            int windowHeight = ScreenUtils.getWindowHeight(anchor.getContext());

            // Example: a 1080×2340 window gives a 1080×1080 view.
            windowWidth = windowWidth < windowHeight ? windowWidth : windowHeight;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowWidth, windowWidth);
            params.gravity = Gravity.CENTER;
            holder.setLayoutParams(params);

            holder.setStartAlpha(255);
            holder.setProgressAlpha(255);
            holder.loop(false);
        }

        // A call while the view is still playing is dropped before any earlier load is cancelled.
        if (holder.isAnimating()) {
            return;
        }

        NTESLottieView lottieHolder = holder;
        AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                lottieHolder.setVisibility(View.GONE);
                if (null != listener) {
                    listener.onAnimationEnd(animation);
                }
                lottieHolder.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieHolder.setVisibility(View.GONE);
                if (null != listener) {
                    listener.onAnimationEnd(animation);
                }
                lottieHolder.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                lottieHolder.setVisibility(View.GONE);
                if (null != listener) {
                    listener.onAnimationEnd(animation);
                }
                lottieHolder.removeAnimatorListener(this);
            }
        };

        String lottieFilePath = data.getLottieFilePath(ThemeManager.getInstance().isDarkMode());
        LottieComposition composition = compositionCache.get(lottieFilePath);
        // Runs even on a cache hit, so a load still pending from an earlier call is cancelled and
        // its stream closed.
        if (currentTask != null) {
            currentTask.cancel();
        }
        if (openStream != null) {
            try {
                openStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (composition != null) {
            holder.setComposition(composition);
            if (enableImage) {
                String folderDir = data.getLottieImagesFolderDir(ThemeManager.getInstance().isDarkMode());
                // With no folder, the composition plays without an image delegate.
                if (!TextUtils.isEmpty(folderDir)) {
                    holder.setImageAssetDelegate(asset -> decodeBitmap(folderDir, asset));
                }
            }
            holder.setProgress(0f);
            holder.setVisibility(View.VISIBLE);
            holder.addAnimatorListener(endListener);
            holder.playAnimation();
        } else {
            try {
                // The stream is kept in the static field so that a later call or the destroy
                // observer can close it.
                openStream = new FileInputStream(lottieFilePath);
                currentTask = LottieComposition.Factory.fromInputStream(openStream, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        try {
                            // The stream is closed first. A null composition then ends the
                            // callback without caching or playing.
                            openStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (composition == null) {
                            return;
                        }
                        compositionCache.put(lottieFilePath, composition);
                        lottieHolder.setVisibility(View.VISIBLE);
                        if (enableImage) {
                            String folderDir = data.getLottieImagesFolderDir(ThemeManager.getInstance().isDarkMode());
                            if (!TextUtils.isEmpty(folderDir)) {
                                lottieHolder.setImageAssetDelegate(asset -> decodeBitmap(folderDir, asset));
                            }
                        }
                        lottieHolder.setComposition(composition);
                        lottieHolder.setProgress(0f);
                        lottieHolder.addAnimatorListener(endListener);
                        lottieHolder.playAnimation();
                    }
                });
                // The hash identifies this load. On destroy, the observer cancels only if the
                // current task is still this one, which leaves a newer load alone.
                int hashCode = currentTask.hashCode();
                if (lottieHolder.getContext() instanceof FragmentActivity) {
                    ((FragmentActivity) lottieHolder.getContext()).getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                // The observer removes itself on its first destroy event.
                                source.getLifecycle().removeObserver(this);
                                if (currentTask != null && hashCode == currentTask.hashCode()) {
                                    currentTask.cancel();
                                    currentTask = null;
                                    if (openStream != null) {
                                        try {
                                            openStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Runs on both paths, so on a cache miss the view is added before the composition arrives
        // and the load callback makes it visible later.
        TopViewLayerManager.instance().addView(holder, 110, null);
    }


}
