/*
 * A span in the intro text that, when tapped, first reports a profile-entry event for the uid and
 * then opens that uid's profile.
 */
package com.netease.community.biz.pc

import android.view.View
import analytics.GalaxyReporter
import comment.helper.LinkSpan
import com.netease.community.biz.AppRouter

/**
 * 主页简介中的可点击链接
 */
class IntroLinkSpan(private val uid: String, colorRes: Int) : LinkSpan(colorRes) {
    override fun onClick(widget: View) {
        GalaxyReporter.reportProfileEntry(uid, "", "龙虾主页简介")
        AppRouter.openProfile(widget.context, uid)
    }
}
