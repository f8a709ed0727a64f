/*
 * Applied to an f_2.a_2, it first passes r a MessageCenterSwingLeft built on the Fragment, then
 * passes s a MessageCenterSwingMiddle built on the view generator.
 */
package com.netease.community.view.topbar.define

import android.view.View

import androidx.fragment.app.Fragment

import com.netease.newsreader.common.base.view.topbar.define.element.f_2

class MessageCenterSwingBar(private val fragment: Fragment,private val generator: ((Boolean) -> View)) :(f_2.a_2)-> Unit{

    override fun invoke(defaultBar: f_2.a_2) {
        defaultBar.r(MessageCenterSwingLeft(fragment))
        defaultBar.s(MessageCenterSwingMiddle(generator))
    }
}
