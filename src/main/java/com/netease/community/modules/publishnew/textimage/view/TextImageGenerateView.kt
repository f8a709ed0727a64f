/*
 * Shows a preview of generated text-image results above a selectable list and pages those results
 * from TextImagePagerApi. setData stores the request parameters, then either restores the list,
 * cursor, footer and selection from the PublishFlowManager cache or starts a refresh through
 * loadData. Page responses return through invoke, which updates hasMore and cursor, fills the list
 * and sets the footer; binding a LOADING footer posts loadMoreIfNeeded, which the loading flag
 * blocks while a request is pending. Every list change writes a fresh snapshot back to that cache,
 * so the view can be rebuilt in the same state.
 */
package com.netease.community.modules.publishnew.textimage.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.TextImageCacheData
import com.netease.community.modules.publishnew.textimage.bean.TextImageBean
import com.netease.community.modules.publishnew.textimage.bean.TextImageListBean
import com.netease.community.modules.publishnew.textimage.bean.TextImagePagerBean
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import adapter.EmojiBaseAdapter
import app.publish.textimage.TextImageItemCallback
import app.card.holder.BaseViewHolder
import app.databinding.PublishTextImageBinding2
import app.res.ResourceIds
import app.res.StyleableIds
import app.touch.ViewUtils
import request.helpers.ResponseCodeChecker
import callback.ActionCallback
import analytics.GalaxyReporter

/**
 * Acts as the adapter callback, the selection listener and the page response callback at once, so
 * list events and network results all share this instance's cursor, hasMore and loading state.
 */
class TextImageGenerateView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, theme: Int = 0) : FrameLayout(context, attrs, theme),
    EmojiBaseAdapter.ListAdapterCallback<Void, TextImageListBean, FooterData>, TextImageItemCallback, ActionCallback<Boolean, NGBaseDataBean<TextImagePagerBean>?, Unit> {

    var dataBind: PublishTextImageBinding2

    /**
     * Serves as both the cache key and a request parameter; more than one id adds 12dp of extra
     * preview height in adjustLayoutSize.
     */
    private var templateIds: List<String>? = emptyList()
    private var sourceId: String? = ""
    private var templateId: String? = ""
    private var styleId: String? = ""
    /**
     * Set by loadData and cleared in invoke; footer-triggered loads are skipped while it is true.
     */
    private var loading: Boolean = false
    /**
     * Page token from the last response; a refresh resets it to "", and the cache stores "" in
     * place of null.
     */
    private var cursor: String? = ""
    private var hasMore = true
    /**
     * Set from the chosen item by updateItem and by bindItem when no further page is requested.
     */
    var selectTemplate: TextImageBean? = null
        private set

    /**
     * Invoked with true after each successful page and after a cache restore.
     */
    var pagerSuccess: ((Boolean) -> Unit)? = null
    var closeCallback: (() -> Unit)? = null
    var errorCallback: ((String) -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        dataBind = PublishTextImageBinding2.inflate(inflater, this, true)
        // Must run after the inflate above, because initAttributes reads dataBind.
        initAttributes(context, attrs)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextImageGenerateView)
        
        // -1 marks an unset attribute; only positive sizes override the layout params.
        val previewWH = typedArray.getDimensionPixelOffset(StyleableIds.TextImageGenerateView_tig_preview_wh, -1)
        val selectListHeight = typedArray.getDimensionPixelOffset(StyleableIds.TextImageGenerateView_tig_select_list_height, -1)
        val titleStr = typedArray.getString(StyleableIds.TextImageGenerateView_tig_select_title)
        
        if (TextUtils.isEmpty(titleStr)) {
            ViewUtils.setGone(dataBind.selectTitle)
        } else {
            dataBind.selectTitle.text = titleStr
            ViewUtils.show(dataBind.selectTitle)
        }
        
        if (previewWH > 0) {
            dataBind.previewView.layoutParams.width = previewWH
        }
        
        if (selectListHeight > 0) {
            dataBind.listView.layoutParams.height = selectListHeight
        }
        
        typedArray.recycle()
        
        // Registers this view so that item binds, selection and footer binds reach bindItem,
        // updateItem and onFooterBind.
        dataBind.listView.mAdapter.setCallback(this)
        dataBind.listView.mSelectListener = this
        // Each item is copied with its loading flags cleared, so a restored list never shows a
        // per-item load still running; the cast expects every adapter item to be a
        // TextImageListBean.
        dataBind.listView.onDataChange = {
            val existTemplateIds = templateIds ?: emptyList()
            val list = ArrayList<TextImageListBean>().apply {
                addAll(dataBind.listView.mAdapter.items.mapIndexed { index, textImageListBean ->
                    (textImageListBean as TextImageListBean).copy().apply {
                        isLoading = false
                        isLoadingInterrupted = false
                    }
                })
            }
            val pos = dataBind.listView.mSelectPosition
            PublishFlowManager.getInstance().setTextImageCache(
                TextImageCacheData(existTemplateIds, list, pos, hasMore, cursor ?: "")
            )
        }
        
        dataBind.textTitle.setOnClickListener {
            closeCallback?.invoke()
            GalaxyReporter.reportEntrance("发布页文生图预览_取消")
        }
        
        // The delay lets the children be measured first, because adjustLayoutSize reads their
        // widths and heights.
        postDelayed({
            adjustLayoutSize()
        }, 300)
    }
    
    private fun showError(code: String?, msg: String?) {
        // The progress overlay is completed and hidden even on error, so it never stays over the
        // error panel.
        finishLoading(true)
        // This code is reported through errorCallback instead of the retry panel
        if (code == "1120709") {
            errorCallback?.invoke(msg?.emptyToNull() ?: Core.context().getString(ResourceIds.biz_publish_text_image_illegal))
        } else {
            // An empty message falls back to the default error text through emptyToNull.
            dataBind.textAction.text = msg?.emptyToNull() ?: Core.context().getString(ResourceIds.biz_publish_text_image_error)
            dataBind.textHint.setText(ResourceIds.news_base_empty_error_net_btn_text)
            dataBind.textHint.setOnClickListener {
                // Retrying is a full refresh, which shows placeholders again and clears the
                // cursor.
                loadData(true)
            }
            ViewUtils.setVisible(dataBind.llRight, true)
        }
    }
    
    private fun showPlaceholders() {
        ViewUtils.setVisible(dataBind.llRight, false)
        ViewUtils.setVisible(dataBind.frameImage, true)
        dataBind.progressBar.start()
        // One empty URL and five blank beans give skeleton items while the first page loads.
        dataBind.previewView.setImageList(listOf(""))
        val list = ArrayList<TextImageBean>(5).apply {
            for (i in 0 until 5) {
                add(TextImageBean(null, null, null, null))
            }
        }
        dataBind.listView.setImages(list, false, true)
    }
    
    private fun showChangeProgress() {
        ViewUtils.setVisible(dataBind.frameImage, true)
        ViewUtils.setVisible(dataBind.textTitle, false)
        dataBind.progressBar.start()
        dataBind.textCount.text = Core.context().getString(ResourceIds.biz_publish_text_image_change_progress)
    }
    
    private fun finishLoading(success: Boolean) {
        // The completion step runs only on success; stopping and hiding always happen.
        if (success) {
            dataBind.progressBar.complete()
        }
        dataBind.progressBar.stop()
        ViewUtils.setVisible(dataBind.frameImage, false)
    }
    
    // Fits the preview at a 3:4 ratio into the space left above the title and the list
    private fun adjustLayoutSize() {
        // The 15dp padding on both sides is removed first. For w=300 and h=500, 0.75 > 0.6, so the
        // preview becomes 300x400; for w=600 and h=400, the else branch gives 300x400.
        val w = dataBind.framePreview.width - DensityUtils.dp2px(15f).toInt() * 2
        val h =
            dataBind.llLeft.height - dataBind.selectTitle.height - dataBind.listView.height - ((dataBind.selectTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0) - ((dataBind.listView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0) - if ((templateIds?.size ?: 0) > 1) {
                DensityUtils.dp2px(12f).toInt()
            } else {
                0
            }
        val ratio = 0.75
        val newWh = if (ratio > w.toFloat() / h) {
            Pair(w, (w / ratio).toInt().coerceAtMost(h))
        } else {
            Pair((h * ratio).toInt(), h)
        }

        dataBind.previewView.layoutParams.apply {
            // Adds back the padding and the 12dp that were subtracted above, so the content area
            // keeps its 3:4 ratio.
            width = newWh.first + DensityUtils.dp2px(15f).toInt() * 2
            height = newWh.second + if ((templateIds?.size ?: 0) > 1) {
                DensityUtils.dp2px(12f).toInt()
            } else {
                0
            }
            dataBind.previewView.layoutParams = this
        }
        dataBind.llLeft.requestLayout()
    }
    
    private fun loadMoreIfNeeded() {
        // Prevents a second page request while one is pending.
        if (loading) {
            return
        }
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        loading = true
        if (isRefresh) {
            showPlaceholders()
            // Clearing the cursor makes the request start again from the first page.
            cursor = ""
        }
        TextImagePagerApi.loadPagerPage(sourceId, templateIds, cursor, isRefresh, templateId, styleId, this)
    }
    
    override fun invoke(isRefresh: Boolean, response: NGBaseDataBean<TextImagePagerBean>?) {
        loading = false
        if (ResponseCodeChecker.isSuccessNgCode(response)) {
            // Only a refresh with no items counts as an error; an empty later page still goes
            // through the success path.
            if (isRefresh && !DataUtils.valid(response?.data?.items)) {
                showError(response?.code, response?.msg)
                return
            }

            notifyPagerSuccess()
            // Paging stops unless the response explicitly says there is more, which includes a
            // missing data object.
            hasMore = response?.data?.hasMore == true
            cursor = response?.data?.cursor
            dataBind.listView.setImages(response?.data?.items ?: emptyList(), isRefresh)
            if (hasMore) {
                dataBind.listView.showLoading()
            } else {
                dataBind.listView.hideFooter()
            }
        } else {
            // Every failure shows a toast; a failed refresh then shows the error panel, while a
            // failed later page only switches the footer to retry.
            ToastUtils.showToast(context, response?.msg ?: Core.context().getString(ResourceIds.net_err))
            if (isRefresh) {
                showError(response?.code, response?.msg)
            } else {
                dataBind.listView.showRetry()
            }
        }
    }

    private fun notifyPagerSuccess() {
        pagerSuccess?.invoke(true)
        finishLoading(true)
    }
    
    fun setData(ibc: String?, text: List<String>?, templateId: String?, styleId: String?, enable: ((Boolean) -> Unit)?) {
        this.sourceId = ibc
        this.templateIds = text
        this.templateId = templateId
        this.styleId = styleId

        dataBind.previewView.loadListener = enable

        // Cache entries are looked up by the template id list.
        val cacheData = PublishFlowManager.getInstance().getTextImageCache(this.templateIds)
        if (cacheData != null) {
            notifyPagerSuccess()
            dataBind.listView.mAdapter.setItems(cacheData.textImageList, true)
            hasMore = cacheData.hasMore
            cursor = cacheData.cursor

            if (hasMore) {
                dataBind.listView.showLoading()
            } else {
                dataBind.listView.hideFooter()
            }
            dataBind.listView.selectImage(cacheData.selectPos)
            (dataBind.listView.layoutManager as? LinearLayoutManager)?.scrollToPosition(cacheData.selectPos) ?: loadData(true)
        } else {
            loadData(true)
        }
        // Also called right away, in addition to the delayed call from initAttributes.
        adjustLayoutSize()
    }

    override fun updateItem(position: Int, bean: TextImageListBean) {
        // Reached through the selection listener; the position is saved in the cache so a restore
        // reselects the same item.
        selectTemplate = bean.item
        dataBind.previewView.setImageList(bean.imageUrls)
        // Hides the overlay without the completion step, because no request has finished here.
        finishLoading(false)

        PublishFlowManager.getInstance().getTextImageCache(this.templateIds)?.selectPos = position
    }

    private fun requestTemplatePage(bean: TextImageListBean?, position: Int) {
        // Only items that have a template id can load their own next page.
        if (bean?.templateId?.isNotEmpty() == true) {
            showChangeProgress()
            if (bean?.isLoading == true) {
                // The bean's isLoading flag keeps one request per item; it is cleared when the
                // response arrives.
                return
            }
            bean?.isLoading = true
            TextImagePagerApi.loadPagerPageSimple(sourceId, templateIds, bean?.templateId, bean?.cursor ?: "") {
                finishLoading(true)
                bean?.isLoading = false
                if (ResponseCodeChecker.isSuccessNgCode(it)) {
                    // New results are added at the item's position together with its new cursor
                    // and hasMore value.
                    dataBind.listView.appendItems(it?.data?.items ?: emptyList(), it?.data?.cursor, it?.data?.hasMore ?: false, position)
                } else {
                    ToastUtils.showToast(context, it?.msg ?: Core.context().getString(ResourceIds.net_err))
                }
            }
        }
    }

    override fun onBindItemHolder(holder: BaseViewHolder<TextImageListBean>?, position: Int) {}

    override fun bindItem(position: Int, bean: TextImageListBean, loadMore: Boolean) {
        // loadMore marks an item asking for its next page rather than a plain selection.
        if (loadMore) {
            requestTemplatePage(bean, position)
        } else {
            selectTemplate = bean.item
            dataBind.previewView.setImageList(bean.imageUrls)
        }
    }
    override fun onHeaderBind(holder: BaseViewHolder<Void>?, headerData: Void?) {}

    override fun onFooterBind(holder: BaseViewHolder<FooterData>?, footerData: FooterData?) {
        when (footerData?.value) {
            FooterState.LOADING -> {
                // Posted so the request starts after the current bind pass instead of during it.
                dataBind.listView.post {
                    loadMoreIfNeeded()
                }
            }
            else -> {}
        }
    }
}
