/*
 * A vertical list of search matches. search posts the work to the main thread, where the adapter
 * is created on first use and then given the keyword and the matched items.
 */
package com.netease.community.verify.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.schoolselect.CollegeSearchAdapter
import com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView

/**
 *  搜索项列表
 */
class VerifySearchItemListView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : BottomSupportRecyclerView(context, attrs, defStyleAttr) {
    var mAdapter: CollegeSearchAdapter? = null
    /**
     * Bound to the main looper, so every adapter change runs on the UI thread.
     */
    var mHandler = Handler(Looper.getMainLooper())

    init {
        initLayout()
    }

    fun initLayout() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutManager = linearLayoutManager
    }

    fun search(searchKey: String?, data: List<IVerifyItem>, callback: ResultCallback<IVerifyItem>?) {
        // Posting lets callers search from any thread; updates run later, in the order they were
        // posted.
        mHandler.post {
            updateAdapter(this, callback, searchKey, data)
        }
    }

    companion object {
        private fun updateAdapter(
                instance: VerifySearchItemListView,
                callback: ResultCallback<IVerifyItem>?,
                inputText: String?,
                matchedList: List<IVerifyItem>
        ) {
            // The adapter is created only on the first search, so it keeps the callback of that
            // first call and ignores callbacks passed later.
            if (instance.mAdapter == null) {
                instance.adapter = CollegeSearchAdapter(callback).apply {
                    instance.mAdapter = this
                }
            }
            // The keyword reaches the adapter before its items are replaced with matchedList.
            instance.mAdapter?.updateKeyword(inputText)
            instance.mAdapter?.setItemsAndNotify(matchedList, true)
        }
    }
}
