/*
 * A singleton a_2.i_2 block that calls n with the string top_bar_banner_view.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

object ReaderThemeDetailBarLeftImageBanner: (a_2.i_2.() -> Unit) by {
    n("top_bar_banner_view")
}
