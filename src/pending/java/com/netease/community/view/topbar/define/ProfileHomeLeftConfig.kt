/*
 * Fills the profile home's left component. q gets the Fragment, then d0 gets the shared
 * ProfileHomeUserProfileConfig object, whose invoke leaves the element at its defaults.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class ProfileHomeLeftConfig(private val fragment: Fragment):(TopBarComponentKt)->Unit{
    override fun invoke(left: TopBarComponentKt) {
        left.q(fragment)
        left.d0(ProfileHomeUserProfileConfig)
    }

}
