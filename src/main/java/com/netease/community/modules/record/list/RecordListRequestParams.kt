package com.netease.community.modules.record.list

/**
 * 列表请求参数
 * 业务层：定义请求列表数据所需的参数信息
 */
data class RecordListRequestParams(
    val userId: String?,
    val cursor: String?,
    val loadType: LoadType,
    val sortType: SortType,
    val targetId: String?,              // 跳转目标ID
    val initialLoad: Boolean,           // 是否初始加载
)
