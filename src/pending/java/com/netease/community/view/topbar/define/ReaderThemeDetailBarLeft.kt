/*
 * Through delegation, instances act as TopBarComponentKt receiver functions; invoking one calls
 * p(fragment, true), then passes the two singleton blocks to b0 and I.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class ReaderThemeDetailBarLeft(private val fragment: Fragment) : (TopBarComponentKt.() -> Unit) by {
    p(fragment, true)
    b0(ReaderThemeDetailBarLeftBack)
    I(ReaderThemeDetailBarLeftImageBanner)
}
