/*
 * Builds the top bar component for a reader detail page, with one image button whose icon is a
 * more icon or a share icon, chosen by showAsMore.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

fun getReaderDetailMenu(showAsMore: Boolean, moreClick: View.OnClickListener): TopBarComponentKt.Component {
    return TopBarComponentKt.Component().apply {
        setup()
        imageBtn {
            icon(if(showAsMore) R.drawable.ic_detail_more_black else R.drawable.share_black_icon)
            clickListener(moreClick)
        }
    }
}
