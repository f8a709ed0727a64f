package com.netease.community.modules.edit.image.sticker

/**
 * 贴纸激活状态变化监听接口。
 * 用于监听当前激活的贴纸变化。
 */
interface ActiveListener {

    /**
     * 激活状态变化回调。
     * @param sticker 相关贴纸
     * @param hasActive 是否有激活贴纸
     */
    fun onActiveChanged(sticker: Sticker, hasActive: Boolean)
}
