/*
 * Configures the picture screen's comment element only by passing commentClick to j. No other
 * property is set here.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PicFragmentCommentConfig(private val commentClick : View.OnClickListener): (a_2.c_2) -> Unit {
    override fun invoke(comment: a_2.c_2) {
        comment.j(commentClick)
    }

}
