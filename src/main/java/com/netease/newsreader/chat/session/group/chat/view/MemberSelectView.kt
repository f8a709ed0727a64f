/*
 * Shows chosen members as a horizontal row of avatars with a finish button. Callers replace the
 * list through data or setSingleUser, or change it one member at a time with addUser and
 * removeUser. The SelectionCallback supplies each avatar URL and the equality used for removal,
 * and it receives avatar taps and the confirmed list. setLoading and setButtonText only change the
 * finish button.
 */
package com.netease.newsreader.chat.session.group.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.common.base.view.LoadingButton
import com.netease.newsreader.common.base.view.image.NTESImageView2
import ui.list2.BaseListAdapter

class MemberSelectView<T> @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * While null, avatars load with a null URL, taps and confirmation go nowhere, and removeUser
     * removes nothing.
     */
    var mItemCallback: SelectionCallback<T>? = null

    /**
     * Built before init runs, where it is attached to listView.
     */
    var mAdapter: BaseListAdapter<T, BaseViewHolder<T>> = MemberAdapter()

    var listView: RecyclerView
    private var finishButton: LoadingButton


    var data: List<T>?
        get() {
            return mAdapter.getItems()
        }
        set(value) {
            mAdapter.setItemsAndNotify(value, true)
        }

    interface SelectionCallback<T> {
        fun onItemClick(item: T)
        fun onSelectionConfirmed(selectedData: List<T>)
        fun getAvatarUrl(item: T): String?
        fun equals(first: T, second: T): Boolean
    }


    init {
        View.inflate(context, LayoutRes2.biz_chat_member_select_view_layout, this)
        listView = findViewById(ViewIds.memberList)
        listView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        listView.adapter = mAdapter
        finishButton = findViewById(ViewIds.finishBtn)
        finishButton.setOnClickListener {
            // Hands over the adapter's current list as it is, which can be empty.
            mItemCallback?.onSelectionConfirmed(mAdapter.getItems())
        }
    }

    fun setSingleUser(user: T?) {
        // Replaces the whole list: null gives an empty list, anything else a list of one.
        mAdapter.setItemsAndNotify(
            user?.let {
                listOf(it)
            } ?: listOf(), true
        )
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            finishButton.showLoading()
        } else {
            finishButton.hideLoading()
        }
    }

    fun setButtonText(text: String) {
        finishButton.setText(text)
    }

    fun addUser(user: T?) {
        synchronized(this) {
            if (user == null) return
            // Duplicates are found with T's own equality through contains, while removeUser
            // matches with the callback's equals.
            if (!mAdapter.getItems().contains(user)) {
                // Appended at the end and scrolled into view, e.g. with 3 items the new one goes
                // to index 3 and the list scrolls to 3.
                mAdapter.insertItem(
                    (mAdapter.getItems().size),
                    user
                )
                listView.scrollToPosition((mAdapter.getItems().size) - 1)
            }
        }
    }

    fun isLoading(): Boolean {
        return finishButton.isLoading()
    }


    fun removeUser(user: T?) {
        synchronized(this) {
            if (user == null) return
            // the last item the callback reports as equal is removed
            var removePosition = -1
            mAdapter.getItems().forEachIndexed { index, el ->
                if (mItemCallback?.equals(user, el) == true) {
                    removePosition = index
                }
            }
            // Stays -1 when nothing matched or the callback is null.
            if (removePosition >= 0) {
                mAdapter.removeItem(removePosition)
            }
        }

    }

    inner class MemberAdapter : BaseListAdapter<T, BaseViewHolder<T>>() {

        /**
         * Holds the outer view so the callback is read each time a row is bound.
         */
        inner class MemberViewHolder(group: ViewGroup, private val selectView: MemberSelectView<T>, id: Int) :
            BaseViewHolder<T>(
                null,
                group,
                id
            ) {
            override fun setData2(t: T?) {
                super.setData2(t)
                // A null item gets the base binding only and no avatar load.
                t?: return
                val userInfo = findView(ViewIds.headerView) as NTESImageView2
                userInfo.loadImage(selectView.mItemCallback?.getAvatarUrl(t))
            }

        }

        override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
            holder.bind(
                getItems()[position],
                position
            )
            holder.setChildOnClickListener(ViewIds.headerView) {
                synchronized(this) {
                    // Read when tapped, not when bound, because inserts and removals shift rows;
                    // an out-of-range value such as -1 is ignored.
                    val pos = holder.layoutPosition
                    if (pos < 0 || pos >= getItems().size) return@synchronized
                    mItemCallback?.onItemClick(getItems()[pos])
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<T> {
            // Every row uses the same item layout, whatever viewType is.
            return MemberViewHolder(parent, this@MemberSelectView, LayoutRes2.biz_chat_member_select_view_item_layout)
        }
    }


}
