/*
 * Sorts each GiftBean into one of two row kinds. getItemType reads the bean's itemType,
 * onCreateViewHolder builds the matching holder, and that holder's setData2 hands the bean to its
 * view's bind method.
 */
package gift

import android.view.ViewGroup
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder
import com.netease.community.biz.gift.bean.GiftBean
import com.netease.community.biz.gift.view.GiftWallItemView
import com.netease.community.biz.gift.view.GiftWallTopView
import glide.mediastore.ImageSession

/**
 * Adapter of the gift wall: the totals row (itemType 1, GiftWallTopView) and one GiftWallItemView
 * per gift.
 */
class GiftWallAdapter(session: ImageSession?) : ListAdapter2<GiftBean, Void>(session) {

    override fun getItemType(basicPos: Int): Int {
        // A null item or any itemType other than 1 falls back to the gift row; for example,
        // itemType 5 gives TYPE_GIFT.
        return if (getItem(basicPos)?.itemType == TYPE_TOTAL) TYPE_TOTAL else TYPE_GIFT
    }

    override fun onCreateViewHolder(session: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return if (viewType == TYPE_TOTAL) {
            TotalHolder(session, GiftWallTopView(parent?.context))
        } else {
            GiftHolder(session, GiftWallItemView(parent?.context))
        }
    }

    class TotalHolder(session: ImageSession?, private val view: GiftWallTopView) : BaseViewHolder<GiftBean?>(session, view) {
        override fun setData2(itemData: GiftBean?) {
            super.setData2(itemData)
            // The base setData2 runs first, then the totals view binds the same bean.
            view.bindTotal(itemData)
        }
    }

    class GiftHolder(session: ImageSession?, private val view: GiftWallItemView) : BaseViewHolder<GiftBean?>(session, view) {
        override fun setData2(itemData: GiftBean?) {
            super.setData2(itemData)
            view.bindGift(itemData)
        }
    }

    companion object {
        /**
         * These values serve as the adapter's view types and as the itemType a bean carries; only
         * TYPE_TOTAL is checked against the bean.
         */
        const val TYPE_GIFT = 0
        const val TYPE_TOTAL = 1
    }
}
