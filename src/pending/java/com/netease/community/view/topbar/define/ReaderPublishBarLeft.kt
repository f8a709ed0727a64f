/*
 * Passes a new ReaderPublishBarLeftButton carrying the cancel listener to Z; it has the same shape
 * as PublishPkBarLeft.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class ReaderPublishBarLeft(
    private val cancelClick: View.OnClickListener,
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.Z(ReaderPublishBarLeftButton(cancelClick))
    }
}
