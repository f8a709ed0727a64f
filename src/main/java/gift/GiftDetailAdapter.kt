package gift

import android.view.ViewGroup
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder
import com.netease.community.biz.gift.bean.GiftBean
import com.netease.community.biz.gift.view.GiftWallDetailItemView
import glide.mediastore.ImageSession

/**
 * Adapter of a gift-record list: one GiftWallDetailItemView per record; isSend tells the rows
 * whether they list gifts sent (true) or received (false).
 */
class GiftDetailAdapter(session: ImageSession?, private val isSend: Boolean) : ListAdapter2<GiftBean, Void>(session) {

    override fun onCreateViewHolder(session: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return DetailHolder(session, GiftWallDetailItemView(parent?.context), isSend)
    }

    class DetailHolder(session: ImageSession?, private val view: GiftWallDetailItemView, private val isSend: Boolean) :
            BaseViewHolder<GiftBean?>(session, view) {
        override fun setData2(itemData: GiftBean?) {
            super.setData2(itemData)
            view.bindDetail(itemData, isSend)
        }
    }
}
