package com.netease.community.modules.edit.image.sticker

/**
 * 贴纸可见性变化监听接口。
 * 用于监听贴纸显示/隐藏状态变化。
 */
interface VisibilityListener {

    /**
     * 贴纸可见性变化回调。
     * @param visible 是否可见
     */
    fun onVisibilityChanged(visible: Boolean)
}
