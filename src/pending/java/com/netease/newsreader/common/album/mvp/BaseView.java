/*
 * A base for album screen views that are paired with a presenter. The constructor wraps the
 * activity in an ActivityHelper, sets it up, installs a default click listener that forwards
 * clicks to the presenter, and observes the presenter's lifecycle. Resume, pause, stop and destroy
 * events reach the overridable hooks, and on destroy the helper is released before onDestroy runs.
 * The remaining methods pass title, tint, navigation and resource calls to the helper, and pass
 * toasts to the album config.
 */
package com.netease.newsreader.common.album.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.netease.newsreader.common.album.ViewClickListener;
import com.netease.newsreader.common.album.AlbumManager;
import com.netease.newsreader.common.album.util.ActivityUtils;
import com.netease.newsreader.common.album.util.ResourceUtils;
import ui.AlbumOptions;

public abstract class BaseView<Presenter extends BasePresenter> {

    /**
     * Every UI call goes through this helper, and it is released when the destroy event arrives.
     */
    private ViewHelper viewHelper;

    private Presenter presenter;

    public BaseView(Activity activity, Presenter presenter) {
        this(new ActivityHelper(activity) , presenter);
    }

    @SuppressLint("RestrictedApi")
    private BaseView(@NonNull ViewHelper viewHelper, Presenter presenter) {
        this.viewHelper = viewHelper;
        this.presenter = presenter;
        // The helper is set up before the default listener is installed on it.
        viewHelper.setup();
        setClickListener(new ViewClickListener<View>() {
            @Override
            public void onClick(View v) {
                // Forwards to the presenter only when the field is non-null; a subclass can
                // replace this listener through setClickListener.
                if (BaseView.this.presenter != null) {
                    presenter.onViewClick();
                }
            }
        }); // 默认点击事件
        // The presenter must be non-null and expose a Lifecycle at this point. ON_CREATE and
        // ON_START events are ignored.
        getPresenter().getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumeView();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    pauseView();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    stopView();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyView();
                }
            }
        });
    }

    /**
     * onDestroy runs after releaseResources, so a subclass hook sees the helper already released.
     */
    private void destroyView() {
        releaseResources();
        onDestroy();
    }

    private void pauseView() {
        onPause();
    }

    private void resumeView() {
        onResume();
    }

    private void stopView() {
        onStop();
    }

    protected void onDestroy(){

    }

    protected void onPause(){

    }

    protected void onResume(){

    }

    protected void onStop(){

    }

    protected final void releaseResources() {
        viewHelper.release();
    }

    protected Context getContext() {
        return viewHelper.getContext();
    }

    public final Drawable getDrawable(@DrawableRes int drawResId) {
        return ResourceUtils.getDrawable(viewHelper.getContext(), drawResId);
    }

    public final String getString3(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public final void setTint(@ColorInt int tintColor, ColorStateList csl) {
        viewHelper.setColor(tintColor);
        viewHelper.setColorStateList(csl);
    }

    public final void setTitle(String title) {
        viewHelper.setTitle(title);
    }

    public final void setTitleResId(@StringRes int titleResId) {
        viewHelper.setTitleRes(titleResId);
    }

    public final Presenter getPresenter() {
        return presenter;
    }

    public final void setNavVisible(boolean navVisible) {
        viewHelper.setNavVisible(navVisible);
    }

    public final void setClickListener(ViewClickListener<View> listener) {
        viewHelper.setClickListener(listener);
    }

    public void showToast(CharSequence content) {
        AlbumManager.getInstance().getConfig().showToast(getContext(), content);
    }

    public void showToastRes(@StringRes int resId) {
        AlbumManager.getInstance().getConfig().showToastRes(getContext(), resId);
    }

    protected void applyStatusBar(AlbumOptions options, Activity activity) {
        ActivityUtils.setStatusBarStyle(activity, options.getStatusBarOptions().getStyle());
    }

    /**
     * In orientation mode 1 the requested value is applied only if ActivityUtils reports support,
     * otherwise the default orientation is used; any other mode applies the value directly.
     */
    protected void applyOrientation(AlbumOptions options, Activity activity) {
        int value = options.getOrientation();
        if (options.getOrientationMode() == 1) {
            if (ActivityUtils.isOrientationSupported(activity, true)) {
                ActivityUtils.setOrientation(activity, value);
            } else {
                ActivityUtils.setOrientation(activity, options.getDefaultOrientation());
            }
        } else {
            ActivityUtils.setOrientation(activity, value);
        }
    }

    /**
     * Callbacks for show, hide and update events; nothing in this class calls them.
     */
    public interface ViewCallback {

        void onShow();

        void onHide();

        void onUpdate();

    }

}
