/*
 * Shows one evaluation-library entry. When tapped, it opens that library's detail page with the
 * rank id passed along and reports the entrance. The evaLibInfo and rankId binding attributes
 * drive bindData, which sets the binding variable and replaces the click listener on every bind.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import analytics.GalaxyReporter
import app.databinding.EvaLibItemBinding4
import com.netease.community.biz.square.bean.EvaLibData
import com.netease.community.biz.square.evalib.EvaLibDetailFragment
import com.netease.newsreader.chat.util.startActivitySafely

class EvaLibEntryItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr){

    val binding: EvaLibItemBinding4 = EvaLibItemBinding4.inflate(LayoutInflater.from(context), this, true)

    companion object {
        @JvmStatic
        @BindingAdapter("evaLibInfo", "rankId")
        fun bindEvaLibInfo(view: EvaLibEntryItemComp?, info: EvaLibData?, rankId: String?) {
            // This adapter requires both attributes; a null item or view leaves the row unbound.
            if (info == null || view == null) return
            view.bindData(info, rankId)
        }

        private fun onItemClick(data: EvaLibData, rankId: String?, view: View) {
            (EvaLibDetailFragment.createIntentWithRank(view.context,data.evaLibId, rankId)).startActivitySafely(view.context)
            // The entrance is reported with the library id after the start of the detail page has
            // been requested.
            GalaxyReporter.reportEntranceWithId("榜单详情_评价库",data.evaLibId)

        }
    }

    fun bindData(info: EvaLibData?, rankId: String?) {
        if (info == null) return
        binding.run {
            setEvaLibData(info)
            // The listener captures this info and rankId, so a rebound row opens and reports its
            // latest item.
            root.setOnClickListener {
                onItemClick(info, rankId, it)
            }
            executePendingBindings()
        }
    }
}
