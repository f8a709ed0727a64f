/*
 * Feed list adapter that builds item and header holders through injected callbacks and picks each
 * item's view type from its skipType. A FeedCardPlayer made with this adapter is attached when the
 * adapter joins a RecyclerView and detached before it leaves. Bound holders that can attach are
 * tagged with their position. Attached FeedCardListener holders span the full width of a staggered
 * grid.
 */
package newsfeed.adapter

import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.card.holder.BaseViewHolder

import app.feed.list.ExposureTagUtils

import adapter.ListAdapter2

import callback.ClickCallback

import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedCardListener
import com.netease.community.biz.feed.common.ImgConfig
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.base.list.IListBean

import feed.cardplayer.FeedCardPlayer

import glide.mediastore.ImageSession

open class NewsListAdapter(
    private val headerBuilder: ClickCallback<in ImageSession?, in ViewGroup?, in Int?, out BaseViewHolder<IListBean>?>? = null
    , private val itemBuilder: ClickCallback<in ImageSession?, in ViewGroup?, in Int?, out BaseViewHolder<*>>
) : ListAdapter2<NewsItemBean?, IListBean?>(null) {
    /**
     * Player bound to this adapter; it is tied to a RecyclerView only between the attach and
     * detach callbacks below.
     */
    private val helper = FeedCardPlayer(this)
    /**
     * Tags the holder with its basic position only when canAttach returns true; otherwise nothing
     * happens.
     */
    private fun bindHolderIfAttached(holder: BaseViewHolder<NewsItemBean?>, basicPos: Int) {
        holder.takeIf { it.canAttach() }
            ?.let {
                ExposureTagUtils.tagItem(holder, basicPos)
            }
    }

    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<NewsItemBean?>, basicPos: Int) {
        super.onBindBasicItemViewHolder(holder, basicPos)
        bindHolderIfAttached(holder, basicPos)
    }

    /**
     * Every item holder comes from itemBuilder, given the image session, parent and view type.
     */
    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        itemBuilder.invoke(requestManager, parent, viewType)


    /**
     * Returns null when no headerBuilder was passed, so the adapter then has no header holder.
     */
    override fun createHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<IListBean>? =
        headerBuilder?.invoke(requestManager, parent, viewType)

    /**
     * Matches the first item with a non-empty recommendId equal to recId, so a null or empty recId
     * never matches. It gives -1 when nothing matches or the items are null.
     */
    fun getPositionOfRecId(recId: String?, includeHeader: Boolean = true): Int {
        val pos = getItems()?.indexOfFirst {
            TextUtils.isEmpty(it?.recommendId).not() && it?.recommendId == recId
        } ?: -1
        // With includeHeader, one is added when header data exists: an item at index 2 gives 3
        // with a header and 2 without one.
        return if (pos < 0) -1 else if (includeHeader) pos + if (this.getHeaderData() != null) 1 else 0 else pos
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<NewsItemBean?>) {
        super.onViewAttachedToWindow(holder)
        // Only holders laid out by a StaggeredGridLayoutManager get the full-span flag; other
        // layout params are left untouched.
        if (holder is FeedCardListener && holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
        }

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        helper.attach(recyclerView)
    }

    /**
     * Detaches the player before the base class handles detachment, the reverse of the attach
     * order.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        helper.detach()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Known skipType values map to fixed types 100 to 108, so "topic" yields 102. Other items use
     * the ordinal of their cover config. A null item uses the ordinal of TALL.
     */
    override fun getItemType(position: Int): Int {
        val bean = getItem(position)
        return if (bean != null) {
            if (TextUtils.equals(bean.skipType, "scoreObjRank")) {
                100
            } else if (TextUtils.equals(bean.skipType, "scoreObj")) {
                103
            } else if (TextUtils.equals(bean.skipType, "banner")) {
                101
            } else if (TextUtils.equals(bean.skipType, "topic")) {
                102
            } else if (TextUtils.equals(bean.skipType, "hive")) {
                104
            } else if (TextUtils.equals(bean.skipType, "ency")) {
                105
            } else if (TextUtils.equals(bean.skipType, "evaluateLib")) {
                106
            } else if (TextUtils.equals(bean.skipType, "league")) {
                107
            } else if (TextUtils.equals(bean.skipType, "commonActivity")) {
                108
            } else {
                FeedCardHelper.getCoverConfig(bean).config.ordinal
            }
        } else ImgConfig.TALL.ordinal
    }
}
