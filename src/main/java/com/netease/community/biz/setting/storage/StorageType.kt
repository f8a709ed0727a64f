package com.netease.community.biz.setting.storage

import app.res.ResourceIds

/**
 * 存储类型枚举
 * (Storage type enum)
 *
 * @param titleResId               列表项标题文案（对应字符串资源ID）
 * @param descResId                列表项描述文案（对应字符串资源ID）
 * @param confirmDialogTitleResId  清理弹窗标题
 * @param confirmDialogDescResId   清理弹窗描述
 */
enum class StorageType(
    val titleResId: Int,
    val descResId: Int,
    val confirmDialogTitleResId: Int,
    val confirmDialogDescResId: Int
) {
    /**
     * 缓存
     */
    CACHE(
        ResourceIds.biz_storage_cache,
        ResourceIds.biz_storage_cache_desc,
        ResourceIds.biz_storage_confirm_clean_cache_title,
        ResourceIds.biz_storage_confirm_clean_cache_desc
    ),

    /**
     * 聊天文件
     */
    CHAT_FILE(
        ResourceIds.biz_storage_chat_file,
        ResourceIds.biz_storage_chat_file_desc,
        ResourceIds.biz_storage_confirm_clean_chat_title,
        ResourceIds.biz_storage_confirm_clean_chat_desc
    ),

    /**
     * 资源
     */
    RESOURCE(
        ResourceIds.biz_storage_resource,
        ResourceIds.biz_storage_resource_desc,
        ResourceIds.biz_storage_confirm_clean_resource_title,
        ResourceIds.biz_storage_confirm_clean_resource_desc
    )
}
