/*
 * Hands the caller's click listener to the comment element's j and sets nothing else on it.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class FileDetailBarCommentAction(private val commentClick: View.OnClickListener): (a_2.c_2) -> Unit {
    override fun invoke(comment: a_2.c_2) {
        comment.j(commentClick)
    }
}
