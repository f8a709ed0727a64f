/*
 * Describes the bottom navigation entries and inflates their views. Each NavTab subtype fixes a
 * tag string and reads its label from Core.context() when constructed, so that context must be
 * ready before a tab is created. The companion inflates a data-bound item for a tab, giving it the
 * view model, index and tab, and assigns a fixed view id by tag; the publish entry uses its own
 * layout. Two binding adapters turn a Pair of indicator type and count into badge number and red
 * dot visibility.
 */
package com.netease.community.biz.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.databinding.BaseDataBinding
import app.databinding.HomeHeaderBinding
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.cm.core.Core

/**
 * icon defaults to 0, and none of the subtypes pass one.
 */
sealed class NavTab(val tag: String, val name: String = "", val icon: Int = 0) {

    class HomeNavTab : NavTab("TAG_NAV_HOME", Core.context().getString(ResourceIds.tab_news))

    class SquareNavTab : NavTab("TAG_NAV_SQUARE", Core.context().getString(ResourceIds.tab_square), )

    class PcNavTab : NavTab("TAG_NAV_PC", Core.context().getString(ResourceIds.tab_pc))

    class MessageNavTab : NavTab("TAG_NAV_MESSAGE", Core.context().getString(ResourceIds.tab_message))

    class PublishNavTab : NavTab("TAG_NAV_PUBLISH", Core.context().getString(ResourceIds.tab_publish), )

    companion object NavTabFactory {
        fun inflateNavItem(context: Context, lifecycleOwner: LifecycleOwner, index: Int, tab: NavTab, vm: HomeTabViewModel): View {
            val binding = DataBindingUtil.inflate<HomeHeaderBinding>(LayoutInflater.from(context), LayoutRes2.layout_navigation_item, null, false)
            binding.setItem(vm)
            binding.setCount(index)
            binding.setSection(tab)
            // Without a lifecycle owner, LiveData used in the layout's expressions would not
            // update the bound views.
            binding.lifecycleOwner = lifecycleOwner
            // Known tags map to fixed ids so the item can be found by id. Any other tag, such as
            // TAG_NAV_PUBLISH, keeps the id the layout gave its root.
            binding.getRoot().id = when (tab.tag) {
                "TAG_NAV_HOME" -> ViewIds.main_tab_home
                "TAG_NAV_SQUARE" -> ViewIds.main_tab_square
                "TAG_NAV_PC" -> ViewIds.main_tab_pc
                "TAG_NAV_MESSAGE" -> ViewIds.main_tab_message
                else -> binding.getRoot().id
            }
            return binding.getRoot()
        }

        fun inflatePublishItem(context: Context, lifecycleOwner: LifecycleOwner): View {
            val binding = DataBindingUtil.inflate<BaseDataBinding>(LayoutInflater.from(context), LayoutRes2.layout_navigation_item_post, null, false)
            binding.lifecycleOwner = lifecycleOwner
            binding.root.id = ViewIds.main_tab_publish
            return binding.root
        }

        @JvmStatic
        @BindingAdapter("showTagNumber")
        fun bindTagNumber(tagNumber: TextView, indicator: Pair<IndicatorType, Int>?) {
            // A null indicator counts as NONE with 0. Only NUMBER with a positive value shows the
            // badge: 7 shows "7", 150 shows "99+", and NUMBER with 0 hides it.
            val (type, value) = indicator ?: Pair(IndicatorType.NONE, 0)
            if (type == IndicatorType.NUMBER && value > 0) {
                tagNumber.visibility = View.VISIBLE
                tagNumber.text = if (value > 99) "99+" else value.toString()
            } else {
                tagNumber.visibility = View.GONE
            }
        }

        @JvmStatic
        @BindingAdapter("showTagRedDot")
        fun bindTagRedDot(tagRedDot: ImageView, indicator: Pair<IndicatorType, Int>?) {
            // The count is ignored and only RED_DOT shows the dot, so a NUMBER indicator never
            // shows it.
            val (type, _) = indicator ?: Pair(IndicatorType.NONE, 0)
            if (type == IndicatorType.RED_DOT) {
                tagRedDot.visibility = View.VISIBLE
            } else {
                tagRedDot.visibility = View.GONE
            }
        }
    }
}
