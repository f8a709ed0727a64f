/*
 * Shows a horizontal strip of text-to-image cards and tracks which one is selected. setImages
 * wraps each bean in its own card and, on refresh, selects the first one. Tapping an unselected
 * card calls selectImage, while tapping the selected card calls autoAdvance to step through its
 * variants. appendItems adds variants fetched for a card and may advance it. mSelectPosition is
 * the shared state that holders read when binding and that these methods change, and outside code
 * is told of changes through mSelectListener and onDataChange.
 */
package com.netease.community.modules.publishnew.textimage.view

import analytics.GalaxyReporter
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import app.card.holder.BaseFooterHolder
import app.card.holder.BaseViewHolder
import adapter.ListAdapter2
import app.publish.textimage.TextImageItemCallback
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.publishnew.textimage.bean.TextImageBean
import com.netease.community.modules.publishnew.textimage.bean.TextImageListBean
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession
import newslist.ItemSpacingDecoration

@StabilityInferred(parameters = 0)
class TextImageListView : RecyclerView {

    /**
     * Assigned by initAdapter, which both constructors reach, so it is ready before any other
     * method runs.
     */
    lateinit var mAdapter: ListAdapter2<TextImageListBean, Void>
    var onDataChange: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, theme: Int) : super(context, attrs, theme) {
        initAdapter(context)
    }

    var mSelectListener: TextImageItemCallback? = null
    var mInterceptTouch: Boolean = false
    /**
     * A value of -1 means no card is selected. Each holder compares its own position against this
     * to choose its styling.
     */
    var mSelectPosition: Int = -1

    class TextImageItemHolder(requestManager: ImageSession?, parent: ViewGroup, private val listView: TextImageListView, layoutId: Int) :
            BaseViewHolder<TextImageListBean>(requestManager, parent, layoutId) {

        override fun setData2(itemData: TextImageListBean?) {
            super.setData2(itemData)
            val imageView = findView(ViewIds.biz_publish_text_image_image) as NTESImageView2
            val url = itemData?.imageUrls?.get(0)
            imageView.loadImage(url)
            val name = findView(ViewIds.biz_publish_text_image_name) as TextView
            name.text = itemData?.name
            // The selected card gets a 2dp accent border, a dark translucent foreground and the
            // change marker. Other cards get a 1dp faint border and no foreground.
            val isSelect = position2 == listView.mSelectPosition
            if (isSelect) {
                imageView.borderWidth(DimensionUtils.dipToPx(2f).toInt())
                imageView.borderColorResId(ColorRes2.accent)
                imageView.foregroundColor(Core.context().getColor(ColorRes2.bee_black_nodrak_a40))
            } else {
                imageView.borderWidth(DimensionUtils.dipToPx(1f).toInt())
                imageView.borderColorResId(ColorRes2.black00_05)
                imageView.foregroundColor(0)
            }
            ViewUtils.setVisible(findView(ViewIds.biz_publish_text_image_change), isSelect)

            // isSelect is captured at bind time. The listener still stays current because every
            // selection change rebinds both the old and the new position.
            itemView.setOnClickListener {
                if (isSelect) {
                    //已选取的地方再点击自动往前走一位
                    listView.autoAdvance(itemData)
                    GalaxyReporter.reportEntranceWithId("发布页文生图预览_换搭配", itemData?.templateId)
                } else {
                    listView.selectImage(position2)
                }
            }
        }
    }

    class TextImageFooterHolder(parent: ViewGroup, private val listView: TextImageListView, layoutId: Int, params: LayoutParams) :
            BaseFooterHolder(parent, layoutId, params) {

        /**
         * LOADING shows the loader, and RETRY shows the error view, which reloads through
         * showLoading when tapped. Any other state hides the whole footer view.
         */
        override fun renderFooter(footerData: FooterData) {
            when (footerData.value) {
                FooterState.LOADING -> {
                    ViewUtils.setVisible(findView(ViewIds.error_layout), false)
                    ViewUtils.setVisible(findView(ViewIds.load_view_layout), true)
                    itemView.setOnClickListener(null)
                }
                FooterState.RETRY -> {
                    ViewUtils.setVisible(findView(ViewIds.error_layout), true)
                    ViewUtils.setVisible(findView(ViewIds.load_view_layout), false)
                    itemView.setOnClickListener { listView.showLoading() }
                }
                else -> {
                    itemView.setOnClickListener(null)
                    ViewUtils.setVisible(itemView, false)
                }
            }
        }
    }

    fun initAdapter(context: Context) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // The list scrolls horizontally with ITEM_SPACING (8dp) of end spacing between items. The
        // footer has a fixed height of 82.56dp.
        addItemDecoration(ItemSpacingDecoration(0).setEndSpacingDp(ITEM_SPACING))

        mAdapter = object : ListAdapter2<TextImageListBean, Void>(null) {
            override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseViewHolder<TextImageListBean> {
                return TextImageItemHolder(requestManager, parent, this@TextImageListView, LayoutRes2.biz_publish_text_image_item)
            }

            override fun createFooterHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseFooterHolder {
                return TextImageFooterHolder(parent, this@TextImageListView, LayoutRes2.biz_publish_text_image_item_footer, RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, DimensionUtils.dipToPx(82.56f).toInt()))
            }
        }
        adapter = mAdapter
    }

    /**
     * 选择图片
     */
    fun selectImage(pos: Int) {
        NTLog.i("TextImageListView", "selectImage pos:$pos mSelectPosition:$mSelectPosition")
        // Nothing happens if pos has no item or is already the selected card, so the listener is
        // not called again for the same card.
        val imageBean = mAdapter.getItem(pos) ?: return
        if (pos == mSelectPosition) return
        val oldPosition = mSelectPosition
        mSelectPosition = pos
        // The previous card is rebound to drop its highlight. If it was still loading, it is
        // flagged as interrupted so that appendItems does not auto-advance it when its results
        // arrive.
        if (oldPosition >= 0 && oldPosition < mAdapter.items.size) {
            //有更新之前选择的卡片
            if (mAdapter.items[oldPosition].isLoading) {
                mAdapter.items[oldPosition].isLoadingInterrupted = true
            }
            mAdapter.notifyItemChanged(oldPosition)
        }
        mAdapter.notifyItemChanged(pos)

        mSelectListener?.updateItem(pos, imageBean)
    }

    /**
     * 实现换一换的逻辑
     */
    fun autoAdvance(textImage: TextImageListBean?) {
        textImage ?: return
        // Cards with an empty variant list are left as they are and the listener is not called.
        if (textImage.items?.isEmpty() == true) {
            return
        }
        var needQuery = false
        // Example with 3 variants: index 1 becomes 2. At index 2, the card either requests more
        // variants (hasMore) while keeping its index, or wraps back to 0.
        if (textImage.itemIndex == (textImage.items?.size ?: 0) - 1) {
            if (textImage.hasMore) {
                //还有更多，标记需要查询
                needQuery = true
            } else {
                //没有更多，需要重新来一遍
                textImage.itemIndex = 0
                mAdapter.notifyItemChanged(mSelectPosition)
            }
        } else {
            textImage.itemIndex += 1
            mAdapter.notifyItemChanged(mSelectPosition)
        }

        // Called after every non-empty advance, including when the index is unchanged and
        // needQuery asks the listener to fetch more.
        mSelectListener?.bindItem(mSelectPosition, textImage, needQuery)
    }

    /**
     * @param interceptTouch 记录到 mInterceptTouch，为 false 时通知数据变化
     */
    fun setImages(list: List<TextImageBean>, isRefresh: Boolean, interceptTouch: Boolean? = false) {
        // An empty list leaves the adapter, mInterceptTouch and the selection untouched.
        if (DataUtils.isEmpty(list)) return
        mInterceptTouch = interceptTouch ?: false
        // Each bean becomes a separate card whose variant list holds only that bean.
        mAdapter.setItems(list.mapIndexed { _, imageBean -> TextImageListBean(listOf(imageBean)) }, isRefresh)
        // Passing null stores false in mInterceptTouch but skips onDataChange, because the check
        // compares against false exactly.
        if (interceptTouch == false) {
            onDataChange?.invoke()
        }
        // The selection is cleared first, so selectImage always notifies mSelectListener
        // of the new first card.
        if (isRefresh) {
            mSelectPosition = -1
            selectImage(0)
        }
    }

    fun showRetry() {
        mAdapter.setFooterData(FooterData().apply { value = FooterState.RETRY })
    }

    fun showLoading() {
        mAdapter.setFooterData(FooterData().apply { value = FooterState.LOADING })
    }

    fun hideFooter() {
        mAdapter.setFooterData(null)
    }

    fun appendItems(list: List<TextImageBean>, cursor: String?, hasMore: Boolean, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        // Example: with 3 variants and the selected card at index 2, appending 2 more makes 5.
        // autoAdvance then moves the index to 3, the first new variant.
        item.items = (item.items ?: emptyList()) + list
        item.cursor = cursor
        item.hasMore = hasMore
        // The flag is read and then cleared, so one interruption suppresses only this one
        // auto-advance.
        val isLoadingInterrupted = item.isLoadingInterrupted
        item.isLoadingInterrupted = false
        mAdapter.setItem(position, item)
        onDataChange?.invoke()
        if (position == mSelectPosition && !isLoadingInterrupted) {
            //选中卡片且加载未被打断时，继续前进一位
            autoAdvance(item)
        }
    }

    companion object {
        private const val ITEM_SPACING = 8
    }
}
