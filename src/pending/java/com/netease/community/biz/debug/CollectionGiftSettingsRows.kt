/*
 * Places three navigation buttons in a row for manually opening collection and gift screens. One
 * opens the collection creator, one opens the same creator in edit mode with a fixed sample, and
 * one opens the gift panel. Every click handler passes the activity's host context to a static
 * launcher on the target fragment.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.create.CreateCollectionFragment
import com.netease.community.biz.gift.GiftFragment

internal class CollectionGiftSettingsRows(private val activity: DebugActivity) {

    @Composable
    fun RowScope.CollectionGiftSettingsRows() {
        activity.NavButton("创建合集") {
            openCreateCollection(activity)
        }

        activity.NavButton("编辑合集") {
            openEditCollection(activity)
        }

        activity.NavButton("送礼充值面板") {
            openGiftPanel(activity)
        }
    }

    private fun openCreateCollection(activity: DebugActivity) {
        CreateCollectionFragment.startCreate(activity.getHostContext())
    }

    private fun openEditCollection(activity: DebugActivity) {
        // Sample collection used to open the editor with prefilled data
        CreateCollectionFragment.startEdit(
            activity.getHostContext(),
            CollectionInfoBean(
                id = "123",
                name = "编辑的标题",
                desc = "编辑的简介",
                coverUrl = "http://img1.mifengs.com/2025/06/18/0wYbNyOkQJorad9w4We1PsQuUogsVWER0lqmmtcoa.jpg"
            )
        )
    }

    private fun openGiftPanel(activity: DebugActivity) {
        // The arguments are fixed literals, so every tap opens the panel with the same state.
        GiftFragment.open(
            activity.getHostContext(),
            "giftReward",
            "WFC0797B8V29YYZZ",
            "recImg"
        )
    }
}
