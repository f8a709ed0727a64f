/*
 * Shows a panel of places near the given coordinates, where the person can search them or pick
 * one. show builds the fragment, stores the coordinates and the currently chosen poi id as
 * arguments, and hands the listener to the instance before the panel opens. Every list load goes
 * through requestLocations, whose callback writes the view model's locations. The observer then
 * pushes those locations into the adapter and toggles the empty hint. search and the cancel button
 * switch between the nearby list and keyword results by caching and restoring the list in the view
 * model.
 */
package com.netease.community.modules.publishnew.location

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SearchPanelBinding
import app.net.volley.ResponseListener
import app.pager.PanelListener
import com.android.volley.VolleyError
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.community.modules.publish.api.bean.LocationRecData
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import res.AppLayouts as LayoutRes2

/**
 * Panel for tagging a post with a place: the places near the given coordinates, a keyword search
 * over them, and a leading "no location" row. A pick goes to [PoiSelectListener] (null for "no
 * location") and closes the panel; closing the panel in any way calls the dismiss callback.
 */
class SelectLocationFragment : BaseVDBFragment<SearchPanelBinding>(), PanelListener {

    interface PoiSelectListener {
        fun onPoiSelected(poi: PoiInfo?)
    }

    companion object {
        private const val KEY_LATITUDE = "key_latitude"
        private const val KEY_LONGITUDE = "key_longitude"
        private const val KEY_POI_ID = "key_poi_id"

        fun show(
            activity: FragmentActivity,
            latitude: String?,
            longitude: String?,
            poiId: String?,
            listener: PoiSelectListener,
            onDismiss: () -> Unit
        ) {
            val fragment = SelectLocationFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_LATITUDE, latitude)
                putString(KEY_LONGITUDE, longitude)
                putString(KEY_POI_ID, poiId)
            }
            // The listener is held on the instance only, not in the arguments bundle.
            fragment.listener = listener
            PagePanelHelper.newPanel(activity.supportFragmentManager, fragment, fragment.arguments) { onDismiss() }
        }
    }

    private val viewModel by viewModels<LocationViewModel>()
    /**
     * Only show sets this field. A fragment built another way, including one the system recreates,
     * has no listener, so its picks reach no one.
     */
    private var listener: PoiSelectListener? = null
    private var adapter: LocationAdapter? = null

    override fun getLayoutId3(): Int = LayoutRes2.biz_select_location_layout

    override fun onPanelShow(dialog: FragmentPagePanel?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding()
        // The adapter marks the poi id passed to show as selected.
        adapter = LocationAdapter { onItemPicked(it) }.also {
            it.setSelectedPoiId(arguments?.getString(KEY_POI_ID))
        }
        binding.resultList.layoutManager = LinearLayoutManager(context)
        binding.resultList.adapter = adapter
        viewModel.locations.observe(viewLifecycleOwner) { list ->
            adapter?.setItems(list ?: emptyList())
            // The hint appears for an empty list, which is also what a failed request leaves.
            binding.hintText.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // This icon only closes the panel and reports no pick.
        binding.voiceIcon.setOnClickListener { with(PagePanelHelper) { dismissParentPanel() } }
        // Tapping the tip runs a search with the text typed so far.
        binding.tipText.setOnClickListener { search(binding.searchInput.text?.toString()) }
        binding.clearIcon.setOnClickListener { binding.searchInput.setText("") }
        binding.cancelText.setOnClickListener {
            // Leaving the search shows the nearby list again.
            binding.searchInput.setText("")
            viewModel.currentKeyword = null
            viewModel.restoreLocations()
        }
        requestLocations()
    }

    private fun search(keyword: String?) {
        // The nearby list is kept so cancelling the search can bring it back.
        if (viewModel.currentKeyword == null) {
            viewModel.cacheLocations()
        }
        // Input that is empty or only whitespace is stored as null.
        viewModel.currentKeyword = keyword?.trim()?.takeIf { it.isNotEmpty() }
        requestLocations()
    }

    private fun requestLocations() {
        // Every load, nearby or keyword, uses the same coordinates and poi id from the arguments.
        val request = viewModel.requestNearby(
            arguments?.getString(KEY_LATITUDE),
            arguments?.getString(KEY_LONGITUDE),
            arguments?.getString(KEY_POI_ID)
        )
        request.setListener(object : ResponseListener<NGBaseDataBean<LocationRecData>> {
            override fun onResponse(requestId: Int, response: NGBaseDataBean<LocationRecData>?) {
                // A missing body or data list becomes an empty list, so the observer shows the
                // hint.
                viewModel.locations.value = response?.data?.dataList ?: emptyList()
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                // A failed request also empties the list instead of keeping the previous results.
                viewModel.locations.value = emptyList()
            }
        })
        showDialog(request)
    }

    private fun onItemPicked(location: LocationInfo?) {
        // The pick is recorded in the view model before the listener runs. The no-location row
        // arrives here as null and reaches the listener as null.
        viewModel.hasSelected = true
        viewModel.pickedLiveData.value = true
        listener?.onPoiSelected(location?.poiInfo)
        with(PagePanelHelper) { dismissParentPanel() }
    }
}
