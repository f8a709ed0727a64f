package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

/**
 * This singleton has no state, so every caller shares one instance.
 */
internal object ProfileHomeUserProfileConfig : (a_2.v_2) -> Unit {
    override fun invoke(userProfile: a_2.v_2) {
        // The user profile element keeps its default settings.
    }

}
