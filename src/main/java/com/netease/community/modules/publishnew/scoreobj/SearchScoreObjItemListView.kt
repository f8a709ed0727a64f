/*
 * A vertical RecyclerView whose adapter is created on the first submitData and reused after that.
 * Every submission is posted to a main-looper handler, so it may be called from any thread and
 * updates are applied in posting order.
 */
package com.netease.community.modules.publishnew.scoreobj

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView
import scoreobj.search.ScoreObjClickListener

class SearchScoreObjItemListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    BottomSupportRecyclerView(context, attrs, defStyleAttr) {

    init {
        setupLayoutManager()
    }

    fun setupLayoutManager() {
        val lm = LinearLayoutManager(context)
        lm.orientation = RecyclerView.VERTICAL
        layoutManager = lm
    }

    var mAdapter: SearchScoreObjAdapter? = null
    var mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Only the callback from the first call is stored in the adapter; callbacks passed in later
     * calls are ignored.
     */
    fun submitData(data: List<RankScoreObjectInfo>, callback: ScoreObjClickListener?) {
        mHandler.post {
            if (mAdapter == null) {
                mAdapter = SearchScoreObjAdapter(callback)
                setAdapter(mAdapter)
            }

            mAdapter?.setItemsAndNotify(data, true)
        }
    }
}
