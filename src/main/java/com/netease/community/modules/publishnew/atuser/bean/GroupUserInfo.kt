/*
 * A user record that adds an introduction and a group name to BaseUserInfo.
 */
package com.netease.community.modules.publishnew.atuser.bean

import com.netease.newsreader.common.bean.BaseUserInfo

class GroupUserInfo : BaseUserInfo() {
    var introduction: String? = null
    var userGroupName: String? = ""
}
