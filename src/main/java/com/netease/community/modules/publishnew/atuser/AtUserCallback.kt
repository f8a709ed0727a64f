/*
 * Callback for picking a user to mention, and for reading back the usernames already selected.
 */
package com.netease.community.modules.publishnew.atuser

import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo

interface AtUserCallback {

    fun onUserSelected(user: GroupUserInfo?)

    fun getSelectedUsers(): MutableList<String>?

}
