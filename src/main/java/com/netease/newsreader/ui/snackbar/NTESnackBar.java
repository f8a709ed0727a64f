/*
 * The public face of NTESnackBarView: chained setters configure the view, and show attaches it to
 * a FrameLayout and registers it with SnackBarManager, whose callback later removes it from that
 * container. create can tie dismissal to a lifecycle owner's ON_DESTROY. LayoutBuilder turns
 * optional width, height, gravity and pixel or dp margins into FrameLayout params, overriding only
 * what was set. The static factories hand out parameter objects for the component types.
 */
package com.netease.newsreader.ui.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.AnimIds;
import app.res.StyleIds;

import app.theme.ThemeRefreshable;

import app.ui.snackbar.ProSnackBarView;

/**
 * <p>
 * Snack管理器，提供显示接口，隐藏动作统一由SnackBarManager托管。
 * </p>
 */
public class NTESnackBar {
    /**
     * Pixels per dp, computed once; dpToPx truncates, e.g. density 2.75 and 5dp give 13.75, which
     * becomes 13.
     */
    private static final float dpUnit = ScreenUtils.dp2px(1.0F);
    private NTESnackBarView view;

    private NTESnackBar(Context ctx, boolean needShadow) {
        // A style of 0 means no explicit default style; otherwise the no-shadow style is used.
        this.view = new NTESnackBarView(ctx, null, needShadow ? 0 : StyleIds.NTESnackBarViewNoShadow);
        this.view.setConfig(defaultLayoutConfig());
        this.view.setInAnim(AnimIds.snackbar_pro_in_anim);
        this.view.setOutAnim(AnimIds.snackbar_pro_out_anim);
        // 5200 ms is the default auto-dismiss delay, changeable with setAutoDismissDelay.
        this.view.setAutoOutDelay(5200);
    }

    public static NTESnackBar create(Context context, LifecycleOwner owner, boolean needShadow) {
        NTESnackBar snackBar = new NTESnackBar(context, needShadow);
        // With a null owner or lifecycle, nothing dismisses the bar automatically.
        if (owner != null && owner.getLifecycle() != null) {
            owner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy() {
                    if (snackBar != null) {
                        snackBar.dismiss();
                    }
                }
            });
        }

        return snackBar;
    }

    public static LayoutBuilder defaultLayoutConfig() {
        // Bottom gravity with a 44dp bottom margin; every other value comes from the base params.
        return new LayoutBuilder().setGravity(Gravity.BOTTOM).setBottomMarginDp(44);
    }

    private int dpToPx(int dp) {
        return (int) (dp * dpUnit);
    }

    public NTESnackBar setIconRes(@DrawableRes int iconRes) {
        view.setBackgroundRes(iconRes);
        return this;
    }

    public NTESnackBar setClickListener(final View.OnClickListener listener) {
        if (listener == null) {
            view.setOnClickListener(null);
        } else {
            // The wrapper runs the caller's listener first and then asks SnackBarManager to hide
            // the bar; a null listener clears clicks.
            view.setOnClickListener(v -> onContentClick(listener, v));
        }

        return this;
    }

    private void onContentClick(View.OnClickListener listener, View v) {
        listener.onClick(v);
        SnackBarManager.getInstance().hide(view);
    }

    public NTESnackBar setOffsetDp(int offsetDp) {
        // The dp value is converted and passed on as the content height.
        view.setContentHeight(dpToPx(offsetDp));
        return this;
    }

    public NTESnackBar setLayoutConfig(LayoutParamsProvider config) {
        view.setConfig(config);
        return this;
    }

    /**
     * 手写组件左、中、右三个插槽的样式
     */
    public NTESnackBar setShowCallback(ViewClassProvider viewCallback) {
        view.setLeftComponent(viewCallback);
        return this;
    }

    public NTESnackBar setDismissCallback(ViewClassProvider viewCallback) {
        // Fills the middle slot.
        view.setMiddleComponent(viewCallback);
        return this;
    }

    public NTESnackBar setActionCallback(ViewClassProvider viewCallback) {
        // Fills the right slot.
        view.setRightComponent(viewCallback);
        return this;
    }

    public NTESnackBar setShowStrategy(@NonNull ShowStrategy strategy) {
        view.setShowStrategy(strategy);
        return this;
    }

    public NTESnackBar setAutoDismissDelay(long ms) {
        view.setAutoOutDelay(ms);
        return this;
    }

    public NTESnackBar setCloseIconVisible(boolean visible) {
        // False makes the icon gone, not invisible.
        view.setCloseIconVisibleOrGone(visible);
        return this;
    }

    public NTESnackBar setMarginsDp(int left, int top, int right, int bottom) {
        // Each side is converted separately and applied as placeholder padding.
        view.setPlaceHolderPadding(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        return this;
    }

    public void dismiss() {
        view.cancel();
    }

    /**
     * @return SnackBar是否成功显示
     */
    public boolean show(final FrameLayout container) {
        // Returns false without touching the container when it is null, when setLayoutConfig
        // cleared the config, or when the content container has no params.
        if (container == null || view.config == null || view.getContentContainerLayoutParams() == null) {
            return false;
        }

        // The bar's params are derived from the content container's params, with only the
        // configured values overridden.
        view.setLayoutParams(view.config.toLayoutParams(view.getContentContainerLayoutParams()));
        view.hideEmptyMargins();
        // A view can have only one parent. Only this bar is removed from the old parent; its other
        // children stay.
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeView(view);
        }
        container.addView(view);
        // The result is SnackBarManager's; the callback removes only this bar from this container.
        return SnackBarManager.getInstance().show(view, () -> scheduleRemove(container));
    }

    private void scheduleRemove(final FrameLayout container) {
        // Posting defers removal to the container's message queue instead of the manager's call.
        container.post(() -> removeFromLayout(container));
    }

    private void removeFromLayout(FrameLayout container) {
        container.removeView(view);
    }

    /**
     * Each factory returns a new parameter object for one component type; nothing is shared
     * between calls.
     */
    public static AvatarComponent.AvatarParam newTextSnackBuilder() {
        return new AvatarComponent.AvatarParam();
    }

    public static ButtonComponent.ButtonParam newCustomSnackBuilder() {
        return new ButtonComponent.ButtonParam();
    }

    public static IconComponent.IconParam newIconSnackBuilder() {
        return new IconComponent.IconParam();
    }

    public static ProSnackBarView.ProSnackBarParams newActionSnackBuilder() {
        return new ProSnackBarView.ProSnackBarParams();
    }

    /**
     * Snack弹窗策略
     */
    public enum ShowStrategy {
        NEGATIVE, POSITIVE, AGGRESSIVE
    }

    public interface ViewClassProvider {
        @NonNull
        Class<? extends CustomViewCallback> getViewClass();
    }

    /**
     * D is the data type handed to onDataBound.
     */
    public interface CustomViewCallback<D> extends ThemeRefreshable {
        void onStubInflated(ViewStub viewStub);

        /**
         * 数据绑定接口
         */
        void onDataBound(@NonNull D data);
    }

    public interface LayoutParamsProvider {
        /**
         * Receives the content container's params as the base to override.
         */
        FrameLayout.LayoutParams toLayoutParams(ViewGroup.LayoutParams params);
    }

    public static class LayoutBuilder implements LayoutParamsProvider {
        /**
         * A null field means unset, and the base value is kept; a pixel margin wins over its dp
         * twin, e.g. only bottomMarginDp 44 at density 3 gives 132px.
         */
        Integer width, height;
        Integer gravity;
        Integer leftMargin, rightMargin, topMargin, bottomMargin;
        Integer leftMarginDp, rightMarginDp, topMarginDp, bottomMarginDp;

        public LayoutBuilder setBottomMarginDp(int dp) {
            bottomMarginDp = dp;
            return this;
        }

        public LayoutBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public LayoutBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public LayoutBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        @Override
        public FrameLayout.LayoutParams toLayoutParams(ViewGroup.LayoutParams params) {
            // The overload picked for a ViewGroup.LayoutParams argument copies only width and
            // height, so margins left unset come out as 0 and gravity as the constructor's
            // default.
            FrameLayout.LayoutParams framedParams = new FrameLayout.LayoutParams(params);
            framedParams.width = width != null ? width : framedParams.width;
            framedParams.height = height != null ? height : framedParams.height;
            framedParams.leftMargin = leftMargin != null ? leftMargin : (leftMarginDp != null ? (int) ScreenUtils.dp2px(leftMarginDp) : framedParams.leftMargin);
            framedParams.rightMargin = rightMargin != null ? rightMargin : (rightMarginDp != null ? (int) ScreenUtils.dp2px(rightMarginDp) : framedParams.rightMargin);
            framedParams.topMargin = topMargin != null ? topMargin : (topMarginDp != null ? (int) ScreenUtils.dp2px(topMarginDp) : framedParams.topMargin);
            framedParams.bottomMargin = bottomMargin != null ? bottomMargin : (bottomMarginDp != null ? (int) ScreenUtils.dp2px(bottomMarginDp) : framedParams.bottomMargin);
            framedParams.gravity = gravity != null ? gravity : framedParams.gravity;
            return framedParams;
        }

    }
}
