/*
 * Fills the right component of the message-center bar by passing a MessageCenterSettingIconConfig,
 * built from the caller's listener, to K.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class MessageCenterRightConfig(private val iconClick: View.OnClickListener) :
    (TopBarComponentKt) -> Unit {
    override fun invoke(right: TopBarComponentKt) {
        right.K(MessageCenterSettingIconConfig(iconClick))
    }

}
