/*
 * Inflates a state page from a ViewStub the first time setVisible(true) is called, then pushes the
 * stored image, title, buttons, theme, background and nested-scroll flag into the CommonStateView
 * found inside it. Settings made before inflation are applied once, in bindView. After inflation,
 * setConfig, setTitleAndButton and refreshTheme update the view directly. Callbacks go to a
 * StateCallback, and only one that is also a StateClickListener receives clicks on the individual
 * parts.
 */
package com.netease.newsreader.common.base.stragety.emptyview;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.netease.cm.core.utils.DensityUtils;

import app.res.ViewIds;
import res.AppLayouts;

import app.touch.ViewUtils;

public class StateViewController {
    private ViewStub viewStub;
    private View inflatedView;
    @DrawableRes
    private int imageRes;
    @StringRes
    private int titleRes;
    @StringRes
    private int buttonRes;
    @StringRes
    private int secondTextRes;
    @ColorRes
    private int secondColorRes;
    @DrawableRes
    private int secondIconRes;
    /**
     * Layout given to the ViewStub. If it has no view with the common_state_view id, only the root
     * click and the inflation callbacks apply.
     */
    protected int layoutResId;
    /**
     * Never changed here, so every setVisible call after inflation stretches the state view to
     * full height with its spacers shown.
     */
    private boolean fullScreen = true;
    private boolean nestedScrollEnabled = false;//是否启用嵌套滑动，默认是false
    private boolean actionBarEnabled;
    private StateCallback listener;
    private CommonStateView stateView;
    private int themeStyle;//0-新闻阅读 1-纯黑 2-跟随系统变化
    @DrawableRes
    private int backgroundRes;

    /**
     * Convenience form with no action bar.
     */
    public StateViewController(ViewStub stub, @DrawableRes int img, @StringRes int title, @StringRes int btn, StateClickListener listener) {
        this(stub, img, title, btn, listener, false);
    }

    /**
     * Reads the config once at construction and keeps its listener as the callback.
     */
    public StateViewController(ViewStub stub, @NonNull StateConfig config) {
        this(stub, config.getImageRes(), config.getTitleRes(), config.getButtonRes(), config.getListener(), false);
    }

    public StateViewController(ViewStub stub, @DrawableRes int img, @StringRes int title, @StringRes int btn, StateClickListener listener, boolean needActionBar) {
        this.viewStub = stub;
        this.layoutResId = AppLayouts.news_base_state_view;
        this.listener = listener;
        this.imageRes = img;
        this.titleRes = title;
        this.buttonRes = btn;
        this.actionBarEnabled = needActionBar;
    }

    /**
     * Runs once, right after inflation.
     */
    private void bindView() {
        if (inflatedView != null) {
            // Root clicks reach any StateCallback, including one that is not a StateClickListener.
            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onRootClick();
                    }
                }
            });
            stateView = inflatedView.findViewById(ViewIds.common_state_view);
            StateClickListener clickListener = null;
            // Only a StateClickListener is handed to the view, so a plain StateCallback receives
            // no part clicks and no onStyleUpdate from the view.
            if (listener != null && listener instanceof StateClickListener) {
                clickListener = (StateClickListener) listener;
            }
            if (stateView != null) {
                // Theme and background must be set before setStateWithSecondButton, because its
                // closing refreshTheme reads them.
                stateView.setNestedScrollingEnabled(nestedScrollEnabled);
                stateView.setStateViewTheme(themeStyle);
                stateView.setBackgroundRes(backgroundRes);
                stateView.setStateWithSecondButton(imageRes, titleRes, buttonRes, secondTextRes, secondColorRes, secondIconRes, clickListener);
                stateView.setActionBarEnable(actionBarEnabled);
            }
            // For a StateClickListener, onStyleUpdate therefore runs twice here: once with the
            // state view from its refreshTheme, and once with the inflated root.
            if (listener != null) {
                listener.onViewInflated(inflatedView);
                listener.onStyleUpdate(inflatedView);
            }
        }
    }

    /**
     * A StateClickListener is skipped because stateView.refreshTheme already notifies it; a plain
     * StateCallback, which the view never sees, is notified with the inflated root.
     */
    public void refreshTheme() {
        if (listener != null && inflatedView != null && !(listener instanceof StateClickListener)) {
            listener.onStyleUpdate(inflatedView);
        }
        if (stateView != null) {
            stateView.refreshTheme();
        }
    }

    public CommonStateView getStateView() {
        return stateView;
    }

    public View getInflatedView() {
        return inflatedView;
    }

    /**
     * Read only in bindView, so it must be set before the first setVisible(true).
     */
    public void setNestedScrollingEnabled(boolean nestedScrollingEnabled) {
        this.nestedScrollEnabled = nestedScrollingEnabled;
    }

    /**
     * Must be set before the first setVisible(true); a value of 0 or below prevents inflation.
     */
    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Read only in bindView; after inflation, use getStateView to change the theme.
     */
    public StateViewController setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    /**
     * Inflates at most once, since a ViewStub can be inflated only once and inflatedView guards
     * that. Hiding before the first show does nothing because there is no view yet.
     */
    public void setVisible(boolean visible) {
        if (visible && inflatedView == null && viewStub != null && layoutResId > 0) {
            viewStub.setLayoutResource(layoutResId);
            inflatedView = viewStub.inflate();
            if (inflatedView != null) {
                bindView();
            }
        }

        if (stateView != null) {
            stateView.setFullScreen(fullScreen);
        }

        ViewUtils.setVisibility(inflatedView, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The height is in dp and converted to pixels; for example, 200 at a density of 3 gives 600
     * px.
     */
    public void showWithHeight(int DpHeight) {
        setVisible(true);
        if (inflatedView != null) {
            inflatedView.getLayoutParams().height = (int) DensityUtils.dp2px(DpHeight);
            inflatedView.requestLayout();
        }
    }

    /**
     * Ignores null, and before inflation the config is dropped because it is not stored anywhere.
     */
    public void setConfig(StateConfig config) {
        if (null == config) {
            return;
        }
        if (stateView != null) {
            stateView.setState(config.getImageRes(), config.getTitleRes(), config.getButtonRes(), config.getListener());
        }
    }

    /**
     * Reuses the image from construction. buttonRes is stored for a later bindView, but the title
     * is not, so before inflation only the button change survives.
     */
    public void setTitleAndButton(String title, int titleIcon, int btnRes) {
        this.buttonRes = btnRes;
        StateClickListener clickListener = null;
        if (listener != null && listener instanceof StateClickListener) {
            clickListener = (StateClickListener) listener;
        }
        if (stateView != null) {
            stateView.setStateFull(imageRes, title, titleIcon, btnRes, clickListener);
        }
    }

    /**
     * Must be called after inflation has found the state view.
     */
    public void setLinkText(CharSequence linkText) {
        stateView.setLinkText(linkText);
    }

    /**
     * Base callback covering inflation, taps on the root, and style refreshes.
     */
    public interface StateCallback {
        void onViewInflated(View stateLayoutView);

        void onRootClick();

        void onStyleUpdate(View stateLayoutView);
    }

    public interface StateClickListener extends StateCallback {
        void onImageClick(View clickView);

        void onButtonClick(View clickView);

        void onTitleClick(View clickView);

        void onSecondButtonClick(View clickView);
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class StateClickAdapter implements StateClickListener {
        @Override
        public void onViewInflated(View stateLayoutView) {

        }

        @Override
        public void onImageClick(View clickView) {

        }

        @Override
        public void onButtonClick(View clickView) {

        }

        @Override
        public void onTitleClick(View clickView) {

        }

        @Override
        public void onSecondButtonClick(View clickView) {
        }

        @Override
        public void onRootClick() {

        }

        @Override
        public void onStyleUpdate(View stateLayoutView) {

        }
    }

    /**
     * Holds the values the four-argument constructor takes. A title or button id of 0 hides that
     * part, while an image id of 0 leaves the image unset.
     */
    public interface StateConfig {
        @StringRes
        int getTitleRes();

        @StringRes
        int getButtonRes();

        @DrawableRes
        int getImageRes();

        StateClickListener getListener();
    }
}
