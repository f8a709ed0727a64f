/*
 * Static helpers for DefaultTopBarStateImpl.render. They build a component view for a builder, tag
 * it with the slot id that the measure and layout code look up, and extend the bar under the
 * status bar when the config's style asks for it.
 */
package com.netease.newsreader.common.base.view.topbar.impl.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.common.base.view.topbar.impl.component.LinearComponentImpl;

import app.res.DimenIds;
import app.res.ViewIds;
import app.sysinfo.StatusBarHelper;
import app.sysinfo.SystemUtils2;

import topbar.TopBarBuilder;

import ui.topbar.TopBarConfig;

import upload.listener.UploadListener;

public class TopBarStateUtils {
    static void applyImmersivePadding(View view, TopBarConfig callback) {
        if (view == null || callback == null) {
            return;
        }
        // 0x10: immersive style flag
        if ((callback.getStyle() & 0x10) != 0) {
            // Extend the bar below the status bar
            if (StatusBarHelper.supportsStatusBarColor()) {
                // The status bar height is added to whatever top padding the view already has.
                view.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop() + SystemUtils2.getStatusBarHeight(),
                        view.getPaddingRight(),
                        view.getPaddingBottom()
                );
                // The params are replaced by new FrameLayout ones with the action-bar height plus
                // the status bar height, so any other settings in the old params are dropped.
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, view.getResources().getDimensionPixelOffset(DimenIds.base_action_bar_height) + SystemUtils2.getStatusBarHeight()));
            }
        }
    }

    public static UploadListener createComponent(Context context, TopBarBuilder model) {
        // Only a SimpleTopBarBuilder yields a component; any other builder, or null, returns null.
        if (model instanceof TopBarBuilder.SimpleTopBarBuilder) {
            return new LinearComponentImpl(context);
        }
        return null;
    }

    public static void setComponentId(String type, UploadListener component) {
        if (!TextUtils.isEmpty(type)) {
            // An empty or null type, or one outside the three slot keys, leaves the view's id
            // unchanged.
            switch (type) {
                case "component_left":
                    component.getSelf().setId(ViewIds.news_top_bar_default_state_left);
                    break;
                case "component_middle":
                    component.getSelf().setId(ViewIds.news_top_bar_default_state_middle);
                    break;
                case "component_right":
                    component.getSelf().setId(ViewIds.news_top_bar_default_state_right);
                    break;
            }
        }
    }
}
