/*
 * A singleton TopBarComponentKt block with an empty body, so invoking it does nothing.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

object ReaderThemeDetailBarMiddle: (TopBarComponentKt.() -> Unit) by {

}
