/*
 * Configures an a_2.s_2 with the PK-done string resource through e, the send listener through j,
 * the base_top_bar_text_btn_text_color_red colour resource through i and a fixed string through n.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PublishPkBarRightButton(
    private val sendClick: View.OnClickListener,
) : (a_2.s_2) -> Unit {

    override fun invoke(textBtn: a_2.s_2) {
        textBtn.e(R.string.biz_reader_publish_publish_pk_done)
        textBtn.j(sendClick)
        textBtn.i(R.color.base_top_bar_text_btn_text_color_red)
        textBtn.n("tag_read_publish_pk_send")
    }
}
