/*
 * A FrameLayout that hosts one snack bar: a content container with up to three component slots
 * inflated from ViewStubs, a close icon, in/out animations and an optional auto-hide timer. It
 * starts GONE in state 0. show sets state 1, applies the theme, plays the in-animation and
 * schedules auto-hide. hide sets state 4 and either goes GONE at once or plays the out-animation,
 * whose end runs the dismiss callback. Close clicks and auto-hide go through SnackBarManager.hide,
 * so the manager's queue changes along with visibility. Theme changes cascade to the container and
 * each component.
 */
package com.netease.newsreader.ui.snackbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.AnimRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.StyleableIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

import functional.Action0;

public class NTESnackBarView extends FrameLayout implements Animation.AnimationListener, ThemeManager2.ThemeListener {

    /**
     * 0 means no background. setBackgroundRes only ever stores a non-zero value.
     */
    @DrawableRes
    private int backgroundRes;
    /**
     * Chooses between the shadow layout and the plain content layout. It defaults to true when the
     * attribute is absent.
     */
    private boolean autoShadowEnable;
    private FrameLayout contentContainer;
    /**
     * SnackBarManager consults this only while another snack bar is already showing. It defaults
     * to NEGATIVE.
     */
    NTESnackBar.ShowStrategy showStrategy;
    @AnimRes
    private int inAnim, outAnim;
    private Runnable autoHideRunnable;
    /**
     * autoOutDelay at or below 0 disables auto-hide. delayMillis and showTimeMillis are captured
     * when show schedules the timer.
     */
    private long autoOutDelay, delayMillis, showTimeMillis;
    private int state;//0:初始，1：showing，4:disappear
    private Action0 dismissCallback;
    private NTESImageView2 closeIcon;
    /**
     * Each is null when its param was null or the component could not be created.
     */
    private NTESnackBar.CustomViewCallback leftComponent, middleComponent, rightComponent;
    private String closeClickGalaxyTag, entryShowGalaxyTag;
    NTESnackBar.LayoutParamsProvider config;

    public NTESnackBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESnackBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Creates a component reflectively, inflates it into the stub and binds the param itself as
     * the data. The provider must therefore be the component's own param type, such as AvatarParam
     * for AvatarComponent. Returns null when the stub is not found (a ViewStub leaves the
     * hierarchy once inflated), when param is null, or when creation or binding throws. Exceptions
     * are printed, not rethrown.
     */
    private NTESnackBar.CustomViewCallback createComponent(NTESnackBar.ViewClassProvider param, @IdRes int stubId) {
        ViewStub stub = findViewById(stubId);
        if (stub != null) {
            if (param != null) {
                try {
                    NTESnackBar.CustomViewCallback callback = param.getViewClass().newInstance();
                    callback.onStubInflated(stub);
                    callback.onDataBound(param);
                    return callback;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Attributes must be read first because autoShadowEnable selects which layout is inflated into
     * this view.
     */
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr);
        final int layoutId = autoShadowEnable ? AppLayouts.snackbar_pro_shadow_layout : AppLayouts.snackbar_pro_content_layout;
        LayoutInflater.from(context).inflate(layoutId, this);
        contentContainer = findViewById(ViewIds.shadow_container);
        this.closeIcon = findViewById(ViewIds.iv_close);
        // Enlarges the close icon's hit area by a few dp beyond its bounds.
        ViewUtils.expandTouchArea(closeIcon, (int) ScreenUtils.dp2px(3), (int) ScreenUtils.dp2px(3)
                , (int) ScreenUtils.dp2px(2), (int) ScreenUtils.dp2px((2)));
        closeIcon.setOnClickListener(this::onCloseClick);

        setVisibility(GONE);
        state = 0;
        showStrategy = NTESnackBar.ShowStrategy.NEGATIVE;
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed as both the default style attribute and the default style
        // resource.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.NTESnackBarView, defStyleAttr, defStyleAttr);
        if (styledAttributes != null) {
            autoShadowEnable = styledAttributes.getBoolean(StyleableIds.NTESnackBarView_autoShadowEnable, true);
        }
        styledAttributes.recycle();
    }

    /**
     * Hiding goes through the manager, so the queue head is cleared and a waiting POSITIVE snack
     * bar can be shown.
     */
    private void onAutoHide() {
        SnackBarManager.getInstance().hide(this);
    }

    private void onCloseClick(View view) {
        SnackBarManager.getInstance().hide(this);
    }

    @Override
    public void applyTheme(boolean isDark) {
        // Reset on every theme pass so the close icon follows the current theme. After the
        // container, each existing component refreshes itself.
        ThemeManager2.getInstance().setImageDrawable(closeIcon, DrawableIds.biz_snackbar_pro_close_icon);
        // A container that themes itself takes precedence; backgroundRes is applied only
        // otherwise, and 0 means no background.
        if (contentContainer instanceof ThemeManager2.ThemeListener) {
            ((ThemeManager2.ThemeListener) contentContainer).applyTheme(isDark);
        } else if (backgroundRes != 0) {
            ThemeManager2.getInstance().setViewBackgroundDrawable(contentContainer, backgroundRes);
        }
        if (leftComponent != null) {
            leftComponent.refreshTheme();
        }
        if (middleComponent != null) {
            middleComponent.refreshTheme();
        }
        if (rightComponent != null) {
            rightComponent.refreshTheme();
        }
    }

    /**
     * A gap is kept only between two components that both exist. For example, with left and middle
     * set but no right, only the right-middle margin is hidden. Call this after the components are
     * set.
     */
    public void hideEmptyMargins() {
        if (leftComponent == null || middleComponent == null) {
            ViewUtils.setGone(findViewById(ViewIds.margin_left_middle));
        }
        if (rightComponent == null || middleComponent == null) {
            ViewUtils.setGone(findViewById(ViewIds.margin_right_middle));
        }
    }

    protected void setLeftComponent(NTESnackBar.ViewClassProvider param) {
        leftComponent = createComponent(param, ViewIds.stub_left);
    }

    protected void setMiddleComponent(NTESnackBar.ViewClassProvider param) {
        middleComponent = createComponent(param, ViewIds.stub_middle);
    }

    protected void setRightComponent(NTESnackBar.ViewClassProvider param) {
        rightComponent = createComponent(param, ViewIds.stub_right);
    }

    /**
     * Returns null only if the inflated layout has no shadow_container.
     */
    public ViewGroup.LayoutParams getContentContainerLayoutParams() {
        return contentContainer == null ? null : contentContainer.getLayoutParams();
    }

    /**
     * Repeated calls are ignored once the view is in state 4. The dismiss callback runs only from
     * onAnimationEnd, so with outAnim 0 the view just goes GONE here.
     */
    public void hide() {
        if (state == 4) {
            return;
        }
        state = 4;
        if (outAnim == 0) {
            setVisibility(GONE);
        } else {
            Animation animOut = AnimationUtils.loadAnimation(getContext(), outAnim);
            animOut.setAnimationListener(this);
            contentContainer.startAnimation(animOut);
        }
    }

    /**
     * Clears the callback so that the end of an interrupted out-animation notifies nobody.
     */
    public void cancel() {
        contentContainer.clearAnimation();
        removeCallbacks(autoHideRunnable);
        dismissCallback = null;
    }

    /**
     * The callback is kept for onAnimationEnd. The theme is always applied with true before the
     * view becomes visible.
     */
    public void show(Action0 dismissCallback) {
        this.dismissCallback = dismissCallback;

        applyTheme(true);
        state = 1;
        setVisibility(VISIBLE);
        if (inAnim != 0) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), inAnim));
        }
        // For example, with autoOutDelay 3000, onAutoHide runs about 3000 ms later and asks the
        // manager to hide this view.
        if (autoOutDelay > 0) {
            delayMillis = autoOutDelay;
            autoHideRunnable = this::onAutoHide;
            showTimeMillis = System.currentTimeMillis();
            postDelayed(autoHideRunnable, delayMillis);
        }
    }

    /**
     * 0 is ignored and the previous background is kept. applyTheme reapplies the stored value only
     * when the container does not theme itself.
     */
    protected void setBackgroundRes(@DrawableRes int backgroundRes) {
        if (backgroundRes != 0) {
            this.backgroundRes = backgroundRes;
            ThemeManager2.getInstance().setViewBackgroundDrawable(contentContainer, this.backgroundRes);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of the out-animation (state 4) counts. The end of the in-animation, in
        // state 1, is ignored.
        if (state == 4) {
            try {
                setElevation(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dismissCallback != null) {
                dismissCallback.call();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * height is in pixels. This assumes the container already has layout params.
     */
    protected void setContentHeight(int height) {
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        layoutParams.height = height;
        contentContainer.setLayoutParams(layoutParams);
    }

    /**
     * The left and right values become the widths of the two placeholder views. Top and bottom
     * become the container's vertical padding, and its horizontal padding is left unchanged. All
     * values are in pixels.
     */
    protected void setPlaceHolderPadding(int left, int top, int right, int bottom) {
        View leftView = findViewById(ViewIds.place_holder_left);
        ViewGroup.LayoutParams layoutParams1 = leftView.getLayoutParams();
        layoutParams1.width = left;
        leftView.setLayoutParams(layoutParams1);
        View rightView = findViewById(ViewIds.place_holder_right);
        ViewGroup.LayoutParams layoutParams2 = rightView.getLayoutParams();
        layoutParams2.width = right;
        rightView.setLayoutParams(layoutParams2);
        contentContainer.setPadding(contentContainer.getPaddingLeft(), top, contentContainer.getPaddingRight(), bottom);
    }

    /**
     * Read by SnackBarManager.show only when another snack bar is already on screen.
     */
    protected void setShowStrategy(NTESnackBar.ShowStrategy showStrategy) {
        this.showStrategy = showStrategy;
    }

    /**
     * In milliseconds. It takes effect at the next show call.
     */
    public void setAutoOutDelay(long autoOutDelay) {
        this.autoOutDelay = autoOutDelay;
    }

    public void setCloseClickGalaxyTag(String closeClickGalaxyTag) {
        this.closeClickGalaxyTag = closeClickGalaxyTag;
    }

    protected void setCloseIconVisibleOrGone(boolean visible) {
        if (closeIcon == null) {
            return;
        }
        closeIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setConfig(NTESnackBar.LayoutParamsProvider config) {
        this.config = config;
    }

    public void setEntryShowGalaxyTag(String entryShowGalaxyTag) {
        this.entryShowGalaxyTag = entryShowGalaxyTag;
    }

    /**
     * 0 means show plays no entry animation.
     */
    public void setInAnim(int inAnim) {
        this.inAnim = inAnim;
    }

    /**
     * 0 makes hide switch straight to GONE with no out-animation.
     */
    public void setOutAnim(int outAnim) {
        this.outAnim = outAnim;
    }
}
