/*
 * Configures the comment element of the file detail top bar by attaching the given click listener.
 * No icon or text is set here.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 文件详情-评论
 *
 */
internal class FileDetailBarCommentIcon(private val commentClick: View.OnClickListener?) : (TopBarElement.Comment) -> Unit {
    override fun invoke(comment: TopBarElement.Comment) {
        with(comment) {
            clickListener(commentClick)
        }
    }
}
