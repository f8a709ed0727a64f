/*
 * Shows a list of named locations in a RecyclerView with an index decoration and a side index bar,
 * and reports the name of a tapped row through a callback. The host sets locations and
 * onLocationSelected on the fragment. onViewCreated attaches the shared lazy layout manager and
 * adapter to the list. onViewReady adds the decoration and, only for a list that DataUtils.valid
 * accepts, fills the index bar and the adapter. Each row holder keeps a reference to the fragment
 * and reads the callback from it when the row is tapped.
 */
package com.netease.community.modules.publishnew.advanced.own.location.select

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import photo.api.Named
import app.binding.DataBindingViewHolder
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.BaseVDBFragment
import app.databinding.IndexListBinding
import app.databinding.SingleTextBinding
import app.card.holder.BaseViewHolder
import ui.index.IndexDecoration
import ui.list2.BaseListAdapter
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.sysinfo.SystemUtils2
import app.theme.ThemeSetter

class SelectorListFragment : BaseVDBFragment<IndexListBinding>() {

    /**
     * One instance is shared by the RecyclerView and the index bar, so jumps made from the bar
     * move the same list that is shown.
     */
    private val layoutManager by lazy {
        createLayoutManager()
    }

    private val adapter by lazy {
        createAdapter()
    }

    /**
     * Read only in onViewReady, so assigning it later does not refill the list or the index bar.
     */
    var locations: List<Named>? = null

    /**
     * Receives the name of the tapped item; while it is null, taps do nothing.
     */
    var onLocationSelected: ((String) -> Unit)? = null

    override fun hasTopBar(): Boolean = false

    override fun getLayoutId3(): Int = LayoutRes2.biz_publish_location_selector_layout

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // The decoration is added even when locations is null or empty, and its header height is
        // 30dp converted to pixels.
        binding.list.addItemDecoration(IndexDecoration(context, locations).also {
            it.setHeaderHeight(DensityUtils.dp2px(30f).toInt())
            it.setTextPadding(0)
            it.setTextColor(ColorRes2.bee_Black33)
            it.setFakeBold(true)
        })
        // When the check fails, the index bar keeps the visibility set by the layout and the
        // adapter gets no items.
        if (DataUtils.valid(locations)) {
            binding.indexBar.visibility = View.VISIBLE
            binding.indexBar.setHintView(binding.hintText)
            binding.indexBar.setIndexEnabled(true)
            binding.indexBar.setLayoutManager(layoutManager)
            binding.indexBar.setIndexData(locations)
            adapter.setItemsAndNotify(locations, true)
        }
    }

    override fun onApplyTheme(
        themeSettingsHelper: ThemeSetter,
        view: View?
    ) {
        super.onApplyTheme(themeSettingsHelper, view)
        // Forces a redraw so the list and its item decorations paint again after a theme change.
        binding.list.invalidate()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter
        // Keep the list's container clear of the navigation bar
        val parent = binding.list.parent as ViewGroup
        parent.setPadding(parent.paddingLeft, parent.paddingTop, parent.paddingRight, parent.paddingBottom + SystemUtils2.getNavigationBarHeight())
    }

    private fun createLayoutManager() = LinearLayoutManager(context)

    private fun createAdapter() = LocationAdapter(this)

    class LocationAdapter(
        private val fragment: SelectorListFragment
    ) : BaseListAdapter<Named, BaseViewHolder<Named>>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<Named> {
            val layoutRes = LayoutRes2.biz_publish_location_select_item_layout
            return LocationViewHolder(parent, fragment, layoutRes)
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder<Named>,
            position: Int
        ) {
            val item = getItem(position)
            holder.setData2(item)
        }

        class LocationViewHolder(
            parent: ViewGroup,
            private val fragment: SelectorListFragment,
            layoutRes: Int
        ) : DataBindingViewHolder<Named, SingleTextBinding>(parent, layoutRes) {
            override fun setData2(itemData: Named) {
                super.setData2(itemData)
                binding.titleView.text = itemData.name
                // The listener is set again on every bind, so a recycled row reports the item it
                // currently shows.
                itemView.setOnClickListener { onItemClick(fragment, itemData, it) }
            }

            private fun onItemClick(
                fragment: SelectorListFragment,
                itemData: Named,
                it: View
            ) {
                // The callback is looked up on the fragment at click time, so a handler replaced
                // after binding is still the one called.
                fragment.onLocationSelected?.invoke(itemData.name)
            }
        }
    }
}
