package com.netease.community.modules.record.page

import android.net.Uri

/**
 * 上传状态 - 用于顶部上传指示器
 * 使用 sealed class 确保状态的类型安全
 */
sealed class UploadState {
    
    /**
     * 可见状态 - 显示上传指示器
     * @param thumbnailUri 缩略图URI
     * @param contentPreview 文案预览
     * @param progress 上传进度
     * @param uploadingCount 正在上传的数量
     * @param failedCount 失败的数量
     */
    data class VisibleUploadState(
        val thumbnailUri: Uri?,
        val contentPreview: String?,
        val progress: Int,
        val uploadingCount: Int,
        val failedCount: Int
    ) : UploadState() {
        
        /**
         * 获取状态文本
         * 例如：2个正在上传 1个失败
         */
        fun getStatusText(): String {
            // uploadingCount 2 and failedCount 1 give "2个正在上传 1个失败". When both counts are zero or
            // below, the text is empty.
            val parts = mutableListOf<String>()
            if (uploadingCount > 0) parts.add("${uploadingCount}个正在上传")
            if (failedCount > 0) parts.add("${failedCount}个失败")
            return parts.joinToString(" ")
        }
    }
    
    /**
     * 隐藏状态 - 不显示上传指示器
     */
    object HiddenUploadState : UploadState()
}
