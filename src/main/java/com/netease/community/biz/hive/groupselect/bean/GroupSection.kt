package com.netease.community.biz.hive.groupselect.bean

import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 群组分组数据类
 */
data class GroupSection(
    val items: List<GroupInfo>? = null, // 群组列表
    val state: Int? = null // 状态
) : IPatchBean, IGsonBean
