/*
 * Applied to a TopBarComponentKt, it hands M a new GroupChatMoreImageBtn built around the nullable
 * listener, which is passed on without a null check.
 */
package com.netease.community.view.topbar.define

import android.view.View

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class GroupChatRight(private val moreClickListener: View.OnClickListener?) : (TopBarComponentKt) -> Unit{

    override fun invoke(right: TopBarComponentKt) {
        right.M(GroupChatMoreImageBtn(moreClickListener))
    }
}
