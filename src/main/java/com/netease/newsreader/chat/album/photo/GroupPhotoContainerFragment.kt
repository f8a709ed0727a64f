/*
 * Hosts one GroupPhotoListFragment per upload type and swaps them into the list container as the
 * filter changes. All four children are built once in onCreate. Each carries this fragment's group
 * id and top upload id, plus its own upload type from 0 to 3. onViewCreated shows type 0. A later
 * FilterHeaderInfo event replaces the shown child with the one at the event's uploadType index.
 */
package com.netease.newsreader.chat.album.photo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.databinding.FrameBinding2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo
import com.netease.newsreader.common.base.event.IEventData

class GroupPhotoContainerFragment : BaseVDBFragment<FrameBinding2>() {

    /**
     * Indexed by upload type; it is filled in onCreate, before onViewCreated reads it.
     */
    private var filterFragments: List<Fragment>? = null

    private fun createFragments(): List<Fragment> = mutableListOf<Fragment>().apply {
        add(createFragment(0))
        add(createFragment(1))
        add(createFragment(2))
        add(createFragment(3))
    }

    /**
     * The type becomes the child's bundle_key_upload_type; the other two arguments are copied
     * unchanged from this fragment's own arguments.
     */
    private fun createFragment(type: Int): Fragment {
        val context = requireContext()
        val bundle = Bundle().apply {
            putString("bundle_key_group_id", this@GroupPhotoContainerFragment.arguments?.getString("bundle_key_group_id"))
            putInt("bundle_key_upload_type", type)
            putString("bundle_key_top_upload_id", this@GroupPhotoContainerFragment.arguments?.getString("bundle_key_top_upload_id"))
        }
        // Instantiate the list fragment through the context's class loader
        val fragment = FragmentFactory.loadFragmentClass(context.classLoader, GroupPhotoListFragment::class.java.name)
            .getConstructor().newInstance()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        return fragment as GroupPhotoListFragment
    }

    /**
     * replace removes whatever child is in the container. commitAllowingStateLoss lets the swap
     * run even after state has been saved, at the cost of the change not being restored.
     */
    private fun showFragment(fragment: Fragment) = childFragmentManager.beginTransaction().run {
        replace(ViewIds.listContainer, fragment)
        commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filterFragments = createFragments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filterFragments?.get(0)?.let { showFragment(it) }
    }

    override fun getLayoutId3(): Int = LayoutRes2.group_photo_container_layout

    override fun onEvent(type: Int, data: IEventData?): Boolean {
        if(data is FilterHeaderInfo) {
            filterFragments?.let {
                // A null uploadType falls back to the first fragment; any value must be 0 to 3 to
                // index the four-item list.
                it[data.uploadType ?: 0]?.let { showFragment(it) }
            }
            // Returning true marks filter events as handled, so only other events reach the base
            // class.
            return true
        }
        return super.onEvent(type, data)
    }

}
