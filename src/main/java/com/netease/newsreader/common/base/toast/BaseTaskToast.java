/*
 * Shows a full-width toast pinned to the bottom of the screen by adding itself to the
 * TopLayerQueue singleton as a layer item. The queue reads back the layout params, config,
 * priority and decor-view key stored here. Subclasses supply a layout through getLayoutRes, look
 * up child views in onViewInflated and bind content in onPrepare. show() stores the config, runs
 * onPrepare and then refreshTheme, and only then hands the view to the queue.
 */
package com.netease.newsreader.common.base.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import toplayer.TopLayerQueue;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.sysinfo.SystemUtils2;

import app.theme.ThemeRefreshable;

public class BaseTaskToast<T> extends FrameLayout implements TopLayerQueue.LayerItem, ThemeRefreshable {

    private FrameLayout.LayoutParams layerParams;

    private TopLayerQueue.LayerConfig config;

    private int decorViewKey;

    /**
     * Field initializers run before the constructor body, so both sizes are set by the time the
     * constructor calls createLayerParams.
     */
    protected final int toastHeight = (int) ScreenUtils.dp2px(43f);
    /**
     * The navigation bar height is added to the margin so the toast sits above that bar.
     */
    protected final int bottomMargin = (int) ScreenUtils.dp2px(55f) + SystemUtils2.getNavigationBarHeight();

    protected View.OnClickListener clickListener;

    public BaseTaskToast(@NonNull Context context) {
        super(context);
        // An override of createLayerParams in a subclass runs here, before that subclass's own
        // fields are initialized.
        layerParams = createLayerParams();
        onViewInflated(inflate(context, getLayoutRes(), this));
    }

    /**
     * The queue's updateConfig ignores the config it is given; only setConfig and show store one.
     */
    @Override
    public void updateConfig(TopLayerQueue.LayerConfig config) {
    }

    public void setConfig(TopLayerQueue.LayerConfig config) {
        this.config = config;
    }

    protected void onPrepare(TopLayerQueue.LayerConfig config){
    }

    protected void onViewInflated(View contentView) {
        // TODO 查找子 view
    }

    protected FrameLayout.LayoutParams createLayerParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toastHeight);
        // Layout direction 0 is left-to-right, so START resolves to LEFT whatever the locale.
        params.gravity = Gravity.getAbsoluteGravity(Gravity.START | Gravity.BOTTOM, 0);
        params.bottomMargin = bottomMargin;
        return params;
    }

    protected int getLayoutRes() {
        return 0;
    }

    /**
     * Returns this so calls can chain, e.g. withClickListener(l).show(config); the listener is
     * only stored here and subclasses attach it.
     */
    public BaseTaskToast<T> withClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public void show(TopLayerQueue.LayerConfig config) {
        // The config is stored before the queue is called so getConfig can return it, and
        // onPrepare runs before refreshTheme so themed colors apply to the content it binds.
        this.config = config;
        onPrepare(config);
        refreshTheme();
        TopLayerQueue.getInstance().show(this);
    }

    @Override
    public void refreshTheme() {
    }

    @Override
    public int getPriority() {
        return 110;
    }

    @Override
    public TopLayerQueue.LayerConfig getConfig() {
        return config;
    }

    @Override
    public void setDecorViewKey(int key) {
        this.decorViewKey = key;
    }

    @Override
    public int getDecorViewKey() {
        return decorViewKey;
    }

    /**
     * Returns the single params instance built in the constructor.
     */
    @Override
    public android.widget.FrameLayout.LayoutParams getLayerParams() {
        return layerParams;
    }

    @Override
    public View getLayerView() {
        return this;
    }
}
