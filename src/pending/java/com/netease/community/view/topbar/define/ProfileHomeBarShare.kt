/*
 * Applied to a TopBarComponentKt, it first calls x, then passes a ProfileHomeBarShareButton that
 * keeps the same share listener to V.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class ProfileHomeBarShare(private val shareClick: View.OnClickListener) : (TopBarComponentKt) -> Unit {

    override fun invoke(right: TopBarComponentKt) {
        right.x()
        right.V(ProfileHomeBarShareButton(shareClick))
    }
}
