/*
 * Configures the more image button of the file detail top bar with the tag "top_bar_more", the
 * more icon, the given listener and a content description.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 文件详情-更多
 *
 */
internal class FileDetailBarMoreImage(private val commentClick: View.OnClickListener?):(TopBarElement.ImageBtn)->Unit{
    override fun invoke(imageBtn: TopBarElement.ImageBtn) {
        with(imageBtn) {
            tag("top_bar_more")
            iconRes(R.drawable.news_comment_reply_more_icon)
            clickListener(commentClick)
            // The description is read from string resources through Core.context() each time
            // invoke runs.
            contentDescription = Core.context().getString(R.string.app_more)
        }
    }

}
