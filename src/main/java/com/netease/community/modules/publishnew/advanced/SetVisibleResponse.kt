package com.netease.community.modules.publishnew.advanced

import com.netease.community.modules.publish.api.bean.VisibleRangeInfo
import com.netease.newsreader.common.base.list.IListBean

/**
 * 设置可见范围接口response
 */
data class SetVisibleResponse(var visibleRangeInfo: VisibleRangeInfo? = null) : IListBean
