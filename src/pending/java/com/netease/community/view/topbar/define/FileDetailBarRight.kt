/*
 * Fills the right area of the file detail top bar with a comment element, then a more image
 * button.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 文件详情-右边区域
 *
 */
internal class FileDetailBarRight(private val commentClick: View.OnClickListener?) : (TopBarComponentKt) -> Unit {
    override fun invoke(right: TopBarComponentKt) {
        with(right) {
            comment(FileDetailBarCommentIcon(commentClick))
            // The same commentClick listener is attached to both the comment element and the more
            // button.
            imageBtn(FileDetailBarMoreImage(commentClick))
        }
    }
}
