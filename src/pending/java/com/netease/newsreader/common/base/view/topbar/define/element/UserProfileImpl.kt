/*
 * Function object that sets the user-profile key on a cell, then runs the initializer, which may
 * override that key.
 */
package com.netease.newsreader.common.base.view.topbar.define.element

class UserProfileImpl(private val init: TopBarElement.UserProfile.() -> Unit) :
    (TopBarElement.UserProfile) -> Unit {
    override fun invoke(cell: TopBarElement.UserProfile) {
        cell.apply {
            setKey("top_bar_user_profile")
            init()
        }
    }
}
