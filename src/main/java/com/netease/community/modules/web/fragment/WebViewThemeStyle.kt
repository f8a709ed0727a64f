/*
 * Supplies the web view's theme resources: one progress-bar drawable whatever the dark flag, and a
 * toolbar color read through the app context.
 */
package com.netease.community.modules.web.fragment

import com.netease.cm.core.Core

import app.res.ColorRes2
import app.res.DrawableIds

import com.netease.sdk.h5default.ThemeResources

class WebViewThemeStyle : ThemeResources() {

    override fun getWebviewProgressBgRes(misDark: Boolean): Int {
        return DrawableIds.progress_bar
    }

    override fun getToolbarColor(misDark: Boolean): Int {
        return Core.context().getColor(ColorRes2.bee_BG_FF)
    }
}
