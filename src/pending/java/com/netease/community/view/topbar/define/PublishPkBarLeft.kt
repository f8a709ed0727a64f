/*
 * Passes a new PublishPkBarLeftButton carrying the cancel listener to Z on the TopBarComponentKt
 * it is invoked with.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PublishPkBarLeft(
    private val cancelClick: View.OnClickListener,
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.Z(PublishPkBarLeftButton(cancelClick))
    }
}
