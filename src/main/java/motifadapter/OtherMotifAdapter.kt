package motifadapter

import android.view.ViewGroup
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder
import com.netease.newsreader.common.bean.CommonHeaderData
import com.netease.newsreader.common.bean.ugc.MotifInfo
import glide.mediastore.ImageSession
import motifholder.JoinedMotifHolder

/**
 * Motifs of one community square category; rows as in the joined list, without pins or header.
 */
class OtherMotifAdapter(session: ImageSession?) : ListAdapter2<MotifInfo, CommonHeaderData<String>>(session) {

    override fun onCreateViewHolder(session: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return JoinedMotifHolder(session, parent, null)
    }
}
