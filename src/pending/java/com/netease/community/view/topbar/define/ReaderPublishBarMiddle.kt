/*
 * Wraps the guide listener in a new ReaderPublishBarMiddleTitle and passes it to T on the
 * TopBarComponentKt it is invoked with.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class ReaderPublishBarMiddle(
        private val guideClick: View.OnClickListener
) : (TopBarComponentKt) -> Unit {

    override fun invoke(middle: TopBarComponentKt) {
        middle.T(ReaderPublishBarMiddleTitle(guideClick))
    }
}
