/*
 * Attaches the stored share listener to the a_2.j_2 it is invoked with through j, and does nothing
 * else.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class ProfileHomeBarShareButton(private val shareClick: View.OnClickListener) : (a_2.j_2) -> Unit {

    override fun invoke(shareBtn: a_2.j_2) {
        shareBtn
                .j(shareClick)
    }
}
