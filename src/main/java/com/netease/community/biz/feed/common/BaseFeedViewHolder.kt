/*
 * Binds a feed item into a data-binding view holder and wires its long-press negative-feedback
 * menus. setData2 stores the item, lets the subclass bind its views through onItemBound, then
 * calls bindLongPress. That picks the in-card mask flow when getUseCase returns a handler, or else
 * the popup flow for discovery columns. The shared FeedViewModel holds the selected adapter
 * position: a long press sets it, and mask clicks, close clicks and dialog buttons clear it. While
 * a holder is attached, highlightObserver shows its indicator view only on the row that matches.
 * Each chosen reason goes through handleDalveTixChoice, which opens a confirmation dialog, sends a
 * request, rewrites vote titles, or removes the item through dispatcher commands.
 */
package com.netease.community.biz.feed.common

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.dalvetix.DalveTixMaskView
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.viper.ActionDispatcher
import app.feed.command.ListDataCommands
import app.feed.command.LocalLoadCommands
import app.R as AppR
import app.binding.DataBindingViewHolder
import analytics.GalaxyReporter
import app.net.volley.ResponseListener
import request.helpers.ResponseCodeChecker

/**
 * 公共 ViewHolder。
 */
abstract class BaseFeedViewHolder<DB : ViewDataBinding>(
    val dispatcher: ActionDispatcher?,
    private val feedViewModel: FeedViewModel?,
    parent: ViewGroup,
    @LayoutRes layoutId: Int
) : DataBindingViewHolder<NewsItemBean, DB>(parent, layoutId) {

    companion object {
        private fun updateHighlightState(
            holder: BaseFeedViewHolder<*>,
            unLikeReasonBean: DalvetixDataItemBean,
            success: Boolean
        ) {
            holder.onHighlightToggled(unLikeReasonBean, success)
        }

        private fun onItemLongClick(
            holder: BaseFeedViewHolder<*>,
            it: View
        ): Boolean {
            // Placeholder items get no menu, and returning false leaves the long click unconsumed.
            if (holder.data2.fake) {
                return false
            }
            // Setting the position makes every attached holder's highlightObserver re-check it, so
            // only this row shows its indicator.
            holder.feedViewModel?.setPosition(holder.bindingAdapterPosition)
            return true
        }

        private fun onMaskClick(
            holder: BaseFeedViewHolder<*>,
            it: View
        ) {
            // A null position hides the indicator on every observing holder.
            holder.feedViewModel?.clearPosition()
        }

        private fun onCloseClick(
            holder: BaseFeedViewHolder<*>,
            it: View
        ) {
            holder.feedViewModel?.clearPosition()
        }

        private fun onDalveTixSelected(
            useCase: NegativeFeedbackHandler,
            holder: BaseFeedViewHolder<*>,
            dalveTixData: DalvetixDataItemBean?
        ) {
            // A null selection from the mask is ignored.
            if (dalveTixData != null) {
                useCase.handleDalvetix(
                    dalveTixData,
                    holder.data2,
                    holder.position2,
                    holder.dispatcher,
                    holder.feedViewModel,
                    holder.context as FragmentActivity
                )
            }
        }

        private fun showDalveTixDialog(
            holder: BaseFeedViewHolder<*>,
            finalView: View,
            unLikeReasonBeanList: List<DalvetixDataItemBean?>,
            view: View
        ): Boolean {
            // Placeholder items open no popup; returning false leaves the long press unconsumed.
            if (holder.data2.fake) {
                return false
            }

            // The popup anchors on finalView, which is the follow target view or itemView. Its
            // selections come back through createDalveTixCallback into handleDalveTixChoice with
            // this same list.
            NegativeFeedbackPopup(
                holder.context,
                finalView,
                unLikeReasonBeanList,
                holder.createDalveTixCallback(unLikeReasonBeanList)
            ).showAtAnchor()
            return true
        }

        private fun handleDalveTixChoice(
            holder: BaseFeedViewHolder<*>,
            unLikeReasonBeanList: List<DalvetixDataItemBean?>,
            unLikeReasonBean: DalvetixDataItemBean?
        ) {
            if (unLikeReasonBean == null) {
                // 如果未选择原因，则不做处理。
                return
            }

            // Unfollow only removes the item after the user confirms the dialog and the follow
            // request reports success.
            if (unLikeReasonBean.dalveTixType == DalvetixDataItemBean.DALVETIX_TYPE_UN_FOLLOW) {
                holder.feedViewModel?.apply {
                    // The cast throws if the holder's context is not a FragmentActivity.
                    val activity = holder.context as FragmentActivity
                    showFeedActionMenu(
                        activity,
                        holder.data2,
                        holder.bindingAdapterPosition
                    ) { pos, itemData ->
                        onDalveTixConfirmed(unLikeReasonBean, holder, pos, itemData)
                    }
                }
                return
            }

            // Hive removal also waits for a confirmation dialog and for a success code from the
            // hive request before the item leaves the list.
            if ("hiveRemove" == unLikeReasonBean.type) {
                holder.feedViewModel?.apply {
                    val activity = holder.context as FragmentActivity
                    showRemoveConfirm(
                        activity,
                        holder.data2,
                        holder.bindingAdapterPosition
                    ) { pos, itemData ->
                        onHiveRemoveConfirmed(unLikeReasonBean, holder, pos, itemData)
                    }
                }
                return
            }
            val curData = holder.data2
            // This is the first slash in the title; the title is split around it below.
            val index = unLikeReasonBean.title.indexOf("/")
            // The request is sent for every type that reaches this point, using the full title.
            // HighlightCallback decides per type what to do with the response.
            DalvetixDataProvider.requestDalvetix(
                curData,
                unLikeReasonBean.title,
                HighlightCallback(unLikeReasonBean, holder)
            )

            var type = ""
            // For example, a title "a/b" gives index 1, reason2 "a" and type "/b". The suffix
            // keeps its leading slash, and a title with no slash leaves type empty.
            val reason2 = if (index < 0) {
                unLikeReasonBean.title
            } else {
                type = unLikeReasonBean.title.substring(index, unLikeReasonBean.title.length)
                unLikeReasonBean.title.substring(0, index)
            }
            GalaxyReporter.reportUnlikePopupClickSimple(
                reason2,
                "",
                holder.data2.skipId,
                holder.data2.skipType
            )
            // Vote types rewrite the menu titles locally, and highlight types wait for
            // HighlightCallback. Every other type removes the item at once, from the local store
            // and then from the list at the current adapter position, without waiting for the
            // request.
            when (unLikeReasonBean.type) {
                "hiveZan", "hiveCai" -> {
                    val isCai = "hiveCai" == unLikeReasonBean.type
                    holder.applyHiveVote(unLikeReasonBeanList, isCai, type)
                }
                "hiveUnHighlight", "hiveHighlight" -> {}
                else -> {
                    holder.dispatcher?.dispatchWithParam(LocalLoadCommands.DeleteDbNewsItem, holder.data2)
                    holder.dispatcher?.dispatchWithParam(
                        ListDataCommands.ListDataRemoveItemAndUpdate,
                        holder.bindingAdapterPosition
                    )
                    ToastUtils.showToast(
                        Core.context(),
                        Core.context().getString(AppR.string.biz_nointrest_tip)
                    )
                }
            }
        }

        /**
         * Runs only after the unfollow request succeeds. It uses the position and item passed back
         * by the dialog flow, not the holder's current binding.
         */
        private fun onDalveTixConfirmed(
            unLikeReasonBean: DalvetixDataItemBean,
            holder: BaseFeedViewHolder<*>,
            pos: Int,
            itemData: NewsItemBean
        ) {
            GalaxyReporter.reportUnlikePopupClickSimple(
                unLikeReasonBean.title, "",
                itemData.skipId,
                itemData.skipType
            )
            holder.dispatcher?.dispatchWithParam(
                LocalLoadCommands.DeleteDbNewsItem, itemData
            )
            holder.dispatcher?.dispatchWithParam(
                ListDataCommands.ListDataRemoveItemAndUpdate, pos
            )
        }

        /**
         * Unlike the unfollow path, this path reports uiReason and shows a removal toast before
         * deleting.
         */
        private fun onHiveRemoveConfirmed(
            unLikeReasonBean: DalvetixDataItemBean,
            holder: BaseFeedViewHolder<*>,
            pos: Int,
            itemData: NewsItemBean
        ) {
            GalaxyReporter.reportUnlikePopupClickSimple(
                unLikeReasonBean.uiReason, "",
                itemData.skipId,
                itemData.skipType
            )
            ToastUtils.showToast(
                Core.context(),
                Core.context().getString(AppR.string.biz_hive_content_remove_tip)
            )
            holder.dispatcher?.dispatchWithParam(
                LocalLoadCommands.DeleteDbNewsItem, itemData
            )
            holder.dispatcher?.dispatchWithParam(
                ListDataCommands.ListDataRemoveItemAndUpdate, pos
            )
        }

        private fun updateSelectionState(
            holder: BaseFeedViewHolder<*>,
            it: Int?
        ) {
            // Holders without an indicator view have nothing to update.
            val indicatorView = holder.getIndicatorView()
            if (indicatorView != null) {
                // A null position never equals an adapter position, so clearing the selection
                // hides the indicator.
                ChatUtils.setVisible(
                    indicatorView,
                    it == holder.bindingAdapterPosition
                )
            }
        }
    }

    /**
     * The observer is kept as a field so that the same instance can be removed in
     * onDetachedFromWindow.
     */
    private val highlightObserver = Observer<Int?> {
        updateSelectionState(this, it)
    }

    /**
     * Installs the mask flow only when the handler returns reasons and the column is known. The
     * else branch clears only the long-click listener, so a recycled holder does not keep its
     * previous one.
     */
    private fun bindActions(useCase: NegativeFeedbackHandler) {
        val unLikeReasonBeanList = useCase.getDalvetixItems(data2)
        if (unLikeReasonBeanList.isNotEmpty() && FeedCardHelper.isKnownFeedColumn(data2)) {
            itemView.setOnLongClickListener { v -> onItemLongClick(this, v) }
            // Tapping the primary action view or the indicator view clears the selection.
            getPrimaryActionView()?.setOnClickListener { v ->
                onMaskClick(
                    this,
                    v
                )
            }
            getIndicatorView()?.setOnClickListener { v -> onCloseClick(this, v) }
            // Mask selections go to the handler together with this holder's item, position,
            // dispatcher and view model.
            getMaskView()?.setItems(
                unLikeReasonBeanList,
                DalveTixMaskView.ItemClickListener { dalveTixData ->
                    onDalveTixSelected(useCase, this, dalveTixData)
                })
        } else {
            itemView.setOnLongClickListener(null)
        }
    }

    /**
     * A non-null handler selects the mask flow in bindLongPress instead of the popup flow.
     */
    open fun getUseCase(): NegativeFeedbackHandler? = null

    open fun getPrimaryActionView(): View? = null

    open fun getIndicatorView(): View? = null

    open fun getMaskView(): DalveTixMaskView? = null

    open fun getFollowTargetView(): View? = null

    abstract fun onItemBound(item: NewsItemBean)

    /**
     * When there is no handler and the column is not a discovery column, the long-click listener
     * is left as it was.
     */
    private fun bindLongPress() {
        val useCase = getUseCase()
        if (useCase != null) {
            bindActions(useCase)
        } else if (FeedCardHelper.isDiscoveryColumn(data2)) {
            bindFollowLongClick()
        }
    }

    private fun bindFollowLongClick() {
        // The second argument is true only for the HOME_FOLLOW column.
        val unLikeReasonBeanList = DalvetixDataProvider.getDalvetixItems(
            data2,
            data2.columnId == "HOME_FOLLOW"
        )
        if (FeedCardHelper.isKnownFeedColumn(data2)
            && !DataUtils.isEmpty(unLikeReasonBeanList)
        ) {
            //不喜欢提示
            val finalView = getFollowTargetView() ?: itemView
            // The listener receives the pressed view, but the popup anchors on finalView.
            itemView.setOnLongClickListener { view: View ->
                showDalveTixDialog(this, finalView, unLikeReasonBeanList, view)
            }
        } else {
            itemView.setOnLongClickListener(null)
        }
    }

    /**
     * The callback captures the list so that vote choices can rewrite the subkey titles across all
     * of it.
     */
    private fun createDalveTixCallback(unLikeReasonBeanList: List<DalvetixDataItemBean?>): DalveTixMaskView.ItemClickListener {
        return DalveTixMaskView.ItemClickListener { item: DalvetixDataItemBean? ->
            handleDalveTixChoice(
                this,
                unLikeReasonBeanList,
                item
            )
        }
    }


    /** 根据请求结果切换加精/取消加精状态。*/
    private fun onHighlightToggled(
        unLikeReasonBean: DalvetixDataItemBean,
        success: Boolean
    ) {
        if (success) {
            // Here the last slash is used. For example, "加精/hiveHighlight/42" gives id "/42", and
            // a success sets the title to "取消加精/hiveUnHighlight/42".
            val index = unLikeReasonBean.title.lastIndexOf("/")
            val id =
                if (index < 0) {
                    ""
                } else {
                    unLikeReasonBean.title.substring(index, unLikeReasonBean.title.length)
                }
            // The type and title are flipped in place, so the next menu offers the opposite
            // action.
            if (unLikeReasonBean.type == "hiveHighlight") {
                ToastUtils.showToast(Core.context(), "已加精")
                unLikeReasonBean.type = "hiveUnHighlight"
                unLikeReasonBean.title = "取消加精/hiveUnHighlight$id"
            } else if (unLikeReasonBean.type == "hiveUnHighlight") {
                ToastUtils.showToast(Core.context(), "已取消加精")
                unLikeReasonBean.type = "hiveHighlight"
                unLikeReasonBean.title = "加精/hiveHighlight$id"
            }
            // Listeners on this key receive the updated reason together with the holder's item as
            // bound when the response arrives.
            Support.getInstance().cacheProvider.notifyChange(
                "KEY_HIVE_HIGHLIGHT_ITEM_LISTENER",
                Pair(unLikeReasonBean, data2)
            )
        } else {
            // On failure the type is unchanged, so the message is picked from the action that was
            // attempted.
            if (unLikeReasonBean.type == "hiveHighlight") {
                ToastUtils.showToast(Core.context(), "加精失败")
            } else {
                ToastUtils.showToast(Core.context(), "取消加精失败")
            }
        }
    }

    private fun applyHiveVote(
        unLikeReasonBeanList: List<DalvetixDataItemBean?>?,
        isCai: Boolean,
        extraStr: String
    ) {
        // 更新所有子选项中赞/踩的标题
        val allBeans = mutableListOf<DalvetixDataItemBean?>()

        // Only the subkeys of each top-level reason are rewritten; the top-level beans themselves
        // are not touched.
        unLikeReasonBeanList?.forEach { bean ->
            allBeans.addAll(bean?.subkeys ?: emptyList())
        }
        // A down vote marks the down-vote entries and strips the "已" mark from up-vote entries,
        // and an up vote does the reverse. return@forEach only skips to the next bean.
        allBeans.forEach { bean ->
            if (isCai) {
                if (bean != null && bean.type == "hiveCai") {
                    bean.title = "已减少推荐$extraStr"
                    return@forEach
                } else if (bean != null && bean.type == "hiveZan") {
                    bean.title = bean.title.replace("已推荐", "推荐")
                }
            } else {
                if (bean != null && bean.type == "hiveZan") {
                    bean.title = "已推荐$extraStr"
                    return@forEach
                } else if (bean != null && bean.type == "hiveCai") {
                    bean.title = bean.title.replace("已减少推荐", "减少推荐")
                }
            }
        }
        // The edited list is written back into the item, and the row is re-bound through an update
        // command carrying the position and item.
        data2.dalveTixDataList = unLikeReasonBeanList
        feedViewModel?.clearPosition()
        dispatcher?.dispatchWithParam(
            ListDataCommands.ListDataUpdateItem, android.util.Pair(
                bindingAdapterPosition, data2
            )
        )
    }

    /**
     * Holds the holder until the response arrives, so the result applies to whatever item the
     * holder shows at that time.
     */
    private class HighlightCallback constructor(
        private val unLikeReasonBean: DalvetixDataItemBean,
        private val holder: BaseFeedViewHolder<*>,
    ) : ResponseListener<BaseCodeMsgBean?> {

        override fun onResponse(requestId: Int, baseCodeMsgBean: BaseCodeMsgBean?) {
            // Vote types show the server message, highlight types toggle by success code, and
            // other types are ignored.
            when (unLikeReasonBean.type) {
                "hiveZan", "hiveCai" -> {
                    ToastUtils.showToast(
                        Core.context(),
                        baseCodeMsgBean?.msg
                    )
                }
                "hiveUnHighlight", "hiveHighlight" ->
                    updateHighlightState(
                        holder, unLikeReasonBean,
                        ResponseCodeChecker.isSuccessCode(baseCodeMsgBean)
                    )
                else -> {}
            }
        }

        /**
         * A network error goes through the failed-highlight path only for highlight toggles.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            if (unLikeReasonBean.type == "hiveHighlight" || unLikeReasonBean.type == "hiveUnHighlight") {
                updateHighlightState(holder, unLikeReasonBean, false)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observer is registered only for holders that have an indicator view. observeForever
        // is not tied to a lifecycle, so it must be removed on detach.
        if (getIndicatorView() != null) {
            feedViewModel?.positionData?.observeForever(highlightObserver)
        }
    }

    override fun onDetachedFromWindow() {
        // Removing an observer that was never added has no effect, so this runs unconditionally.
        feedViewModel?.positionData?.removeObserver(highlightObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Final, so subclasses bind through onItemBound and the long-press wiring always runs after
     * them.
     */
    final override fun setData2(data: NewsItemBean?) {
        // A null item leaves the previous binding and listeners in place.
        if (data == null) {
            return
        }

        // super.setData2 must run first, because onItemBound and bindLongPress read `data2`.
        super.setData2(data)
        onItemBound(data)
        bindLongPress()
    }
}
