/*
 * Shows a collection's notes as a paged list in edit mode, where each row has a checkbox and can
 * be reordered by a long-press drag. newInstance4 stores the collection id in the arguments.
 * onViewReady hands that id to NotsListViewModel, which loads the pages. Clicking a row goes to an
 * optional NoteSelectListener, and refreshItem redraws a row after its selection changes. The drag
 * setup depends on createCustomAdapter, because onViewReady casts adapter2 to
 * CollectionNoteListAdapter.
 */
package com.netease.community.biz.collection.managenotes

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import app.card.holder.BaseViewHolder
import app.databinding.PullRefreshListBinding
import app.perf.PerfTracker
import com.netease.community.biz.collection.addcontents.fragment.NoteSelectListener
import com.netease.community.biz.collection.detail.note.CollectionNoteAdapter as CollectionNoteListAdapter
import com.netease.community.biz.collection.detail.note.CollectionNoteListHolder
import com.netease.community.biz.collection.detail.note.NoteItemListener
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class NotsListFragment : BaseListByViewModelFragment<NewsItemBean, Void>(), NoteItemListener {

    /**
     * The viewModels delegate scopes the view model to this fragment and creates it on first
     * access through the viewModel getter.
     */
    private val viewModelDelegate = viewModels<NotsListViewModel>()

    companion object {

        // Creates the fragment through FragmentFactory and its no-argument constructor, and stores
        // the id under "PARAMS_KEY_ID", the same key onViewReady reads.
        fun newInstance4(context: Context, id: String): NotsListFragment {

            val bundle = Bundle().apply { putString("PARAMS_KEY_ID", id) }
            val fragment = FragmentFactory.loadFragmentClass(
                context.classLoader,
                NotsListFragment::class.java.name
            ).getConstructor().newInstance()
            // Setting the class loader lets the bundle unparcel using the loader that loaded the
            // fragment class.
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            return fragment as NotsListFragment
        }

    }

    private val viewModel: NotsListViewModel
        get() = viewModelDelegate.value

    private var addContentsListener: NoteSelectListener? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * The base list pages its data through this view model.
     */
    override fun createPageViewModel(): BasePageVM<NewsItemBean> = viewModel

    override fun onNoteItemClick(v: View, item: NewsItemBean?) {
        // Nothing happens when no listener has been set.
        addContentsListener?.onNoteSelected(item)
    }

    fun setAddContentsListener(addContentsListener: NoteSelectListener?) {
        this.addContentsListener = addContentsListener
    }

    fun refreshItem(selectItem: NewsItemBean?) {
        // indexOf matches by equals. An item not in the list (-1) or a null adapter refreshes
        // nothing.
        adapter2?.getItems()?.indexOf(selectItem)?.takeIf { it >= 0 }?.let {
            adapter2?.notifyItemChanged(it)
        }
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // createRequestBuilder reads collectionId, so it must be set before a page is requested.
        // It stays null if the arguments lack the key.
        viewModel.collectionId = arguments?.getString("PARAMS_KEY_ID")
        setPullRefreshEnabled(false)
        // The cast depends on createCustomAdapter returning a CollectionNoteListAdapter, and the
        // callback swaps items directly in that adapter's list.
        itemTouchHelper = ItemTouchHelper(ItemDragCallback(adapter2 as CollectionNoteListAdapter))
        // The helper is attached to the RecyclerView nested inside the pull-refresh binding.
        itemTouchHelper?.attachToRecyclerView((binding as PullRefreshListBinding).recyclerView.recyclerView)
    }

    override fun createCustomAdapter(): ListAdapter2<NewsItemBean, Void> {
        return object : CollectionNoteListAdapter(tracker, this@NotsListFragment) {
            override fun onCreateViewHolder(
                requestManager: ImageSession?,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                val baseViewHolder = super.onCreateViewHolder(requestManager, parent, viewType)
                // Only CollectionNoteListHolder rows get edit mode, a checkbox and the drag
                // trigger. Other view types are returned unchanged.
                if (baseViewHolder is CollectionNoteListHolder) {
                    baseViewHolder.setEditMode(true)
                    baseViewHolder.setCheckboxVisible(true)
                    // 长按开始拖动
                    baseViewHolder.setOnItemLongClickListener(object : View.OnLongClickListener {
                        override fun onLongClick(v: View): Boolean {
                            // ItemDragCallback turns off its own long-press drag, so this listener
                            // is what starts a drag. Returning true consumes the long click.
                            itemTouchHelper?.startDrag(baseViewHolder)
                            return true
                        }
                    })
                }
                return baseViewHolder
            }
        }
    }

    override fun getPageName2(): String? {
        // The performance key is built from this fragment instance, so each open list is tracked
        // on its own.
        return PerfTracker.buildInstanceKey("collection.nots.list", this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
