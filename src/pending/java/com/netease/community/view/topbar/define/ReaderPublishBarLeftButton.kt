/*
 * Gives an a_2.s_2 the same cancel string resource as PublishPkBarLeftButton through e, then the
 * cancel listener through j.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class ReaderPublishBarLeftButton(
    private val cancelClick: View.OnClickListener,
) : (a_2.s_2) -> Unit {

    override fun invoke(textBtn: a_2.s_2) {
        textBtn.e(R.string.biz_reader_publish_selector_cancel)
        textBtn.j(cancelClick)
    }
}
