/*
 * Ad web view container that adds a nested scroll layout and a plugin slot to DefaultWebView. The
 * constructor looks both views up by id. doFullScreen hides or shows the toolbar container and the
 * scroll layout together, and setPlugin inflates a caller's layout into the slot.
 */
package com.netease.sdk.h5default;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import sdk.webview.IdRes2;
import sdk.webview.LayoutRes2;

/**
 * 广告默认容器
 */

public class AdMediaDefaultWebView extends DefaultWebView {

    private static final String TAG = "AdMediaDefaultWebView";

    private  NENestedScrollLayout mLayout;
    private  FrameLayout mPluginView;

    public AdMediaDefaultWebView(Context context) {
        this(context, null);
    }

    public AdMediaDefaultWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMediaDefaultWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up after the super constructor returns. findViewById yields null when an id is
        // absent, and the null checks in doFullScreen allow for that.
        mLayout =  findViewById(IdRes2.scroll_layout);
        mPluginView = findViewById(IdRes2.plugin_view);
    }

    public void doFullScreen(boolean isFull) {
        View toolbarContainer = getToolBarContainer();//设置导航栏可见与不可见

        // In lite mode the toolbar keeps its visibility and only the scroll layout toggles.
        if (toolbarContainer != null && !isLite()) {
            toolbarContainer.setVisibility(isFull ? View.GONE : View.VISIBLE);
        }

        if (mLayout != null) {
            mLayout.setVisibility(isFull ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes2.neweb_sdk_ad_media_default_webview;
    }

    public NENestedScrollLayout getScrollLayout() {
        return mLayout;
    }

    public View setPlugin(@LayoutRes int resId) {
        if (resId != 0) {
            // With a non-null root, inflate attaches the layout to mPluginView and returns
            // mPluginView itself, not the inflated child. A resId of 0 returns null without
            // inflating anything.
            return LayoutInflater.from(getContext()).inflate(resId, mPluginView);
        } else {
            return null;
        }
    }
}
