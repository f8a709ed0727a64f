/*
 * Binds one score-library entry to a list row. It picks the icon for the current theme and shows
 * the title as the subtitle. On a tap it opens the library detail screen for the entry's evaLibId
 * and reports the entrance with that same id.
 */
package com.netease.community.biz.square.rankcollection

import android.view.View
import android.view.ViewGroup
import analytics.GalaxyReporter
import app.databinding.ListItemBinding2
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import app.theme.ThemeManager2
import com.netease.community.biz.square.evalib.EvaLibDetailFragment
import com.netease.community.biz.square.rankcollection.bean.EvaLibEntryInfo
import com.netease.newsreader.chat.util.startActivitySafely
import glide.mediastore.ImageSession

class EvaLibEntryViewHolder(requestManager: ImageSession, parent: ViewGroup) :
    ManagedBindingViewHolder<EvaLibEntryInfo, ListItemBinding2>(
        requestManager, parent, LayoutRes2.biz_rank_eva_lib_entry_item
    ) {

    override fun bindItem(itemData: EvaLibEntryInfo) {
        binding.image.run {
            // The image is hidden only when icon is an empty string. A null icon leaves it
            // visible, and darkIcon plays no part in this check, even in dark mode.
            visibility = if (itemData.icon?.isEmpty() == true) View.GONE else View.VISIBLE
            loadImage(
                if (ThemeManager2.getInstance()
                        .isDarkMode()
                ) itemData.darkIcon else itemData.icon
            )
        }

        binding.subtitleText.text = itemData.title
        binding.container.setOnClickListener { v: View ->
            onEvaLibClicked(itemData, v)
        }
    }

    private fun onEvaLibClicked(itemData: EvaLibEntryInfo, v: View) {
        // The intent is built and started with the tapped view's context, so no context is held by
        // the holder between binds.
        EvaLibDetailFragment.createIntentWithRank(
            v.context,
            itemData.evaLibId
        ).startActivitySafely(v.context)
        GalaxyReporter.reportEntranceWithId("榜单聚合页_评分库", itemData.evaLibId)
    }
}
