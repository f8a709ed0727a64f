/*
 * Works like PublishPkBarRightButton but passes the biz_reader_publish_publish string resource and
 * a different fixed string to n. It sets the same colour resource and the send listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class ReaderPublishBarRightButton(
        private val sendClick: View.OnClickListener
) : (a_2.s_2) -> Unit {

    override fun invoke(textBtn: a_2.s_2) {
        textBtn.e(R.string.biz_reader_publish_publish)
        textBtn.j(sendClick)
        textBtn.i(R.color.base_top_bar_text_btn_text_color_red)
        textBtn.n("top_bar_read_publish_send")
    }
}
