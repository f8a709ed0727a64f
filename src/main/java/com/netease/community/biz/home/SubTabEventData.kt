package com.netease.community.biz.home

import com.netease.newsreader.common.base.event.IEventData

/**
 * 子Tab项消息。
 */
data class SubTabEventData(
        val subTabType: MessageSubTabType
) : IEventData
