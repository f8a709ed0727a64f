/*
 * Lets the user pick a long-text template for a keyword: pages of templates come from
 * LongTextTemplateRepository into a list, and the chosen one is shown in a preview. search either
 * restores a cached list from PublishFlowManager or calls fetchTemplates, whose response comes
 * back to invoke; invoke fills the list, stores cursor and hasMore, and a LOADING footer posts the
 * request for the next page. Selecting an item binds the preview, and fetchTemplateDetail loads
 * the full image list when it is incomplete, reporting readiness through OnNextStepListener. The
 * requesting flag keeps page requests one at a time, and each list data change writes a copy of
 * the list and its selection back into the cache for the query.
 */
package com.netease.community.modules.publishnew.longtext.view

import adapter.EmojiBaseAdapter
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import callback.ActionCallback
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.publishnew.LongTextTemplateCacheData
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.bean.ImageBean
import com.netease.community.modules.publishnew.bean.LongTextTemplateBean
import com.netease.community.modules.publishnew.bean.LongTextTemplatePagerBean
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseDataBean
import app.databinding.BizPublishLongTextTemplateGenerateViewBinding
import app.card.holder.BaseViewHolder
import app.template.LongTextTemplateListener
import request.helpers.ResponseCodeChecker
import app.res.ResourceIds
import app.res.StyleableIds
import app.touch.ViewUtils

/**
 * Serves as its own list adapter callback, selection listener and page-response callback, so both
 * the list and the repository report back into this instance.
 */
class LongTextTemplateGenerateView : FrameLayout, EmojiBaseAdapter.ListAdapterCallback<Void, LongTextTemplateBean, FooterData>, LongTextTemplateListener, ActionCallback<Boolean, BaseDataBean<LongTextTemplatePagerBean>?, Unit> {
    private var requesting = false
    /**
     * Sent to the repository and used as the key for the PublishFlowManager cache.
     */
    private var query: String? = ""
    private var templateId: String? = ""
    /**
     * Paging position taken from the last response or from the cache; cleared on refresh so the
     * repository starts again from the first page.
     */
    private var cursor: String? = ""

    /**
     * Stays -1 until onTemplateSelected runs; detail callbacks compare their own position with it
     * to decide whether they still control the preview.
     */
    private var currentPosition = -1
    private var selectTemplate: LongTextTemplateBean? = null
    /**
     * Chooses between the loading footer, which pulls the next page, and clearing the footer.
     */
    private var hasMore = true

    var onNextStepListener: OnNextStepListener? = null
    /**
     * Called with true whenever a fetched page or a cached list is shown.
     */
    var nextEnable: ((Boolean) -> Unit)? = null
    var closeCallback: (() -> Unit)? = null
    /**
     * Receives a message only for the INVALID and ILLEGAL codes; other errors are shown inline.
     */
    var errorCallback: ((String) -> Unit)? = null

    lateinit var dataBind: BizPublishLongTextTemplateGenerateViewBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflating with attach set to true puts the layout inside this view before initAttributes
        // reads it.
        dataBind = BizPublishLongTextTemplateGenerateViewBinding.inflate(LayoutInflater.from(context), this, true)
        initAttributes(context, attrs)
    }

    private fun showLoadingPlaceholder() {
        ViewUtils.setVisible(dataBind.contentContainer, false)
        ViewUtils.setVisible(dataBind.previewContainer, true)
        // Five skeleton items, each with imgCount 1 and one ImageBean, so the preview and list
        // have something to draw while the first page loads.
        val placeholders = (0 until 5).map { LongTextTemplateBean(null, " ", 1, mutableListOf(ImageBean(null))) }

        dataBind.progressBar.start()
        dataBind.templatePreviewView.bindData(placeholders[0])
        dataBind.templateListView.setData(placeholders, isRefresh = false, interceptScrollEvent = true)
    }

    /**
     * Used while the selected template's detail loads; the title tap is changed to cancel the load
     * instead of closing.
     */
    private fun showProgress() {
        ViewUtils.setVisible(dataBind.previewContainer, true)
        dataBind.progressBar.start()
        dataBind.subtitleText.text = Core.context().getString(ResourceIds.biz_publish_long_text_image_progress)
        dataBind.titleText.setOnClickListener {
            dismissProgress(false)
            onNextStepListener?.onCancel()
        }
    }

    /**
     * With complete set to true the bar plays its completion before it stops; either way the
     * preview container is hidden.
     */
    private fun dismissProgress(complete: Boolean) {
        if (complete) {
            dataBind.progressBar.complete()
        }
        dataBind.progressBar.stop()
        ViewUtils.setVisible(dataBind.previewContainer, false)
    }

    private fun hideLoading() {
        dataBind.progressBar.complete()
        dataBind.progressBar.stop()
        ViewUtils.setVisible(dataBind.previewContainer, false)
    }

    private fun requestNextPage() {
        if (requesting) {
            return
        }
        fetchTemplates(false)
    }

    /**
     * Each bean is copied so the cache flags do not change live items; isLoading is cleared
     * because fetchTemplateDetail skips any bean still marked as loading.
     */
    private fun saveSelectionState(view: LongTextTemplateGenerateView) {
        val holder = PublishFlowManager.getInstance()
        val word = view.query ?: ""
        val items = mutableListOf<LongTextTemplateBean>()
        items += view.dataBind.templateListView.mAdapter.items.mapIndexed { index, longTextTemplateBean ->
            longTextTemplateBean.copy().apply {
                isSelect = view.dataBind.templateListView.mSelectPosition == index
                isLoading = false
            }
        }
        // A null query is stored as an empty word; cursor and hasMore are saved so that a restored
        // list can keep paging.
        holder.setLongTextCache(LongTextTemplateCacheData(word, items, view.dataBind.templateListView.mSelectPosition, view.hasMore, view.cursor ?: ""))
    }

    private fun onCloseClick(view: View) {
        closeCallback?.invoke()
    }

    private fun fetchTemplates(isRefresh: Boolean) {
        // requesting is set before the call and cleared only in invoke, on success or
        // failure.
        requesting = true
        // A refresh shows the skeleton and resets cursor; a later page reuses the cursor stored by
        // the last invoke.
        if (isRefresh) {
            showLoadingPlaceholder()
            cursor = ""
        }
        LongTextTemplateRepository.fetchPager(query, templateId, cursor, isRefresh, this)
    }

    private fun onFooterLoad() {
        requestNextPage()
    }

    /**
     * Changes the selection, points the preview's fetchListener at this item's detail load, ends
     * any progress started by loadSelectedIfChanged and saves the new index as selectPos in the
     * cached state.
     */
    override fun onTemplateSelected(position: Int, bean: LongTextTemplateBean) {
        currentPosition = position
        selectTemplate = bean
        dataBind.templatePreviewView.fetchListener = { fetchTemplateDetail(position, bean) }
        dataBind.templatePreviewView.bindData(bean, true)
        dismissProgress(false)
        onNextStepListener?.onCancel()
        val cache = PublishFlowManager.getInstance().getLongTextCache(query)
        cache?.selectPos = position
    }

    /**
     * Returns early for a null bean, a bean whose imgCount equals its imgList size (for example 3
     * and 3 images) or one already loading; a null imgList never equals imgCount, so the fetch
     * goes ahead.
     */
    private fun fetchTemplateDetail(position: Int, bean: LongTextTemplateBean?) {
        if (bean == null) {
            return
        }
        if (bean.imgCount == bean.imgList?.size) {
            return
        }
        if (bean.isLoading) {
            return
        }
        bean.isLoading = true
        // The loading state is shown only if this item is still selected.
        if (position == currentPosition) {
            dataBind.templatePreviewView.showLoading()
        }
        LongTextTemplateRepository.fetchSingle(query, bean.templateId) {
            bean.isLoading = false
            dismissProgress(true)
            // A failed response or an empty image list shows retry on the preview; isLoading is
            // already cleared, so a retry can fetch again.
            if (!ResponseCodeChecker.isSuccessCode(it) || !DataUtils.valid(it?.data?.imgList)) {
                if (position == currentPosition) {
                    dataBind.templatePreviewView.showRetry()
                }
                return@fetchSingle
            }
            // The list item is updated even if the user has moved on; only the current selection
            // rebinds the preview, replaces selectTemplate and reports ready.
            dataBind.templateListView.updateItem(position, it?.data)
            if (position == currentPosition) {
                dataBind.templatePreviewView.bindData(it?.data)
                selectTemplate = it?.data
                onNextStepListener?.onReady(true)
            }
        }
    }

    override fun invoke(isRefresh: Boolean, response: BaseDataBean<LongTextTemplatePagerBean>?) {
        // Cleared first so requestNextPage can run again after either success or failure.
        requesting = false
        // The toast uses the server message or a generic network string; a refresh failure goes to
        // showError, while a failed later page only shows a retry footer.
        if (!ResponseCodeChecker.isSuccessCode(response)) {
            ToastUtils.showToast(context, response?.msg ?: Core.context().getString(ResourceIds.net_err))
            if (isRefresh) {
                showError(response?.code, response?.msg)
            } else {
                dataBind.templateListView.showRetryFooter()
            }
            return
        }
        // A first page with no items counts as an error.
        if (isRefresh && !DataUtils.valid(response?.data?.items)) {
            showError(response?.code, response?.msg)
            return
        }
        notifyNextEnable()
        dataBind.templateListView.setData(response?.data?.items!!, isRefresh)
        // Only an explicit true keeps paging; a null value ends it.
        hasMore = response.data.hasMore == true
        cursor = response.data.cursor
        if (hasMore) {
            dataBind.templateListView.showLoadingFooter()
        } else {
            dataBind.templateListView.clearFooter()
        }
    }

    private fun notifyNextEnable() {
        nextEnable?.invoke(true)
        hideLoading()
    }

    /**
     * Hides the loading bar, then routes by code: the two known codes go to errorCallback with the
     * server message or a fallback string; any other code shows an inline message whose tap starts
     * a fresh refresh.
     */
    private fun showError(code: String?, message: String?) {
        hideLoading()
        when (code) {
            INVALID -> {
                errorCallback?.invoke(message?.emptyToNull() ?: Core.context().getString(ResourceIds.biz_publish_long_text_invalid))
            }
            ILLEGAL -> {
                errorCallback?.invoke(message?.emptyToNull() ?: Core.context().getString(ResourceIds.biz_publish_long_text_illegal))
            }
            else -> {
                dataBind.actionText.text = message?.emptyToNull() ?: Core.context().getString(ResourceIds.biz_publish_long_text_error)
                dataBind.descriptionText.setText(ResourceIds.news_base_empty_error_net_btn_text)
                dataBind.descriptionText.setOnClickListener {
                    fetchTemplates(true)
                }
                ViewUtils.setVisible(dataBind.contentContainer, true)
            }
        }
    }

    fun search(keyword: String?, templateId: String?) {
        query = keyword
        this.templateId = templateId
        // The cache is looked up by keyword alone; templateId is only passed to later fetches.
        val albumCache = PublishFlowManager.getInstance().getLongTextCache(keyword)
        if (albumCache != null) {
            // Enables the next step and hides loading, as a freshly fetched page would.
            notifyNextEnable()
            dataBind.templateListView.mAdapter.setItems(albumCache.templateList, true)
            hasMore = albumCache.hasMore
            cursor = albumCache.cursor
            if (hasMore) {
                dataBind.templateListView.showLoadingFooter()
            } else {
                dataBind.templateListView.clearFooter()
            }
            dataBind.templateListView.selectItem(albumCache.selectPos)
            // Only a linear layout can restore the cached position; otherwise reload from the start
            (dataBind.templateListView.layoutManager as? LinearLayoutManager)?.let {
                it.scrollToPosition(albumCache.selectPos)
                return
            }
        }

        fetchTemplates(true)
    }

    fun getSelectTemplate(): LongTextTemplateBean? = selectTemplate

    override fun onBindHeader(holder: BaseViewHolder<Void>?, headerData: Void?) {
    }

    override fun onBindFooter(holder: BaseViewHolder<FooterData>?, footerData: FooterData?) {
        when (footerData?.value) {
            // The request is posted so it runs after the current bind; a repeated LOADING bind
            // while a request is running is dropped by requestNextPage.
            FooterState.LOADING -> dataBind.templateListView.post(::onFooterLoad)
            else -> {
            }
        }
    }

    override fun onBindItem(holder: BaseViewHolder<LongTextTemplateBean>?, position: Int) {
    }

    /**
     * Starts a detail load when the selection's image count does not match its list size and
     * reports not ready; ready comes from the fetch callback. With no selection both sides are
     * null, so onReady(true) is reported at once.
     */
    fun loadSelectedIfChanged() {
        if (selectTemplate?.imgCount != selectTemplate?.imgList?.size) {
            showProgress()
            fetchTemplateDetail(currentPosition, selectTemplate)
            onNextStepListener?.onReady(false)
        } else {
            onNextStepListener?.onReady(true)
        }
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typed = context.obtainStyledAttributes(attrs, StyleableIds.TextImageGenerateView)

        // The default of -1 leaves the layout's own size; only positive values override width or
        // height.
        val previewWidth = typed.getDimensionPixelOffset(StyleableIds.TextImageGenerateView_tig_preview_wh, -1)
        val listHeight = typed.getDimensionPixelOffset(StyleableIds.TextImageGenerateView_tig_select_list_height, -1)
        val pagerTitle = typed.getString(StyleableIds.TextImageGenerateView_tig_select_title)
        // An empty title attribute hides footerText.
        if (TextUtils.isEmpty(pagerTitle)) {
            ViewUtils.setGone(dataBind.footerText)
        } else {
            dataBind.footerText.text = pagerTitle
            ViewUtils.show(dataBind.footerText)
        }
        if (previewWidth > 0) {
            dataBind.templatePreviewView.layoutParams.width = previewWidth
        }

        if (listHeight > 0) {
            dataBind.templateListView.layoutParams.height = listHeight
        }

        typed.recycle()

        // Callbacks are wired after recycle: the adapter and the selection events come to this
        // view, and each data change saves the cache.
        dataBind.templateListView.mAdapter.setCallback(this)
        dataBind.templateListView.mSelectListener = this
        dataBind.templateListView.onDataChange = {
            saveSelectionState(this)
        }
        dataBind.titleText.setOnClickListener(::onCloseClick)
    }

    /**
     * onReady(false) is reported while a detail load runs and true once the template is complete;
     * onCancel is called on a new selection or when the user taps the title during progress.
     */
    interface OnNextStepListener {
        fun onReady(isReady: Boolean)
        fun onCancel()
    }

    /**
     * Compared with the response code in showError to choose errorCallback instead of the inline
     * error.
     */
    companion object {
        private const val INVALID = "1500023"
        private const val ILLEGAL = "1120709"
    }
}
