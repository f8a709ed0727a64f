/*
 * A Lottie animation view that follows the app's day/night theme and can start playing by itself
 * when it becomes visible. Layout attributes set two night alpha values, the auto-play flag and a
 * themed image resource, which is read from the view's own src attribute or else from android:src.
 * setAnimations stores a day/night pair, and refreshTheme picks one of them according to
 * ThemeManager2's dark mode. On attach the view binds theme callbacks, so theme changes run
 * refreshTheme again, and it plays if shown; on detach it pauses. The view registers itself as the
 * Lottie failure listener, which logs errors and forwards them to an optional ErrorListener.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;

import kotlin.Unit;

import com.airbnb.lottie.LottieListener;

import app.res.StyleableIds;
import app.res.ViewThemeExtKt;
import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

public class NTESLottieView extends LottieAnimationView implements LottieListener<Throwable>, ThemeRefreshable, ThemeManager2.ThemeListener {
    /**
     * The day/night pair; refreshTheme switches animations only while both are non-null, and
     * setAnimation clears both when another animation is set.
     */
    private String dayAnimation;
    private String nightAnimation;
    /**
     * Attribute default 127; after construction it is changed only through setStartAlpha.
     */
    @IntRange(from = 0, to = 255)
    private int nightStartAlpha;
    /**
     * Attribute default 127; after construction it is changed only through setProgressAlpha.
     */
    @IntRange(from = 0, to = 255)
    private int nightProgressAlpha;
    /**
     * -1 means no themed image; otherwise refreshTheme sets this resource again on every theme
     * refresh.
     */
    private int themeImageResId;
    private ErrorListener errorListener;

    // 可见时是否自动播放动画
    public boolean autoPlayAfterVisible = true;

    public NTESLottieView(Context context) {
        this(context, null);
    }

    public NTESLottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the view skips attributes and app singletons, so it previews as a
        // plain Lottie view.
        if (isInEditMode()) {
            return;
        }
        initAttributes(context, attrs);
        // Load failures reach onResult below instead of Lottie's default failure handling.
        setFailureListener(this);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.NTESLottieView);
        nightStartAlpha = a.getInt(StyleableIds.NTESLottieView_night_start_alpha, 127);
        nightProgressAlpha = a.getInt(StyleableIds.NTESLottieView_night_progress_alpha, 127);
        autoPlayAfterVisible = a.getBoolean(StyleableIds.NTESLottieView_auto_play_anim_after_visible, true);
        themeImageResId = a.getResourceId(StyleableIds.ThemeImageView_src, -1);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ThemeSettingHelper);
        if (themeImageResId == -1) {
            // android:src is used only when the view's own src attribute is absent.
            themeImageResId = typedArray.getResourceId(StyleableIds.ThemeSettingHelper_android_src, -1);
        }
        typedArray.recycle();
        // setThemeImageResource applies the id only if the resource checker accepts it; a rejected
        // id leaves themeImageResId as read above.
        setThemeImageResource(themeImageResId);
        a.recycle();
    }

    @Override
    public void onResult(Throwable throwable) {
        NTLog.e(NTESLottieView.class.getSimpleName(), throwable);
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    /**
     * 设置日间、夜间动画，按当前主题选择其一播放
     */
    public void setAnimations(String dayAnimation, String nightAnimation) {
        this.dayAnimation = dayAnimation;
        this.nightAnimation = nightAnimation;
        if (isInEditMode()) {
            return;
        }
        // Choosing at once lets the new pair show without waiting for a theme change.
        refreshTheme();
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        refreshTheme();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme callbacks go through applyThemeDeferred, which returns kotlin.Unit to match the
        // Kotlin function type expected here.
        ViewThemeExtKt.bindThemeCallbacks(this, this::applyThemeDeferred);
        // Playback starts on attach only if the view and all its ancestors are visible.
        if (isShown() && autoPlayAfterVisible) {
            playAnimation();
        }
    }

    private Unit applyThemeDeferred() {
        // The argument is ignored; refreshTheme reads the dark mode from ThemeManager2 itself.
        applyTheme(false);
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is paused while detached; the next attach plays again if the view is shown and
        // auto-play is on.
        pauseAnimation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires for visibility changes of ancestors; isShown checks the whole chain
        // before playing.
        if (isShown() && autoPlayAfterVisible) {
            playAnimation();
        }
    }

    @Override
    public void refreshTheme() {
        if (themeImageResId != -1) {
            // The themed image is applied before the edit-mode check, so it also appears in the
            // layout preview.
            setImageResource(themeImageResId);
        }
        if (isInEditMode()) {
            return;
        }
        if (dayAnimation != null && nightAnimation != null) {
            if (ThemeManager2.getInstance().isDarkMode()) {
                // This goes through the setAnimation override below; because the name equals one
                // of the pair, the pair is kept.
                setAnimation(nightAnimation);
            } else {
                setAnimation(dayAnimation);
            }
        }
    }

    @Override
    public void setAnimation(String animationName) {
        super.setAnimation(animationName);
        if (isInEditMode()) {
            return;
        }
        // 设置了日夜间之外的动画时，清除日夜间动画
        if (dayAnimation != null && !dayAnimation.equals(animationName)
                && nightAnimation != null && !nightAnimation.equals(animationName)) {
            // For example, with the pair ("d.json", "n.json"), setAnimation("x.json") clears both,
            // so later theme changes no longer replace "x.json".
            dayAnimation = null;
            nightAnimation = null;
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setImageResource(int resId) {
        // Recording every image set here makes refreshTheme re-apply the most recent image, not
        // only the one from the attributes.
        themeImageResId = resId;
        super.setImageResource(resId);
    }

    public void setProgressAlpha(int alpha) {
        nightProgressAlpha = alpha;
    }

    public void setStartAlpha(int alpha) {
        nightStartAlpha = alpha;
    }

    public void setThemeImageResource(@IdRes int resId) {
        if (isInEditMode()) {
            return;
        }
        // Ids rejected by the resource checker are ignored, and the current image is left in
        // place.
        if (Support.getInstance().getPushManager().getResourceChecker().isValidResId(resId)) {
            themeImageResId = resId;
            setImageResource(resId);
        }
    }

    public interface ErrorListener {
        void onError();
    }
}
