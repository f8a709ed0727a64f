/*
 * Shows a collection's note list inside a bottom sheet on the immersive video page by hosting a
 * CollectionNotePanelListFragment as a child. newInstance puts the collection and content ids into
 * arguments and passes the callback through setEventCallback. onCreate reads the ids back, and
 * onViewCreated builds the child from them. The child is looked up by tag first, so a child that
 * the child fragment manager restored is reused instead of a second one being added.
 */
package com.netease.community.modules.video.immersive.fragment.collection

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.community.biz.collection.detail.note.CollectionNotePanelListFragment
import com.netease.community.biz.collection.detail.note.NoteItemListener
import com.netease.newsreader.common.view.BottomSheetFragment

/**
 * 合辑列表展示沉浸式视频页中展示合辑列表
 */
@StabilityInferred(parameters = 0)
class BottomCollectionListFragment : BottomSheetFragment() {

    /**
     * Child panel, either found by tag or created in onViewCreated.
     */
    private var notePanelFragment: Fragment? = null
    /**
     * 合辑id
     */
    private var collectionId: String? = null
    /**
     * 该合辑列表展示的合辑中某一条笔记
     */
    private var contentId: String? = null
    /**
     * Held only in memory and passed to the child when it is created. It is not stored in
     * arguments, so it stays null after re-creation unless setEventCallback is called again.
     */
    private var eventCallback: NoteItemListener? = null

    override fun getLayoutRes(): Int = LayoutRes2.biz_bottom_collection_list_layout

    fun setEventCallback(eventCallback: NoteItemListener?) {
        this.eventCallback = eventCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either id is null when arguments are absent or lack the key.
        collectionId = arguments?.getString("PARAM_COLLECTION_ID")
        contentId = arguments?.getString("PARAM_CONTENT_ID")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notePanelFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_NOTE_PANEL_LIST)
        if (null == notePanelFragment && !TextUtils.isEmpty(FRAGMENT_TAG_NOTE_PANEL_LIST)) {
            // Falls back to the context from Core when the fragment has none.
            val context = context ?: Core.context()
            notePanelFragment = CollectionNotePanelListFragment.createFragment(context, collectionId, contentId, eventCallback)
            childFragmentManager.beginTransaction()
                .add(ViewIds.collectionListContainer, notePanelFragment!!, FRAGMENT_TAG_NOTE_PANEL_LIST)
                .commit()
        }

    }
    companion object{

        private const val FRAGMENT_TAG_NOTE_PANEL_LIST = "CollectionNotePanelListFragment"

        fun newInstance(context: Context, collectionId: String?, contentId: String?, eventCallback: NoteItemListener?): BottomSheetFragment {
            val args = Bundle()
            args.putString("PARAM_COLLECTION_ID", collectionId)
            args.putString("PARAM_CONTENT_ID", contentId)
            val fragment = Fragment.instantiate(context, BottomCollectionListFragment::class.java.name, args)
            (fragment as BottomCollectionListFragment).setEventCallback(eventCallback)
            return fragment
        }
    }
}
