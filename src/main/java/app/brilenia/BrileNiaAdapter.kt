/*
 * Builds a list adapter over BrileNiaItemBean that ignores viewType and always returns a
 * BrileNiaViewHolder wrapping a new BrileNiaComp made from the parent's context, sharing the
 * adapter's image session.
 */
package app.brilenia

import android.view.ViewGroup
import com.netease.community.biz.square.rankdetail.view.BrileNiaComp
import com.netease.community.biz.square.brilenia.BrileNiaItemBean
import glide.mediastore.ImageSession
import app.card.holder.BaseViewHolder
import adapter.ListAdapter2

class BrileNiaAdapter(requestManager: ImageSession?) :
    ListAdapter2<BrileNiaItemBean, Void>(requestManager) {

    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // parent must not be null here, since the !! throws before the view is built.
        return BrileNiaViewHolder(requestManager, BrileNiaComp(parent!!.context))
    }
}
