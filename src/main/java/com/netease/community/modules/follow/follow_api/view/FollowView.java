/*
 * A follow button whose look and behaviour come from a pluggable FollowItemHolder, which is
 * resolved by style name through FollowStyleRegistry. The holder supplies the layout id and binds
 * child views, then receives click, load and theme events. A click passes through
 * shouldLoadOnClick, which disables the view while a load runs, and onLoadStateChanged re-enables
 * it, refreshes the theme and can hide the view once the user is followed. FollowViewBuilder
 * configures an existing view and applies the data last.
 */
package com.netease.community.modules.follow.follow_api.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.community.utils.AccessibilityHelper;
import com.netease.newsreader.common.base.view.status.StatusDataHolder;
import com.netease.newsreader.common.base.view.status.StatusView;

import follow.status.FollowStatusUtils;

import follow2.FollowApi;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;

import app.res.StyleableIds;

import app.theme.ThemeRefreshable;

import app.touch.ViewUtils;

/**
 * 关注按钮.
 */
public class FollowView extends StatusView<FollowParams> implements ThemeRefreshable {

    /**
     * Every layout, binding, theme and accessibility call goes to this holder, so it must be
     * resolved before any of them runs.
     */
    private FollowItemHolder style;

    /**
     * When true, onLoadStateChanged hides the view while the target is followed and shows it
     * otherwise.
     */
    private boolean autoHide = false;

    private String lottieRes = "";

    /**
     * The provider comes from the registry, with fallback to "default". The current holder is
     * swapped for provider.getItem() only if provider.accepts(style) agrees, otherwise it is kept,
     * and the method returns the field itself.
     */
    private FollowItemHolder resolveStyle(String clsName) {
        FollowHolderProvider provider = FollowStyleRegistry.getInstance().getStyle(clsName);
        if (provider.accepts(style)) {
            this.style = provider.getItem();
        }
        return style;
    }
    public FollowView(@NonNull Context context) {
        super(context);
    }
    public FollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initChildViews() {
        style.bindView(this);
    }

    /**
     * Passes the click to the base StatusView handling, and onContentClick routes through here.
     */
    private void initStatusView(View view) {
        super.onContentClick(view);
    }

    @Override
    protected StatusDataHolder<FollowParams> createDataHolder() {
        return FollowApi.newStatusAdapter();
    }

    /**
     * Null params count as not following. Otherwise FollowStatusUtils decides from the stored
     * follow status.
     */
    private boolean isFollowing(FollowParams params) {
        if (params == null) {
            return false;
        }
        params.getFollowUserId();
        return FollowStatusUtils.isFollowed(params.getFollowStatus());
    }

    @Override
    protected void onContentClick(View view) {
        initStatusView(view);
    }

    /**
     * The state argument is not read. The view is re-enabled after shouldLoadOnClick disabled it,
     * the holder is notified, and the theme is refreshed before auto-hide is applied.
     */
    @Override
    protected void onLoadStateChanged(boolean state) {
        if (dataHolder == null) {return;}
        FollowParams params = dataHolder.getData();
        if (params == null) {return;}
        this.setEnabled(true);
        style.onUnfollowClick(params);
        refreshTheme();
        if (autoHide) {
            if (isFollowing(params)) {
                ViewUtils.setGone(this);
            } else {
                ViewUtils.show(this);
            }
        }


    }

    /**
     * A load starts only when the data holder exists, is available for this context and has data.
     * The view is then disabled until onLoadStateChanged turns it back on.
     */
    @Override
    protected boolean shouldLoadOnClick() {
        if (dataHolder != null && dataHolder.isAvailable(getContext()) && (dataHolder.getData() != null)) {
            style.onFollowClick(dataHolder.getData());
            this.setEnabled(false);
            return true;
        }
        return false;
    }


    private void setAutoHide(boolean newVal) {this.autoHide = newVal;}

    private void setLottieRes(String lottieRes) {
        this.lottieRes = lottieRes;
    }

    /**
     * Reads the follow_style attribute and recycles the TypedArray before resolving, and a missing
     * attribute passes null to the registry lookup.
     */
    @Override
    protected void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.FollowView);
        String styleClz = typedArray.getString(StyleableIds.FollowView_follow_style);
        typedArray.recycle();
        style = resolveStyle(styleClz);
    }
    public boolean isAutoHide() {
        return this.autoHide;
    }
    /**
     * After the holder is swapped, old children are removed and the holder's layout is inflated
     * again, so child views must be bound afresh.
     */
    public void changeStyle(String clsOrAlias) {
        this.style = resolveStyle(clsOrAlias);
        this.removeAllViews();
        inflate(getContext(), getLayoutResId(), this);
        initChildViews();

    }

    public String getLottieRes() {
        return lottieRes;
    }

    /**
     * The layout id is whatever the current holder's getPosition returns, so it changes with the
     * style.
     */
    @Override
    protected int getLayoutResId() {
        return style.getPosition();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Hands the current follow status to the holder, and does nothing when there is no data holder
     * or no data.
     */
    @Override
    public void refreshTheme() {
        if (dataHolder == null) {return;}
        FollowParams params = dataHolder.getData();
        if (params == null) {return;}
        int followStatus = params.getFollowStatus();
        style.setPosition(followStatus);
    }



    /**
     * Delegates to the holder when it implements ContentDescriptionProvider, and otherwise returns
     * an empty string instead of the View default.
     */
    @Override
    @SuppressLint("GetContentDescriptionOverride")
    public String getContentDescription() {
        if (style instanceof AccessibilityHelper.ContentDescriptionProvider) {
            return ((AccessibilityHelper.ContentDescriptionProvider) style).getContentDescription();
        }
        return "";
    }

    /**
     * Configures an existing FollowView rather than creating one, so setView must be called or
     * build returns null.
     */
    public static class FollowViewBuilder {

        private FollowParams params;
        private PerformBlocker block;
        private StatusCallback<FollowParams> callback;
        private boolean autoHide;
        private String style;
        private FollowView view;
        private String lottieRes;

        public FollowViewBuilder setParams(FollowParams params) {
            this.params = params;
            return this;
        }

        public FollowViewBuilder setBlock(PerformBlocker block) {
            this.block = block;
            return this;
        }

        public FollowViewBuilder setCallback(StatusCallback<FollowParams> callback) {
            this.callback = callback;
            return this;
        }

        public FollowViewBuilder setStyle(String style) {
            this.style = style;
            return this;
        }

        public FollowViewBuilder setView(@NonNull FollowView followView) {
            this.view = followView;
            return this;
        }

        /**
         * The order matters: the blocker and callback are set first, then the style change
         * re-inflates the layout, and applyData runs last so the data binds to the final children.
         */
        public FollowView build() {
            if (view != null) {
                view.setBlockBeforePerform(block);
                view.setCallback(callback);
                applyAutoHide(view, autoHide);
                if (DataUtils.valid(lottieRes)) { applyLottieRes(view, lottieRes); }
                if (DataUtils.valid(style)) { view.changeStyle(style); }
                view.applyData(params);
            }
            return view;
        }
    }

    /**
     * These static helpers can reach the private setters because they sit in the same class.
     */
    private static void applyAutoHide(FollowView followView, boolean autoHide) {
        followView.setAutoHide(autoHide);
    }

    private static void applyLottieRes(FollowView followView, String lottieRes) {
        followView.setLottieRes(lottieRes);

    }
}
