/*
 * Callback told whether preview mode is now on or off.
 */
package com.netease.community.view.zoompreview

interface OnPreviewChangedListener {
    /**
     * 预览状态变化
     */
    fun onPreviewChanged(isPreview: Boolean)
}
