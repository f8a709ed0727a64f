/*
 * Shows the user's notes as a paged list loaded by SelectNotsPageViewModel and reports every tap
 * to a NoteSelectListener. The host sets the collection id and listener through setters.
 * onViewReady passes the id to the view model, which the base fragment gets from
 * createPageViewModel. Holders are put in edit mode so each row shows its selection state, and
 * refreshItem redraws a note after its checked state changes.
 */
package com.netease.community.biz.collection.addcontents.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import com.netease.community.biz.collection.detail.note.CollectionNoteAdapter
import com.netease.community.biz.collection.detail.note.CollectionNoteListHolder
import com.netease.community.biz.collection.detail.note.NoteItemListener
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class AllMyNotsListFragment : BaseListByViewModelFragment<NewsItemBean, Void>(), NoteItemListener {

    private val viewModel: SelectNotsPageViewModel by viewModels()
    /**
     * Held here until onViewReady copies it into the view model, so a value set after that point
     * does not reach the request.
     */
    private var collectionId: String? = null
    private var listener: NoteSelectListener? = null


    /**
     * Forwards every tap without looking at isChecked, unlike the selected list, which forwards
     * only checked notes.
     */
    override fun onNoteItemClick(v: View, member: NewsItemBean?) {
        listener?.onNoteSelected(member)
    }

    companion object {

        /**
         * Builds the fragment through FragmentFactory class loading and the public no-argument
         * constructor, then attaches an empty Bundle whose class loader matches the fragment's.
         * The collection id and listener still have to be set through the setters.
         */
        fun newInstance2(context: Context): AllMyNotsListFragment {
            val args = Bundle()
            val name = AllMyNotsListFragment::class.java.name
            val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, name)
            val fragment: Fragment = fragmentClass.getConstructor().newInstance()
            args.classLoader = fragment.javaClass.classLoader
            fragment.arguments = args
            return fragment as AllMyNotsListFragment
        }
    }

    public fun setCollectionId(newsId: String?) {
        collectionId = newsId
    }

    fun setListener(listener: NoteSelectListener?) {
        this.listener = listener
    }

    public fun refreshItem(itemBean: NewsItemBean?) {
        // Looks the bean up with indexOf, so it is matched by equals. A missing adapter or an
        // absent bean gives -1, and nothing is redrawn.
        val indexOf: Int = adapter2?.getItems()?.indexOf(itemBean) ?: -1
        if (indexOf >= 0) {
            adapter2?.notifyItemChanged(indexOf)
        }
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        viewModel.setCollectionId(collectionId)
        setPullRefreshEnabled(false)
    }


    override fun createCustomAdapter(): ListAdapter2<NewsItemBean, Void> {
        return object : CollectionNoteAdapter(tracker, this@AllMyNotsListFragment) {
            override fun onCreateViewHolder(
                glide: ImageSession?,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                val viewHolder = super.onCreateViewHolder(glide, parent, viewType)
                // Note holders in this list show their selection state
                if (viewHolder is CollectionNoteListHolder) {
                    viewHolder.setEditMode(true)
                }
                return viewHolder
            }
        }
    }

    override fun createPageViewModel(): BasePageVM<NewsItemBean> {
        return viewModel
    }
}
