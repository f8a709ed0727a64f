package com.netease.community.biz.hive.groupselect.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 群组选择弹窗响应数据类
 */
data class HiveGroupSelectResponse(
    val showTips: String? = null, // 提示文字
    val group1: GroupSection? = null, // 第一组群组
    val group2: GroupSection? = null // 第二组群组
) : IPatchBean, IGsonBean
