package com.netease.community.modules.record.list

/**
 * 列表状态密封类
 */
sealed class ListState {
    /** 加载中 */
    object Loading : ListState()
    
    /** 内容 */
    data class Content(val data: ContentState) : ListState()
    
    /** 错误 */
    data class Error(val message: String? = null) : ListState()
    
    /** 空数据 */
    object Empty : ListState()
}
