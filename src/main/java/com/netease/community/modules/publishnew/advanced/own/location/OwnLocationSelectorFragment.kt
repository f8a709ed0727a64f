/*
 * Shows a panel-hosted picker that loads a LocationBean over the network and shows its cities
 * and/or countries as one or two pager tabs. The response goes through onCacheResult, which picks
 * error, empty or pager state; setupPager then hands the bean to SelectorPagerAdapter. Each page
 * is a SelectorListFragment whose selection handler reaches back to this fragment's callback and
 * panel. The panel reference is set only in onPanelShow, so until then the close button and a
 * selection do not dismiss anything.
 */
package com.netease.community.modules.publishnew.advanced.own.location

import actionbar.createCloseBar
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import app.databinding.HomeTabsBinding
import app.net.volley.BaseRequest
import app.pager.PanelListener
import app.R
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.modules.publishnew.advanced.own.location.select.SelectorListFragment
import com.netease.community.modules.publishnew.bean.LocationBean
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder

class OwnLocationSelectorFragment : BaseRequestVDBFragment<LocationBean, HomeTabsBinding>(), PanelListener {
    override fun onDialogShow(baseBottomDialog: BaseBottomDialog?) {
        super<PanelListener>.onDialogShow(baseBottomDialog)
    }

    override fun hasTopBar(): Boolean = true

    /**
     * The view model is created lazily on first access and scoped to this fragment.
     */
    private val viewModel by viewModels<LocationViewModel>()

    fun setTabTextSize() {
        binding.topTabs.setTextSize(16F)
    }

    /**
     * Returning null means no locally stored data is offered before the network result.
     */
    override fun loadLocalData(): LocationBean? {
        return null
    }

    override fun onCacheResult(isRefresh: Boolean, response: LocationBean?) {
        super.onCacheResult(isRefresh, response)
        // Checks run in order: a null or unsuccessful response shows the error view. A null data
        // field, or one where neither cities nor countries is valid, shows the empty view. Because
        // && binds tighter than ||, a response with no cities but valid countries still reaches
        // setupPager.
        if (response == null || !ResponseCodeChecker.isSuccessNgCode(response)) {
            setErrorLoading(true)
        } else if (response.data == null || (!DataUtils.valid((
                    response.data as LocationBean.CityDataBean
                ).cities)) && (!DataUtils.valid((
                    response.data as LocationBean.CityDataBean
                ).countries))
        ) {
            setEmptyLoading(true)
        } else {
            setupPager(response)
            setEmptyLoading(false)
            setErrorLoading(false)
        }
    }

    private var panel: FragmentPagePanel? = null

    /**
     * Receives the selected location string; when it is null, a selection only dismisses the
     * panel.
     */
    private var callback: ((String) -> Unit)? = null

    fun setCallback(callback: ((String) -> Unit)?) {
        this.callback = callback
    }

    /**
     * Kept so that the close button and onCitySelected can call goBackOrDismiss on the hosting
     * panel.
     */
    override fun onPanelShow(panel: FragmentPagePanel?) {
        this.panel = panel;
    }

    override fun onSlide(view: View, x: Float, fromUser: Boolean) {
        super<PanelListener>.onSlide(view, x, fromUser)
    }

    override fun createTopBar(): SectionBuilder {
        return createCloseBar(this, Core.context().getString(R.string.biz_publish_select_photo)) {
            panel?.goBackOrDismiss()
        }
    }

    /**
     * isRefresh is ignored, so refreshes and first loads send the same request.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<LocationBean> {
        return viewModel.createLocationFlow()
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
    }

    override fun onStateChanged(view: View, newState: Int, fromUser: Boolean) {
        super<PanelListener>.onStateChanged(view, newState, fromUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTabTextSize()
    }

    private fun setupPager(response: LocationBean) {
        // The adapter is set before setViewPager so that the tabs can read its page count and
        // titles; each successful result replaces the adapter.
        binding.pager.adapter = SelectorPagerAdapter(response, this, childFragmentManager)
        binding.topTabs.setViewPager(binding.pager)
    }

    override fun getLayoutId3(): Int = R.layout.biz_own_location_selector_layout

    companion object

    class SelectorPagerAdapter(
        private val bean: LocationBean,
        private val fragment: OwnLocationSelectorFragment,
        manager: FragmentManager
    ) : FragmentStatePagerAdapter(manager) {
        companion object {
            /**
             * This is declared in the nested class but can still read the outer fragment's private
             * callback and panel. The callback is invoked first, then the panel closes.
             */
            private fun onCitySelected(fragment: OwnLocationSelectorFragment, city: String) {
                fragment.callback?.invoke(city)
                fragment.panel?.goBackOrDismiss()
            }
        }

        override fun getItem(position: Int): Fragment {
            // Instantiate through FragmentFactory with an empty argument bundle
            val context = Core.context()
            val bundle = Bundle()
            val fragmentClass = FragmentFactory.loadFragmentClass(
                context.classLoader,
                SelectorListFragment::class.java.name
            )
            val instance = fragmentClass.getConstructor().newInstance()
            // The argument bundle uses the fragment class's loader so that its contents can be
            // read back when the state is restored.
            bundle.classLoader = instance.javaClass.classLoader
            instance.arguments = bundle
            val fragment = instance as SelectorListFragment
            // Page 0 shows cities when they are valid and otherwise countries; any later page
            // shows countries. This matches getCount and getPageTitle.
            if (position == 0) {
                fragment.locations =
                    if (
                        DataUtils.valid(
                            (bean.data as LocationBean.CityDataBean).cities
                        )
                    )
                        bean.data?.cities
                    else
                        bean.data?.countries
            } else {
                fragment.locations = bean.data?.countries
            }
            // this.fragment is the hosting selector, not the local page fragment of the same name.
            fragment.onLocationSelected = { city: String -> onCitySelected(this.fragment, city) }
            return fragment
        }

        override fun getCount(): Int {
            // Two tabs appear only when both lists are valid. For example, empty cities with valid
            // countries gives 1 tab holding countries.
            return if (DataUtils.valid(
                    (bean.data as LocationBean.CityDataBean).cities
                ) && DataUtils.valid(
                    (bean.data as LocationBean.CityDataBean).countries
                )
            ) 2 else 1
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The titles follow getItem's choice, so a single countries-only page is titled as
            // countries.
            return if (position == 0)
                if (
                    DataUtils.valid(
                        (bean.data as LocationBean.CityDataBean).cities
                    )
                )
                    Core.context().getString(R.string.biz_publish_select_location_city)
                else
                    Core.context().getString(R.string.biz_publish_select_location_conutry)
            else
                Core.context().getString(R.string.biz_publish_select_location_conutry)
        }
    }
}
