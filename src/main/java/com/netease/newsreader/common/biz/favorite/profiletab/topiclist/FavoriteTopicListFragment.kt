/*
 * Shows the user's favorited topics as a paged list and lets them drop entries that can no longer
 * be opened. The base class drives loading: buildRequest asks FavoriteTopicViewModel for a request
 * at the current offset, and bindAdapter advances that offset by the rows received before handing
 * them to FavoriteTopicAdapter. Nothing is cached or loaded locally. Tapping a row either opens
 * the topic or asks to delete it; confirming sends an unfavorite request, removes the row and
 * broadcasts the change through the cache provider.
 */
package com.netease.newsreader.common.biz.favorite.profiletab.topiclist

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.biz.favorite.FavoriteCallback
import com.netease.newsreader.common.biz.favorite.FavoriteRequests
import com.netease.newsreader.common.biz.favorite.bean.FavoriteTopicBean
import com.netease.newsreader.common.biz.favorite.bean.FavoriteTopicResponse
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.databinding.TopicListBinding2
import wrapper.HeaderShadeDecoration
import dialog.DialogHelper
import comment.publish.api.FavoriteData
import app.card.holder.BaseViewHolder
import adapter.ListAdapter2
import app.net.volley.BaseRequest
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import functional.Func0

/**
 * 收藏的话题列表
 */
class FavoriteTopicListFragment :
    BaseRequestListVDBFragment<FavoriteTopicBean, NGBaseDataBean<FavoriteTopicResponse>, Void, TopicListBinding2>() {
    /**
     * Scoped to this fragment by the androidx viewModels delegate, so the paging offset survives
     * configuration changes; getViewModel and the data binding share this one instance.
     */
    private val viewModelLazy by viewModels<FavoriteTopicViewModel>()

    override fun bindAdapter(
        adapter: ListAdapter2<FavoriteTopicBean, Void>?,
        response: NGBaseDataBean<FavoriteTopicResponse>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        val viewModel = getViewModel()
        val curIndex = viewModel.getOffset()
        // The offset counts rows received, not pages: with offset 20 and a response of 7 items it
        // becomes 27, and a null response or list adds 0, so the next request keeps the same
        // offset.
        viewModel.setOffset(curIndex + (response?.data?.dataList?.size ?: 0))
        adapter?.setItems(response?.data?.dataList, isRefresh)
    }

    override fun createCustomAdapter(): ListAdapter2<FavoriteTopicBean, Void> {
        return FavoriteTopicAdapter(getTracker())
    }

    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        // Paired with loadLocalData returning null: no cached page is kept or shown.
        return NoRefreshState.getInstance()
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(
            viewStubInRoot,
            DrawableIds.news_base_empty_img,
            ResourceIds.biz_favorite_empty_desc,
            0,
            null
        ).apply {
            setLayoutResId(LayoutRes2.profile_feed_state_view)
            setNestedScrollingEnabled(true)
        }
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<FavoriteTopicResponse>> {
        val viewModel = getViewModel()
        // A refresh must reset the offset before the view model builds the request, because
        // buildRequest reads the offset when it forms the URL.
        if (isRefresh) {
            viewModel.setOffset(0)
        }
        return viewModel.buildRequest()
    }

    override fun onItemClick(
        holder: BaseViewHolder<FavoriteTopicBean?>?,
        itemData: FavoriteTopicBean?
    ) {
        super.onItemClick(holder, itemData)
        // A null item also returns here, since its topicId reads as null, so itemData is non-null
        // beyond this check.
        if (TextUtils.isEmpty(itemData?.topicId)) {
            return
        }
        // Any status other than 1 opens the topic detail; status 1 instead offers to delete the
        // favorite through a dialog titled with the invalid-topic string.
        if (itemData == null || itemData.status != 1) {
            AppRouter.openTopicDetail(context, itemData!!.topicId)
        } else {

            // The positive button starts the removal; both listeners return false to the dialog.
            val positive: Func0<Boolean> =
                object : Func0<Boolean> {
                    override fun call(): Boolean {
                        removeFavorite(itemData)
                        return false
                    }
                }
            val negative: Func0<Boolean> =
                object : Func0<Boolean> {
                    override fun call(): Boolean {
                        return false
                    }
                }
            showConfirmDialog(
                Core.context().getString(ResourceIds.biz_fav_topic_invalid),
                Core.context().getString(ResourceIds.app_delete),
                Core.context().getString(ResourceIds.app_cancel),
                positive,
                negative
            )
        }
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder =
        XRay.newViewHolderFactory(
            rootView.findViewById(ViewIds.topic_detail_content_container),
            getTracker()
        ).setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        binding.setTopicListData(viewModelLazy)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        HeaderShadeDecoration().attach(recyclerView)
    }

    private fun getViewModel(): FavoriteTopicViewModel {
        return viewModelLazy
    }

    override fun getLayoutId3(): Int = LayoutRes2.biz_favorite_topic_list_fragment_layout

    override fun loadLocalData(): NGBaseDataBean<FavoriteTopicResponse>? {
        return null
    }

    /**
     * The loading footer and the more-data flag share one test: paging goes on until a page comes
     * back empty, so a short last page still triggers one more request that returns nothing.
     */
    override fun shouldShowLoadingFooter(response: NGBaseDataBean<FavoriteTopicResponse>?): Boolean =
        !DataUtils.isEmpty(response?.data?.dataList)

    override fun hasMoreData(response: NGBaseDataBean<FavoriteTopicResponse>?): Boolean =
        !DataUtils.isEmpty(response?.data?.dataList)

    private fun showConfirmDialog(
        dialogTitle: String?,
        posBtnText: String?,
        negBtnText: String?,
        posListener: Func0<Boolean>,
        negListener: Func0<Boolean>
    ) {
        // Back presses and outside touches are turned off and no close button is shown, leaving
        // the two buttons as the way out.
        StandardCornerDialog.newBuilder()
            .setTitle(dialogTitle)
            .setCustomTextColor(ColorRes2.milk_Orange)
            .setPositiveText(posBtnText)
            .setNegativeText(negBtnText)
            .setPositiveListener { posListener.call() }
            .setNegativeListener { negListener.call() }
            .setCancelable(false)
            .setCancelOnTouch(false)
            .setShowCloseButton(false)
            .show(activity)
    }

    private fun removeFavorite(b: FavoriteTopicBean) {
        // The progress dialog is dismissed in both callbacks by its class, NRProgressDialog.
        DialogHelper.progressBuilder().setMessage(ResourceIds.biz_fav_removing_topic).setCancelable(true).show(activity)

        FavoriteRequests.requestFavorite(b.topicId, "topic", false, object : FavoriteCallback {
            override fun onSuccess() {
                DialogHelper.dismiss(activity, NRProgressDialog::class.java)
                // The row is looked up by equality when the callback runs rather than by the
                // tapped position; if it is no longer present, nothing is removed.
                val index = getAdapter2().getItems().indexOf(b)
                if (index >= 0) {
                    getAdapter2().removeItem(index)
                }
                // Notifies listeners on key_favorite that this topic was removed, passing a
                // FavoriteData built from its topic id.
                Support.getInstance().cacheProvider.notifyChangeDetailed(
                    "key_favorite", 1,
                    0, FavoriteData(b.topicId, 0, -1L)
                );
            }

            override fun onFavoriteChanged(code: String?, msg: String?, isFav: Boolean) {
                DialogHelper.dismiss(activity, NRProgressDialog::class.java)
                // On this path only the server message is shown; the row stays in the list.
                ToastUtils.showToast(context, msg)
            }
        })
    }

}
