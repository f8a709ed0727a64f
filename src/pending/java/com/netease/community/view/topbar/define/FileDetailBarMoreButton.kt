/*
 * More image button for the file detail bar, set up like FileDetailBarBack but with top_bar_more
 * and the reply-more icon.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class FileDetailBarMoreButton(private val commentClick: View.OnClickListener): (a_2.j_2) -> Unit {
    override fun invoke(imageBtn: a_2.j_2) {
        imageBtn.n("top_bar_more")
        imageBtn.a(R.drawable.news_comment_reply_more_icon)
        imageBtn.j(commentClick)
        // Gives the button an accessibility description, read from the app_more string through
        // Core.context().
        imageBtn.setContentDescription(Core.context().getString(R.string.app_more))
    }
}
