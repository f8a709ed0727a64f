/*
 * A horizontal RecyclerView of long-text template cards that keeps one selected card by index and
 * can show a loading or retry footer after the last card. Data comes in through setData and
 * updateItem. A tap on an unselected card calls selectItem, which clears the old card's isSelect
 * flag and sets the new one, refreshes both rows and reports the choice to mSelectListener.
 * mSelectPosition is the state the holders and the view share, and a refreshing setData resets it
 * before selecting the first card.
 */
package com.netease.community.modules.publishnew.longtext.view

import adapter.ListAdapter2
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.publishnew.bean.LongTextTemplateBean
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.view.image.NTESImageView2
import newslist.ItemSpacingDecoration
import app.card.holder.BaseFooterHolder
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.template.LongTextTemplateListener
import app.touch.ViewUtils

/**
 * 长文模板列表
 */
class LongTextTemplateListView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init, which runs from the constructor, so it is set before any public method can
     * run.
     */
    lateinit var mAdapter: ListAdapter2<LongTextTemplateBean, Void>
    var onDataChange: (() -> Unit)? = null
    /**
     * Taken from setData's interceptScrollEvent, with null read as false.
     */
    var mInterceptTouch = false  // 是否拦截滑动事件
    var mSelectListener: LongTextTemplateListener? = null
    /**
     * Adapter index of the selected card; -1 means nothing is selected.
     */
    var mSelectPosition = -1

    init {
        init(context)
    }

    fun init(context: Context) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        setLayoutManager(layoutManager)
        val itemSpaceDecoration = ItemSpacingDecoration(0).setEndSpacingDp(8)
        addItemDecoration(itemSpaceDecoration)
        // Starts with no items; setData supplies them later.
        mAdapter = object : ListAdapter2<LongTextTemplateBean, Void>(null) {
            override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseViewHolder<LongTextTemplateBean> {
                return TemplateViewHolder(requestManager, parent, this@LongTextTemplateListView,
                    LayoutRes2.biz_publish_long_text_template_item)
            }

            override fun createFooterHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseFooterHolder {
                // The footer wraps its width and has a fixed height of 96dp.
                return FooterViewHolder(parent, this@LongTextTemplateListView,
                    LayoutRes2.biz_publish_long_text_template_footer,
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, DimensionUtils.dipToPx(96f).toInt()))
            }
        }
        setAdapter(mAdapter)
    }

    /**
     * If the adapter has no item at itemPos, nothing changes. The old index is bounds-checked
     * because the list may have shrunk: with mSelectPosition 5 and a list of 3 items, the clear
     * step is skipped and only the new card is marked.
     */
    fun selectItem(itemPos: Int) {
        val item = mAdapter.getItem(itemPos) ?: return
        if (itemPos == mSelectPosition) {
            return // 重复选中
        }
        // 取消选中
        if (mSelectPosition >= 0 && mSelectPosition < mAdapter.getItems().size) {
            val itemOld = mAdapter.getItems()[mSelectPosition]
            itemOld.isSelect = false
            mAdapter.notifyItemChanged(mSelectPosition)
        }
        // 选中新选项
        item.isSelect = true
        mAdapter.notifyItemChanged(itemPos)
        mSelectPosition = itemPos
        mSelectListener?.onTemplateSelected(itemPos, item)
    }

    /**
     * An empty list returns early, so the items, the selection and mInterceptTouch all stay as
     * they were.
     */
    fun setData(list: List<LongTextTemplateBean>, isRefresh: Boolean, interceptScrollEvent: Boolean? = false) {
        if (DataUtils.isEmpty(list)) {
            return
        }
        mInterceptTouch = interceptScrollEvent ?: false
        mAdapter.setItems(list, isRefresh)
        // The reset to -1 is needed so selectItem(0) is not dropped as a repeat when card 0 was
        // already selected. It also skips clearing a flag on the replaced list. The listener is
        // then notified for card 0.
        if (isRefresh) {
            // 默认选择第一项
            mSelectPosition = -1
            selectItem(0)
        }
        onDataChange?.invoke()
    }

    fun showRetryFooter() {
        mAdapter.setFooterData(FooterData().apply {
            value = FooterState.RETRY
        })
    }

    fun showLoadingFooter() {
        mAdapter.setFooterData(FooterData().apply {
            value = FooterState.LOADING
        })
    }

    fun clearFooter() {
        mAdapter.setFooterData(null)
    }

    /**
     * The update is applied only when targetData has a valid imgList. It copies the current row's
     * isSelect onto targetData, so the replaced card keeps its selection highlight.
     */
    fun updateItem(position: Int, targetData: LongTextTemplateBean?) {
        if (targetData != null && DataUtils.valid(targetData.imgList)) {
            val originSelected = mAdapter.getItems()[position].isSelect
            targetData.isSelect = originSelected
            mAdapter.setItem(position, targetData)
            onDataChange?.invoke()
        }
    }

    private class TemplateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        private val listView: LongTextTemplateListView,
        layoutRes: Int
    ) : BaseViewHolder<LongTextTemplateBean>(requestManager, parent, layoutRes) {
        /**
         * This runs again on each notifyItemChanged from selectItem, so the border and typeface
         * always follow isSelect.
         */
        override fun setData2(itemData: LongTextTemplateBean?) {
            super.setData2(itemData)
            // 模板图
            val image = findView(ViewIds.biz_publish_text_template_image) as NTESImageView2
            val imgUrl = itemData?.imgList?.firstOrNull()?.imgUrl
            image.loadImage(imgUrl)
            // 模板名称
            val name = findView(ViewIds.biz_publish_text_template_name) as TextView
            name.text = itemData?.name
            // 选中状态
            if (itemData?.isSelect == true) {
                // A selected card gets a 2dp accent border and a bold name. An unselected card
                // gets a 1dp faint border and a normal-weight name.
                image.borderWidth(DimensionUtils.dipToPx(2F).toInt())
                image.borderColorResId(ColorRes2.accent)
                name.setTypeface(name.typeface, Typeface.BOLD)
            } else {
                image.borderWidth(DimensionUtils.dipToPx(1F).toInt())
                image.borderColorResId(ColorRes2.black00_05)
                name.setTypeface(Typeface.create(name.typeface, Typeface.NORMAL))
            }
            // The click listener is set again on each bind so it captures the current itemData.
            itemView.setOnClickListener {
                onItemClick(itemData, listView, this)
            }
        }

        /**
         * Taps on a card that is already selected are ignored. position2 is read when the tap
         * happens, not when the row was bound, so it gives the row's current index.
         */
        private fun onItemClick(bean: LongTextTemplateBean?, listView: LongTextTemplateListView, holder: TemplateViewHolder) {
            bean ?: return
            if (bean.isSelect) {
            } else {
                listView.selectItem(holder.position2)
            }
        }
    }

    private class FooterViewHolder(parent: ViewGroup, private val listView: LongTextTemplateListView, layoutRes: Int, params: RecyclerView.LayoutParams) : BaseFooterHolder(parent, layoutRes, params) {
        /**
         * Any state other than LOADING or RETRY removes the click listener and hides the whole
         * footer view.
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
                    itemView.setOnClickListener {
                        onRetryClick(listView)
                    }
                }
                else -> {
                    itemView.setOnClickListener(null)
                    ViewUtils.setVisible(itemView, false)
                }
            }
        }

        /**
         * A retry tap only switches the footer to the loading state.
         */
        private fun onRetryClick(view: LongTextTemplateListView) {
            view.showLoadingFooter()
        }
    }
}
