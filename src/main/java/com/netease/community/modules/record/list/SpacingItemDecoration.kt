/*
 * Adds vertical offsets only to record cards and upload status rows; every other holder, such as
 * load-state rows, gets none.
 */
package com.netease.community.modules.record.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.res.dpToPxRounded

/**
 * 记录卡片与上传状态条目的间距：首项顶部留 12dp，其余项顶部留 spacing，末项底部留 spacing。
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        if (holder !is RecordListAdapter.RecordViewHolder && holder !is UploadStatusAdapter.UploadStatusViewHolder) return

        val pos = parent.getChildAdapterPosition(view)
        if (pos == 0) {
            outRect.top = 12.dpToPxRounded()
        } else {
            outRect.top = spacing
        }

        // itemCount counts every item in the RecyclerView, so bottom spacing applies only when one
        // of these holders is the very last item.
        if (pos == state.itemCount - 1) {
            outRect.bottom = spacing
        }
    }
}
