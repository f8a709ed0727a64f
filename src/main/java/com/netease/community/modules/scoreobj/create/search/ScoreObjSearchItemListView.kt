/*
 * Vertical list of score object search results. bindData posts each update to the main looper, so
 * callers need not be on the UI thread. The adapter is created on the first bind with that call's
 * click listener, and later binds only replace its items.
 */
package com.netease.community.modules.scoreobj.create.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import scoreobj.search.ScoreObjClickListener
import scoreobj.search.ScoreObjSearchAdapter

class ScoreObjSearchItemListView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RecyclerView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var mAdapter: ScoreObjSearchAdapter? = null
    /**
     * Every bindData call is routed through this main-thread handler before it touches the
     * adapter.
     */
    var mHandler = Handler(Looper.getMainLooper())

    init {
        initLayoutManager()
    }

    fun initLayoutManager() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        setLayoutManager(layoutManager)
    }

    fun bindData(data: List<ScoreObjInfoBean?>, callback: ScoreObjClickListener?) {
        mHandler.post {
            updateAdapter(this, callback, data)
        }
    }

    private fun updateAdapter(view: ScoreObjSearchItemListView, callback: ScoreObjClickListener?, list: List<ScoreObjInfoBean?>) {
        // The listener passed to later binds is ignored, because the adapter built with the first
        // listener is kept.
        if (view.mAdapter == null) {
            view.mAdapter = ScoreObjSearchAdapter(callback)
            view.adapter = view.mAdapter
        }
        view.mAdapter?.setItemsAndNotify(list, true)
    }
}
