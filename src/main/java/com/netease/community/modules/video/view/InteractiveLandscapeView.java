/*
 * Inflates the landscape interaction layout into this frame and turns a tap on its share button
 * into an ActionListener call with code 3 and no payload. Callers can switch the share button's
 * icon and visibility and show or hide the support view, which is found through a small id-keyed
 * view cache. While attached to a window the view is registered with ThemeManager2 as a theme
 * listener, and it is removed again on detach.
 */
package com.netease.community.modules.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;

import app.reader3.ActionListener;

/**
 * 视频横屏页面交互区域，含分享按钮
 */
public class InteractiveLandscapeView extends FrameLayout implements View.OnClickListener, ThemeManager2.ThemeListener {

    private ImageView shareView;

    private ActionListener actionListener;
    private boolean enabled = false;
    /**
     * Holds only views that were found, so an id missing from the layout is searched again on each
     * call.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    public InteractiveLandscapeView(@NonNull Context context) {
        this(context, null);
    }

    public InteractiveLandscapeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractiveLandscapeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, AppLayouts.biz_interactive_landscape_view_layout, this);

        initShareView();
    }

    /**
     * Runs in the constructor right after inflation, so shareView stays set for the rest of the
     * view's life as long as the layout contains share_trigger.
     */
    private void initShareView() {
        shareView = findViewById(ViewIds.share_trigger);
        shareView.setOnClickListener(this);
    }

    public View findCachedView(@IdRes int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                viewCache.put(viewId, view);
            }
        }
        return view;
    }

    @Override
    public void applyTheme(boolean isNight) {

    }

    /**
     * 显示或隐藏 support_view
     *
     * @param hidden 为 true 时隐藏
     */
    public void setSupportViewHidden(boolean hidden) {
        // The layout must contain support_view, because the lookup result is used without a null
        // check.
        if (hidden) {
            findCachedView(ViewIds.support_view).setVisibility(GONE);
        } else {
            findCachedView(ViewIds.support_view).setVisibility(VISIBLE);
        }
    }

    public void setMoreIcon(boolean isDailyModel) {
        // true shows the more icon, false the share icon.
        if (isDailyModel) {
            shareView.setImageResource(DrawableIds.ic_detail_more_white);
        } else {
            shareView.setImageResource(DrawableIds.share_white_icon);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onAction(3, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removal mirrors the registration in onAttachedToWindow, so the view is a theme listener
        // only while attached.
        ThemeManager2.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setShareViewVisibility(int visibility) {
        if (shareView != null) {
            shareView.setVisibility(visibility);
        }
    }
}
