/*
 * Lets the user pick a country or region from a list inside a `FragmentPagePanel`, with grouped
 * headers and a side index bar. The data comes only from a bundled asset: `buildRequest` returns
 * null, and loading starts by hand at the end of `onViewCreated` once the list views are wired.
 * `loadLocalData` flattens the asset's groups into one list, giving each item its group's title
 * and an index tag. `onSuccess2` then builds the header decoration and index bar from that list.
 * Picking an item first notifies the listener set through `setOnSelectListener`, then closes the
 * panel that `onPanelShow` handed over.
 */
package com.netease.community.biz.account.login

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.verify.countryselect.CountryListBean
import com.netease.community.verify.countryselect.SelectCountryBean
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import actionbar.createCloseBar
import app.databinding.SchoolIndexBinding
import app.io.FileUtil
import app.net.volley.BaseRequest
import app.pager.PanelListener
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.sysinfo.SystemUtils2
import app.util3.JsonUtils
import topbar.SectionBuilder
import ui.index.IndexDecoration

class LoginCountrySelectorFragment : BaseRequestVDBFragment<List<SelectCountryBean>, SchoolIndexBinding>() , PanelListener {
     /**
      * Set only by `onPanelShow`. Until then, close and select taps do not dismiss anything.
      */
     var countryPanel: FragmentPagePanel? = null
        private set

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_login_country_selector_layout
    }

    /**
     * Returns false so the load starts only after `onViewCreated` has attached the layout manager
     * and adapter.
     */
    override fun shouldLoadOnCreate(): Boolean {
        return false
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun createTopBar(): SectionBuilder? {
        val theNewTopBar = createCloseBar(this, "选择国家和地区", View.OnClickListener {
            onCloseClicked(it)
        })
        return theNewTopBar
    }

    private fun onCloseClicked(view: View) {
        countryPanel?.let {
            it.goBackOrDismiss()
        }
    }

    /**
     * Each group's items get the group title and the title's first character as `baseIndexTag`,
     * and items stay in asset order, group by group. For example, a group titled "A" with two
     * items yields two items, both with title "A" and tag "A". A null title gives both fields an
     * empty string.
     */
    override fun loadLocalData(): List<SelectCountryBean>? {
        val readAssetText = FileUtil.readAssetText(context, "loginRegionCode.json")
        val data = mutableListOf<SelectCountryBean>()
        val parseList = JsonUtils.fromJsonToken<List<CountryListBean>>(readAssetText,
            object : TypeToken<List<CountryListBean>>() {}
        )
        parseList?.forEach {
            it.items.forEach { cbean ->
                cbean.title = it.title ?: ""
                // A null or empty title gives an empty tag rather than failing.
                val c = it.title?.firstOrNull()?.toString()  ?: ""
                cbean.baseIndexTag = c
            }
            data.addAll(it.items)
        }
        return data
    }

    /**
     * Returning null means no network request, so the list comes only from `loadLocalData`.
     */
    override fun buildRequest(refresh: Boolean): BaseRequest<List<SelectCountryBean>>? {
        return null
    }

    /**
     * One shared instance is used by both the RecyclerView and the index bar. This lets index taps
     * scroll the same list that is on screen.
     */
    private val layoutManager by lazy {
        createLayoutManager()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            val parent = recyclerView.parent as ViewGroup
            // The list's parent gains bottom padding equal to the navigation bar height, added on
            // top of its existing padding, so the last rows stay above the bar.
            val extraPadding = SystemUtils2.getNavigationBarHeight()
            parent.setPadding(
                parent.paddingLeft,
                parent.paddingTop,
                parent.paddingRight,
                parent.paddingBottom + extraPadding
            )
        }
        requestWithCallback(null)

    }

    override fun onSuccess2(response: List<SelectCountryBean>?) {
        super.onSuccess2(response)
        // A response that fails `DataUtils.valid` only turns on the empty state. No decoration,
        // index bar or adapter items are set then.
        if (DataUtils.valid(response)) {
            binding.run {
                // The decoration draws 30dp group headers, with no text padding and bold text,
                // from the same list that feeds the index bar.
                val decoration: IndexDecoration = IndexDecoration(context, response)
                decoration.setHeaderHeight(DensityUtils.dp2px(30f).toInt())
                decoration.setTextPadding(0)
                decoration.setTextColor(ColorRes2.milk_black33)
                decoration.setFakeBold(true)
                recyclerView.addItemDecoration(decoration)
                run {
                    indexBar.visibility = View.VISIBLE
                    indexBar.emptyView = emptyText
                    // The index bar shows `emptyText` as its empty view, and it shares the layout
                    // manager so it can drive the list's position.
                    indexBar.sticky = true
                    indexBar.setLayoutManager(layoutManager)
                    indexBar.items = response
                }
            }
            adapter.setItemsAndNotify(response, true)
        } else {
            setEmptyLoading(true)
        }
    }

    private fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    private val adapter by lazy {
        CountrySelectAdapter(
            object : CountrySelectCallback {
                // The listener is told before the panel closes. With no listener, a tap only
                // closes the panel, and with no panel it only notifies.
                override fun onCountrySelected(country: SelectCountryBean) {
                    selectListener?.onCountrySelected(country)
                    countryPanel?.let {
                        it.goBackOrDismiss()
                    }
                }
            }
        )
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        countryPanel = dialog
    }

    private var selectListener: CountrySelectCallback? = null

    fun setOnSelectListener(select: CountrySelectCallback) {
        selectListener = select
    }
}
