package com.netease.community.biz.hive.groupselect

import com.netease.newsreader.chat.session.group.bean.GroupInfo

/**
 * 群组选择回调接口
 * 当用户选择了某个群组时触发
 */
fun interface GroupSelectCallback {
    
    /**
     * 群组选择后的回调处理
     * @param groupInfo 被选中的群组信息
     */
    fun onGroupSelected(groupInfo: GroupInfo)
}
