/*
 * Fills the private chat's right component by passing a PrivateChatMoreIconConfig built from
 * moreClickListener to M, the only element set on that side.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PrivateChatRightConfig(private val moreClickListener: View.OnClickListener) :
    (TopBarComponentKt) -> Unit {
    override fun invoke(right: TopBarComponentKt) {
        right.M(PrivateChatMoreIconConfig(moreClickListener))
    }

}
