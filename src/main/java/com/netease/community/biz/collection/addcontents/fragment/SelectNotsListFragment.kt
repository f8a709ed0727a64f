/*
 * Shows the notes picked so far in a plain vertical RecyclerView with no paging. The host keeps
 * the list in step by calling refreshItem whenever a note's checked state changes: unchecked notes
 * are removed and checked ones are appended. Taps on a note that is still checked are passed to
 * the NoteSelectListener set through setListener.
 */
package com.netease.community.biz.collection.addcontents.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.collection.detail.note.CollectionNoteAdapter
import com.netease.community.biz.collection.detail.note.CollectionNoteListHolder
import com.netease.community.biz.collection.detail.note.NoteItemListener
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.card.holder.BaseViewHolder
import app.databinding.RecyclerOnlyBinding
import res.AppLayouts as LayoutRes2
import glide.mediastore.ImageSession

class SelectNotsListFragment : BaseVDBFragment<RecyclerOnlyBinding>(), NoteItemListener {

    private var listener: NoteSelectListener? = null
    /**
     * Created at construction with a null tracker. Its holders are put in edit mode so each row
     * shows its selection state.
     */
    var adapter: CollectionNoteAdapter =
        object : CollectionNoteAdapter(null, this@SelectNotsListFragment) {
            override fun onCreateViewHolder(
                glide: ImageSession?,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                val viewHolder = super.onCreateViewHolder(glide, parent, viewType)
                if (viewHolder is CollectionNoteListHolder) {
                    viewHolder.setEditMode(true)
                }
                return viewHolder
            }
        }

    /**
     * Only notes whose isChecked is true are forwarded; a tap on an unchecked or null note is
     * ignored.
     */
    override fun onNoteItemClick(v: View, member: NewsItemBean?) {
        if (member?.isChecked == true) {
            listener?.onNoteSelected(member)
        }
    }


    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context).also { it.orientation = LinearLayoutManager.VERTICAL }
        binding.recyclerView.adapter = adapter
    }


    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_add_contents_to_collection_selected
    }



    fun setListener(listener: NoteSelectListener?) {
        this.listener = listener
    }

    public fun refreshItem(itemBean: NewsItemBean?) {
        // Matched by equals. For example, a bean at index 2 that is now unchecked is removed at 2,
        // and a checked bean is inserted at itemCount, the end of the list. An unchecked bean that
        // is not in the list, or a null bean, changes nothing.
        val indexOf: Int = adapter.getItems().indexOf(itemBean)
        if (indexOf >= 0 && itemBean?.isChecked == false) {
            adapter.removeItem(indexOf)
        } else if (itemBean?.isChecked == true) {
            adapter.insertItem(adapter.itemCount, itemBean)
        }
    }

    companion object {

        /**
         * Instantiates through FragmentFactory and the no-argument constructor and attaches an
         * empty Bundle. No data is passed in, so the list starts empty until refreshItem adds
         * notes.
         */
        fun newInstance3(context: Context): SelectNotsListFragment {
            val args = Bundle()
            val name = SelectNotsListFragment::class.java.name
            val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, name)
            val fragment: Fragment = fragmentClass.getConstructor().newInstance()
            args.classLoader = fragment.javaClass.classLoader
            fragment.arguments = args
            return fragment as SelectNotsListFragment
        }
    }
}
