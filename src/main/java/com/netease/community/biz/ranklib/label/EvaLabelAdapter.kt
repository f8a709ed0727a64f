/*
 * Feeds a FoldFlexboxLayout with label chips: the layout takes the item count from getCount, each
 * bean from getItem, and a new EvaLabelView per position from createView, so a null list shows no
 * chips.
 */
package com.netease.community.biz.ranklib.label

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.netease.community.biz.square.bean.EvaLibLabelBean
import com.netease.newsreader.common.base.view.foldflexlayout.FoldFlexboxLayout
import java.util.ArrayList

internal class EvaLabelAdapter constructor(private val data: ArrayList<EvaLibLabelBean>?, private val context: Context?) : FoldFlexboxLayout.Adapter<EvaLibLabelBean?>() {
    override fun getCount(): Int {
        return if (data != null) data.size else 0
    }

    override fun getItem(position: Int): EvaLibLabelBean? {
        return if (data == null) null else data[position]
    }

    override fun createView(position: Int, parent: ViewGroup): View {
        // The constructor's context must be non-null by this point or the !! throws; every chip
        // here is bound with scene 3.
        val labelView = EvaLabelView(context!!)
        labelView.bind(getItem(position), 3)
        return labelView
    }

    fun getData(): ArrayList<EvaLibLabelBean>? {
        return data
    }
}
