package com.netease.community.biz.setting.storage

import com.netease.newsreader.common.base.list.IListBean

/**
 * 存储空间管理项数据类
 * (Storage item bean)
 *
 * @param type        存储类型（缓存、聊天文件、资源）
 * @param sizeBytes   占用大小（字节）
 * @param isCleaning  是否正在清理中
 */
data class StorageItemBean(
    val type: StorageType,
    val sizeBytes: Long = 0L,
    val isCleaning: Boolean = false,

    ) : IListBean {

}
