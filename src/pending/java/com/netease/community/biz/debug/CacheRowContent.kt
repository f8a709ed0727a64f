/*
 * Draws a debug row with two buttons: one clears the Glide cache through DebugActions, and the
 * other calls CommonConfigDefault.removeClawFigureGuided and confirms with a toast.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault

import callback.ClickCallback

class CacheRowContent(
    private val activity: DebugActivity

) : ClickCallback {

    @Composable
    fun RowScope.renderCacheRow() {
        // invokeNavButton is resolved on DebugActivity through with, while the RowScope receiver
        // stays available for layout.
        with(activity) {
            invokeNavButton(title = "清除Glide缓存", onClick = { clearGlideCache(activity) })
            invokeNavButton(title = "清除龙虾形象引导SP", onClick = { resetClawFigureGuide(activity) })
        }
    }

    @Composable
    override fun RowScope.invoke() {
        renderCacheRow()
    }

    private fun clearGlideCache(activity: DebugActivity) {
        DebugActions.clearGlideCache(activity.hostContext)
    }

    private fun resetClawFigureGuide(activity: DebugActivity) {
        CommonConfigDefault.removeClawFigureGuided()
        ToastUtils.showToast(activity.hostContext, "龙虾形象引导已重置")
    }
}
