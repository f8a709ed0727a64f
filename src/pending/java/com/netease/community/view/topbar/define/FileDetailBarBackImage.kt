/*
 * Configures the back image button of the file detail top bar: it tags it "top_bar_back", sets the
 * back drawable and attaches the given listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 文件详情-后退
 *
 */
internal class FileDetailBarBackImage(private val backClick: View.OnClickListener?) : (TopBarElement.ImageBtn) -> Unit {
    override fun invoke(imageBtn: TopBarElement.ImageBtn) {
        with(imageBtn) {
            tag("top_bar_back")
            iconRes(R.drawable.base_actionbar_back)
            clickListener(backClick)
        }
    }
}
