/*
 * A drawer row that shows one AI tool entry. bind fills in the title and hides the divider on the
 * last row. Tapping the row opens the item's skipUrl and logs its title, and the icon follows the
 * theme.
 */
package com.netease.community.biz.pc.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import analytics.GalaxyReporter
import app.databinding.HomeDrawerItemBinding
import app.res.bindThemeCallbacks
import app.theme.ThemeManager2
import com.netease.community.base.config.AiToolItem
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.util.setVisible

class DrawerItemView(context: Context?, attrs: AttributeSet? = null): RelativeLayout(context, attrs) {

    companion object {
        private fun onItemClick(view: DrawerItemView, item: AiToolItem?, v: View?) {
            AppRouter.openUrl(view.context, item?.skipUrl)
            GalaxyReporter.logUcxEvent(item?.title)
        }

        private fun loadIcon(view: DrawerItemView, item: AiToolItem?) {
            if (ThemeManager2.getInstance().isDarkMode) {
                view.binding.avatarImage.loadImage(item?.iconDark)
            } else {
                view.binding.avatarImage.loadImage(item?.icon)
            }
        }
    }

    /**
     * The binding is inflated and attached to this layout at construction, so it is ready before
     * bind is called.
     */
    private val binding = HomeDrawerItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(aiToolItem: AiToolItem?, isLast: Boolean) {
        binding.nameText.text = aiToolItem?.title
        binding.bizDrawerMenuItemDivider.setVisible(!isLast)

        binding.root.setOnClickListener { v ->
            onItemClick(this, aiToolItem, v)
        }

        // Icon loading is registered through bindThemeCallbacks, and each run picks iconDark in
        // dark mode and icon otherwise.
        bindThemeCallbacks {
            loadIcon(this, aiToolItem)
        }
    }

}
