/*
 * Supplies the message-center bar setup as a function type that the bar builder can call with its
 * default bar. Each invoke builds new left, middle and right configs from the constructor values
 * and passes them to r, s and t in that order.
 */
package com.netease.community.view.topbar.define

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

internal class MessageCenterBarConfig(
    private val fragment: Fragment,
    private val showLineInOneTabParam: Boolean,
    private val insideSpace: Int,
    private val outsideSpace: Int,
    private val iconClick: View.OnClickListener) : (f_2.a_2) -> Unit {
    override fun invoke(defaultBar: f_2.a_2) {
        defaultBar.r(MessageCenterLeftConfig(fragment))
        defaultBar.s(MessageCenterMiddleConfig(showLineInOneTabParam, insideSpace, outsideSpace))
        defaultBar.t(MessageCenterRightConfig(iconClick))
    }

}
