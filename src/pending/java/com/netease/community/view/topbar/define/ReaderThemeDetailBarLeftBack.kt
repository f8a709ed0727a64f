/*
 * A singleton a_2.u_2 block with an empty body, so invoking it does nothing.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

object ReaderThemeDetailBarLeftBack: (a_2.u_2.() -> Unit) by {

}
