/*
 * Sets up the settings imageBtn by passing a fixed string to n, the settings badge drawable to a
 * and the caller's listener to j.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class MessageCenterSettingIconConfig(private val iconClick: View.OnClickListener) :
    (a_2.j_2) -> Unit {
    override fun invoke(imageBtn: a_2.j_2) {
        imageBtn.n("top_bar_setting")
        imageBtn.a(R.drawable.biz_message_center_badge_setting_icon)
        imageBtn.j(iconClick)
        // This description is a literal string rather than a string resource, so it stays the same
        // in every locale.
        imageBtn.setContentDescription("设置")
    }

}
