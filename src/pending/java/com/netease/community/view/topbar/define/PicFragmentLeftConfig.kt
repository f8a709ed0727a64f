/*
 * Fills the left component of the picture screen. K receives the back icon config holding
 * backClick, then G receives the profile config holding profileClick, so each listener stays tied
 * to its own element.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PicFragmentLeftConfig(private val backClick: View.OnClickListener, private val profileClick: View.OnClickListener):(TopBarComponentKt)->Unit{
    override fun invoke(left: TopBarComponentKt) {
        left.K(PicFragmentBackIconConfig(backClick))
        left.G(PicFragmentProfileConfig(profileClick))
    }

}
