/*
 * Base for album screen controllers that pair an activity-backed action bar with a presenter.
 * Construction binds the action bar, routes the left button's taps to the presenter's
 * onNavigationClick, and subscribes to the presenter's lifecycle, turning resume, pause, stop and
 * destroy events into the overridable onResume, onPause, onStop and onDestroy hooks; destroy hides
 * the keyboard first. The other methods forward title, colour and text settings to the action bar
 * host and show toasts through the globally configured decoder.
 */
package app.album;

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

import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.album.util.StatusBarUtils;

import widget.AlbumWidget;

public abstract class BasePresenter<Presenter extends AlbumPresenter> {


    /**
     * Carries every view-level action bar operation; the title, colour, text and click methods
     * here all delegate to it.
     */
    private ActionBarHost actionBarHost;
    private Presenter presenter;

    public BasePresenter(Activity activity, Presenter presenter) {
        this(new ActivityActionBarHost(activity), presenter);
    }

    @SuppressLint("RestrictedApi")
    private BasePresenter(@NonNull ActionBarHost actionBarHost, Presenter presenter) {
        this.actionBarHost = actionBarHost;
        this.presenter = presenter;
        this.actionBarHost.initActionBar();
        setLeftClickListener(new Callback2<View>() {
            @Override
            public void onResult(View data) {
                // The presenter is looked up through presenterOf each time a click arrives, not
                // captured when the listener is built.
                if (presenterOf(BasePresenter.this) != null) {
                    presenterOf(BasePresenter.this).onNavigationClick();
                }
            }
        });
        getPresenter().getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Only resume, pause, stop and destroy are forwarded; create and start events fall
                // through and are ignored.
                if (event == Lifecycle.Event.ON_RESUME) {
                    dispatchResume(BasePresenter.this);
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    dispatchPause(BasePresenter.this);
                } else if (event == Lifecycle.Event.ON_STOP) {
                    dispatchStop(BasePresenter.this);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    dispatchDestroy(BasePresenter.this);
                }
            }
        });
    }

    static AlbumPresenter presenterOf(BasePresenter presenter) {
        return presenter.presenter;
    }

    /**
     * Each static dispatcher forwards one lifecycle event to the matching private handler of the
     * given instance.
     */
    static void dispatchDestroy(BasePresenter presenter) {
        presenter.release();
    }

    static void dispatchPause(BasePresenter presenter) {
        presenter.handlePause();
    }

    static void dispatchResume(BasePresenter presenter) {
        presenter.handleResume();
    }

    static void dispatchStop(BasePresenter presenter) {
        presenter.handleStop();
    }

    /**
     * The keyboard is hidden before the subclass's onDestroy, so teardown runs with soft input
     * already dismissed.
     */
    private void release() {
        hideKeyboard();
        onDestroy();
    }

    private void handlePause() {
        onPause();
    }

    private void handleResume() {
        onResume();
    }

    private void handleStop() {
        onStop();
    }

    /**
     * Empty by default; subclasses override only the hooks they need.
     */
    protected void onDestroy() {

    }

    protected void onPause() {

    }

    protected void onResume() {

    }

    protected void onStop() {

    }

    /**
     * The toast is shown by the decoder from the global album configuration, with the action bar
     * host's activity as context.
     */
    public void showMessage(CharSequence message) {
        AlbumFactory.getConfig().getDecoder().showToast(getContext(), message);
    }


    protected final void hideKeyboard() {
        actionBarHost.hideKeyboard();
    }

    protected Context getContext() {
        return actionBarHost.getContext();
    }

    public final Drawable getDrawable(@DrawableRes int resId) {
        return AlbumMediaUtils.getDrawable(actionBarHost.getContext(), resId);
    }

    public final Presenter getPresenter() {
        return presenter;
    }

    public final String getString2(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * The background goes to the bar layout; the colour list goes to the title and both text
     * buttons.
     */
    public final void setActionBarColors(@ColorInt int background, ColorStateList titleColor) {
        actionBarHost.setBackgroundColor(background);
        actionBarHost.setTitleColor(titleColor);
    }

    public final void setLeftText(@StringRes int leftText) {
        actionBarHost.setLeftText(leftText);
    }

    public final void setLeftClickListener(Callback2<View> l) {
        actionBarHost.setLeftClickListener(l);
    }

    /**
     * Takes the colour from the config's navigation bar style.
     */
    protected void applyNavigationBarColor(AlbumWidget config, Activity activity) {
        StatusBarUtils.setNavigationBarColor(activity, config.getNavigationBarStyle().getColor());
    }

    /**
     * With style 1, dark status bar mode is requested first: if that request fails, the fallback
     * colour is used in place of the configured one, otherwise the configured colour is applied.
     * Any other style applies the configured colour directly.
     */
    protected void applyStatusBarColor(AlbumWidget config, Activity activity) {
        int bg = config.getStatusBarColor();
        if (config.getUiStyle() == 1) {
            boolean success = StatusBarUtils.setStatusBarDarkMode(activity, true);
            if (!success) {
                StatusBarUtils.setStatusBarColor(activity, config.getStatusBarFallbackColor());
            } else {
                StatusBarUtils.setStatusBarColor(activity, bg);
            }
        } else {
            StatusBarUtils.setStatusBarColor(activity, bg);
        }
    }

    public final void setTitle(String title) {
        actionBarHost.setTitle(title);
    }

    public final void setTitleSelected(boolean select) {
        actionBarHost.setTitleSelected(select);
    }

    public void showMessageRes(@StringRes int messageId) {
        AlbumFactory.getConfig().getDecoder().showToastRes(getContext(), messageId);
    }

    public interface PresenterCallback {
        void onShow();

        void onHide();

        void onDismiss();
    }
}
