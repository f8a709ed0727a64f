/*
 * Passes the stored string to k of an a_2.u_2; this.title is needed because the parameter shadows
 * the property.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class GroupChatCloseTitle(private val title:String) : (a_2.u_2) -> Unit{
    override fun invoke(title: a_2.u_2) {
        title.k(this.title)
    }
}
