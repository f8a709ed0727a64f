/*
 * Configures an a_2.q_2 with a literal text through k, the biz_publish_title_guide_icon drawable
 * through a, and the guide listener through j.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class ReaderPublishBarMiddleTitle(
        private val guideClick: View.OnClickListener
) : (a_2.q_2) -> Unit {

    override fun invoke(readerPublish: a_2.q_2) {
        // The text is a hard-coded literal here, while the other buttons and titles take string
        // resources.
        readerPublish.k("发动态")
        readerPublish.a(R.drawable.biz_publish_title_guide_icon)
        readerPublish.j(guideClick)
    }
}
