/*
 * Hosts one child feed fragment per sub-tab position inside a single container, creating each on
 * its first selection and afterwards switching between them by hide and show. Every tab change
 * goes through the selection listener, whether from the default selection on view creation or from
 * the "key_topic_select_tab" and "key_topic_group_select_tab" cache-provider events. Children are
 * kept in a position-keyed SparseArray, which is rebuilt from fragment tags after recreation. The
 * "feed_data_list" event copies the selected child's news list into the activity-scoped
 * TopicDetailViewModel.
 */
package com.netease.community.biz.topic.child

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import bean.TopicGroupSelectTabBean
import app.viper.InteractorUseCase
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.base.feed.common.interactor.FeedListDataUseCase
import com.netease.community.biz.topic.fragment.OnSelectionListener
import com.netease.community.biz.topic.fragment.TopicDetailViewModel
import com.netease.newsreader.common.bean.ugc.CommonTabBean
import com.netease.newsreader.support.Support
import app.databinding.SingleFrameBinding2
import app.feed.tabs.FeedFragmentFactory
import app.listener.ChangeListener
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

class TopicDetailChildContainerFragment : BaseVDBFragment<SingleFrameBinding2>(), ChangeListener<Any> {

    private var tabBean: CommonTabBean? = null
    private var parentIndex = 0
    private var currentFragment: Fragment? = null
    private var childFragments = SparseArray<Fragment>()
    private var topicId = ""
    private var parentTagName = ""

    /**
     * Starts at -1 so the first call to the listener with any position passes the repeat check.
     */
    private var selectedPosition = -1

    private val viewModel by activityViewModels<TopicDetailViewModel>()

    /**
     * Ignores a repeat of the current position or a call while detached. Otherwise it hides the
     * current child and clears its visible hint, then either shows the cached child for the
     * position or creates, caches and adds a new one.
     */
    private val selectionListener = OnSelectionListener { position ->
        if (selectedPosition == position) {
            return@OnSelectionListener
        }
        if (!isAdded) {
            return@OnSelectionListener
        }
        selectedPosition = position
        val child = childFragments.get(position)
        val current = currentFragment
        if (current != null) {
            current.userVisibleHint = false
            childFragmentManager.beginTransaction().hide(current).commitAllowingStateLoss()
        }
        if (child == null) {
            val fragment = createChildFragment(position)
            childFragments.put(position, fragment)
            // The tag, e.g. "topic_detail_child_2" for position 2, is what restoreChildFragments
            // parses to map a restored fragment back to its position.
            childFragmentManager.beginTransaction()
                .add(ViewIds.topic_detail_child_list_container, fragment, CHILD_TAG_PREFIX + position)
                .commitAllowingStateLoss()
            currentFragment = fragment
        } else {
            child.userVisibleHint = true
            childFragmentManager.beginTransaction().show(child).commitAllowingStateLoss()
            currentFragment = child
        }
    }

    /**
     * tabType is null when the "parent_key" argument was missing or was not a CommonTabBean; the
     * parent tag name is passed under "columnT".
     */
    private fun createChildFragment(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putString("topic_id_key", topicId)
        bundle.putString("tab_type_key", tabBean?.tabType)
        bundle.putInt(KEY_PARENT_INDEX, parentIndex)
        bundle.putInt("child_tab_position_key", position)
        bundle.putString("columnT", parentTagName)
        return FeedFragmentFactory.createTopicFragment(context, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentIndex = arguments?.getInt(KEY_PARENT_INDEX, 0) ?: 0
        tabBean = arguments?.getSerializable("parent_key") as? CommonTabBean
        topicId = arguments?.getString("topic_id_key", "") ?: ""
        parentTagName = arguments?.getString("child_parent_tag_name_key", "") ?: ""
    }

    override fun getLayoutId3() = LayoutRes2.biz_topic_detail_child_contianer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Support.getInstance().cacheProvider.addListener("key_topic_select_tab", this)
        Support.getInstance().cacheProvider.addListener("key_topic_group_select_tab", this)
        Support.getInstance().cacheProvider.addListener("feed_data_list", this)
        // After recreation the fragment manager already holds the old children, so they are
        // re-indexed first; otherwise selecting would add a second fragment for the same position.
        if (childFragments.size() == 0) {
            restoreChildFragments()
        }
        selectDefaultTab()
    }

    private fun restoreChildFragments() {
        val transaction = childFragmentManager.beginTransaction()
        for (fragment in childFragmentManager.fragments) {
            val tag = fragment.tag ?: continue
            if (!tag.startsWith(CHILD_TAG_PREFIX)) continue
            // A tag with a non-numeric suffix is skipped rather than failing.
            val position = tag.substring(CHILD_TAG_PREFIX.length).toIntOrNull() ?: continue
            childFragments.put(position, fragment)
            fragment.userVisibleHint = false
            // Each restored child starts hidden until a selection shows it.
            transaction.hide(fragment)
        }
        transaction.commitAllowingStateLoss()
    }

    private fun selectDefaultTab() {
        selectionListener.onSelected(0)
    }

    /**
     * Removes the same three keys added in onViewCreated, so the listener lives only as long as
     * the view.
     */
    override fun onDestroyView() {
        Support.getInstance().cacheProvider.removeListener("key_topic_select_tab", this)
        Support.getInstance().cacheProvider.removeListener("key_topic_group_select_tab", this)
        Support.getInstance().cacheProvider.removeListener("feed_data_list", this)
        super.onDestroyView()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        when (key) {
            "key_topic_select_tab" -> {
                if (!isAdded) {
                    return
                }
                selectDefaultTab()
            }
            "key_topic_group_select_tab" -> {
                if (!isAdded) {
                    return
                }
                val msg = value as TopicGroupSelectTabBean

                val parentIndex = msg.parentIndex
                val childIndex = msg.childIndex
                // Every container receives group selections, but only the one built with the
                // matching parent index acts, e.g. parentIndex 1 with childIndex 2 selects child 2
                // only in container 1.
                if (parentIndex == this.parentIndex) {
                    selectionListener.onSelected(childIndex)
                }
            }
            "feed_data_list" -> {
                if (!isAdded) {
                    return
                }
                // Only the selected child's "ListData" use case is compared with the event value,
                // so lists from hidden children are not stored.
                val fragment = childFragments.get(selectedPosition)
                if (fragment != null && fragment is NewsAppFeedFragment) {
                    val commander = fragment.commander
                    val data = commander?.interactor?.findUseCase<InteractorUseCase<*, *, *>>("ListData")
                    if (value == data && data is FeedListDataUseCase) {
                        val tabType = tabBean?.tabType ?: ""
                        // Without a tab type the list is stored under the empty string.
                        viewModel.putTabList(tabType, data.newsList)
                    }
                }
            }
        }
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        // Passes the container's visibility on to the showing child only; hidden children keep
        // their false hint.
        currentFragment?.userVisibleHint = newVisibleState
    }

    companion object {

        private const val KEY_PARENT_INDEX = "parent_index_key"

        private const val CHILD_TAG_PREFIX = "topic_detail_child_"

    }


}
