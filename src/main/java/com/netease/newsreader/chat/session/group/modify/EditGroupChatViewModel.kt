/*
 * Holds the editable copy of the group's info for EditGroupChatFragment.
 */
package com.netease.newsreader.chat.session.group.modify

import com.netease.newsreader.chat.session.group.bean.GroupInfo
import viewmodel.BaseViewModel

/**
 * Des: 修改群信息
 */
class EditGroupChatViewModel : BaseViewModel() {

    var groupInfo: GroupInfo? = null
}
