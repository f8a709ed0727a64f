/*
 * Feeds a list of image templates into ImageTemplateViewHolder rows and adds a loading footer.
 * Each row gets the given ImageSession, or a new one built on the app instance when none is given.
 * The footer shows a loading text, shows a retry text, or hides, based on its FooterData. It calls
 * onFooterBind when it renders the loading state and when retry is tapped, so the owner uses that
 * callback to request the next page. setSelectedTemplateId keeps one selected id and redraws only
 * the rows whose id matches the old or the new id.
 */
package com.netease.community.modules.edit.image.imagetemplate.template

import android.view.View
import android.view.ViewGroup
import app.card.holder.BaseFooterHolder
import app.card.holder.BaseViewHolder
import app.card.holder.FooterLoadingHolder
import app.R
import com.netease.community.App
import com.netease.community.modules.edit.image.imagetemplate.TemplateListener
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import glide.mediastore.ImageSession
import adapter.ListAdapter2

/**
 * 图片模板列表适配器
 */
class ImageTemplateAdapter(
    requestManager: ImageSession?,
    private val eventListener: TemplateListener?,
    private val onFooterBind: (() -> Unit)?
) : ListAdapter2<ImageTemplateBean, ImageTemplateViewHolder>(requestManager) {
    /**
     * Holds only the id, not the bean. Null means nothing is selected.
     */
    private var selectedTemplateId: String? = null

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return ImageTemplateViewHolder(
            requestManager ?: ImageSession(App.getInstance()),
            parent,
            eventListener
        )
    }

    override fun onCreateFooterViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseFooterHolder {
        // The footer takes only the width its content needs and fills the parent's height.
        val layoutParams2 = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return FooterViewHolder(
            parent,
            this,
            R.layout.adapter_horizontal_list_footer,
            layoutParams2
        )
    }

    /**
     * This only clears the footer data. Loading again on retry goes through onFooterBind in
     * FooterViewHolder.
     */
    override fun retryFooter() {
        setFooterData(null)
    }

    /**
     * 设置选中的模板 ID
     * 只刷新受影响的 item（旧选中项和新选中项）
     */
    fun setSelectedTemplateId(templateId: String?) {
        // Setting the same id again does nothing. For example, going from "a" to "b" notifies
        // every row whose id is "a" or "b", including duplicates, and leaves the other rows alone.
        if (selectedTemplateId != templateId) {
            val oldTemplateId = selectedTemplateId
            selectedTemplateId = templateId
            items.forEachIndexed { index, item ->
                if (item.templateId == oldTemplateId || item.templateId == templateId) {
                    // With a payload, RecyclerView can rebind the existing holder in place instead
                    // of swapping in a new one for a change animation.
                    notifyItemChanged(index, PAYLOAD_SELECTION_CHANGED)
                }
            }
        }
    }

    class FooterViewHolder(
        parent: ViewGroup?,
        private val adapter: ImageTemplateAdapter,
        layoutId: Int,
        params: ViewGroup.LayoutParams
    ) : FooterLoadingHolder(parent, layoutId, params) {

        /**
         * The base rendering runs first, and then each state sets its own visibility, text and
         * click handling.
         */
        override fun renderFooter(footerData: FooterData) {
            super.renderFooter(footerData)
            when (footerData.value) {
                FooterState.LOADING -> {
                    itemView.visibility = View.VISIBLE
                    setTextRes(R.string.app_loading)
                    itemView.setOnClickListener(null)
                    // Rendering the loading state is what fires the next-page request, so this
                    // runs again each time this footer state is bound.
                    adapter.onFooterBind?.invoke()
                }

                FooterState.RETRY -> {
                    itemView.visibility = View.VISIBLE
                    setTextRes(R.string.biz_publish_text_image_list_error)
                    // A retry tap calls the same callback as the loading state.
                    itemView.setOnClickListener { onRetryClick(adapter, it) }
                }

                else -> {
                    // Any other state hides the footer and removes its click handler.
                    itemView.visibility = View.GONE
                    itemView.setOnClickListener(null)
                }
            }
        }

        private fun onRetryClick(adapter: ImageTemplateAdapter, view: View) {
            adapter.onFooterBind?.invoke()
        }
    }

    companion object {
        private const val PAYLOAD_SELECTION_CHANGED = "selection_changed"
    }
}
