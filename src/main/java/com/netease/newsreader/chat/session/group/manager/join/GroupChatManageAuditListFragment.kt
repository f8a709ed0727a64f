/*
 * Shows the pending join requests of one group chat and lets a manager accept or refuse each one.
 * The group id and name travel in the fragment arguments and are copied into JoinAuditViewModel in
 * onViewReady. Paging runs through the view model's keyword field: buildRequest clears it on
 * refresh, and bindAdapter overwrites it with each response's cursor, so the next load continues
 * from there. Each row's view holder calls back into acceptRequest or refuseRequest. These submit
 * the decision through the view model and, on success, reload the list from its first page.
 */
package com.netease.newsreader.chat.session.group.manager.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.view.LoadingButton
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean

import adapter.ListAdapter2
import analytics.GalaxyReporter
import app.databinding.GroupJoinBinding2 as GroupJoinBinding
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import app.net.volley.BaseRequest
import app.res.ResourceIds as AppStrings
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.callback2.FragmentIntentHelper
import app.theme.ThemeSetter
import topbar.SectionBuilder
import app.bridge3.CommonUiHelper
import actionbar.createCloseTitleBar

class GroupChatManageAuditListFragment : BaseRequestListVDBFragment<AuditItemBean, NGBaseDataBean<AuditListResponse>,
    AuditItemViewHolder, GroupJoinBinding>(), AuditItemViewHolder.AuditItemCallback {

    companion object {

        /**
         * The two keys are read back in onCreate and onViewReady. The !! throws if the helper
         * returns no intent.
         */
        fun buildIntent(context: Context, groupId: String?, groupName: String?): Intent {
            val bundle = Bundle()
            bundle.putString("KEY_GROUP_ID", groupId)
            bundle.putString("KEY_GROUP_NAME", groupName)
            return FragmentIntentHelper.createIntent(
                context,
                GroupChatManageAuditListFragment::class.java.name,
                GroupChatManageAuditListFragment::class.java.name,
                bundle
            )!!
        }

        fun launch(context: Context, groupId: String?, groupName: String?) {
            val intent = buildIntent(context, groupId, groupName)
            intent.startActivitySafely(context)
        }
    }

    /**
     * Scoped to this fragment; it holds the group id and the paging cursor, which is kept in
     * keyword.
     */
    private val viewModel by viewModels<JoinAuditViewModel>()

    /**
     * Returning null means no stored page is shown before the network response arrives.
     */
    override fun loadLocalData(): NGBaseDataBean<AuditListResponse>? {
        return null
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        binding.viewModel = viewModel

        // The group name is posted to keywordLiveData, while the separate keyword field carries
        // the paging cursor.
        viewModel.groupId = arguments?.getString("KEY_GROUP_ID")
        viewModel.keywordLiveData.postValue(arguments?.getString("KEY_GROUP_NAME"))

        // With pull-to-refresh off, refreshData after an audit decision is what reloads the list
        // from here.
        setPullRefreshEnabled(false)
    }

    override fun getLayoutId3(): Int = LayoutRes2.layout_im_chat_group_manage_audit_list

    override fun createTopBar(): SectionBuilder {
        return createCloseTitleBar(
            this,
            DrawableIds.base_actionbar_back,
            Core.context().getString(AppStrings.biz_im_chat_group_join_audit_list_title)
        ) {
            activity?.finish()
        }
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<AuditListResponse>> {
        // Clearing the stored cursor makes a refresh start from the first page instead of
        // continuing after the last page loaded.
        if (isRefresh) {
            viewModel.keyword = ""
        }
        return viewModel.createAuditListSource()
    }

    override fun shouldShowLoadingFooter(response: NGBaseDataBean<AuditListResponse>?): Boolean {
        // The loading footer stays visible as long as the last page had items.
        return !DataUtils.isEmpty(response?.data?.items)
    }

    override fun hasMoreData(response: NGBaseDataBean<AuditListResponse>?): Boolean {
        // Paging ends only when a page comes back empty. A short but non-empty page still allows
        // one more load.
        return !DataUtils.isEmpty(response?.data?.items)
    }

    override fun bindAdapter(
        adapter: ListAdapter2<AuditItemBean, AuditItemViewHolder>?,
        response: NGBaseDataBean<AuditListResponse>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // Keeps the previous cursor when the response carries none
        viewModel.keyword = response?.data?.cursor ?: viewModel.keyword
        adapter?.setItems(response?.data?.items, isRefresh)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)
        themeSettingsHelper.setTextColor(binding.titleText, ColorRes2.milk_black66)
    }

    override fun createCustomAdapter(): ListAdapter2<AuditItemBean, AuditItemViewHolder> =
        object : ListAdapter2<AuditItemBean, AuditItemViewHolder>(tracker) {

            override fun onCreateViewHolder(
                requestManager: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                return AuditItemViewHolder(requestManager, parent, this@GroupChatManageAuditListFragment)
            }
        }

    override fun createCacheStrategy(refreshKey: String?): RefreshState = NoRefreshState.getInstance()

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder? {
        return XRay.newDirectViewHolderBuilder(binding.recyclerView)
            .setLayoutRes(LayoutRes2.xray_view_news_page)
    }

    /**
     * Passed to the view holders through AuditItemCallback. It falls back to an empty string when
     * no group id was given in the arguments.
     */
    override val groupId: String
        get() = viewModel.groupId ?: ""

    override fun acceptRequest(loadingButton: LoadingButton, requestId: String) {
        // The button shows loading until either callback runs, and each callback hides it again.
        loadingButton.showLoading()
        // Result code 1 marks the request as accepted. On success the whole list is refreshed, so
        // the handled request is reloaded from the server rather than removed locally.
        viewModel.submitAudit(loadingButton, requestId, 1, {
            refreshData(true)
            loadingButton.hideLoading()
        }, { _, message ->
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(context, message)
            } else {
                ToastUtils.showToastFromRes(context, AppStrings.biz_im_group_setup_error)
            }

            loadingButton.hideLoading()
        })
    }

    override fun refuseRequest(loadingButton: LoadingButton, requestId: String) {
        loadingButton.showLoading()
        // Same flow as acceptRequest, but result code 2 marks the request as refused.
        viewModel.submitAudit(loadingButton, requestId, 2, {
            refreshData(true)
            loadingButton.hideLoading()
        }, { _, message ->
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(context, message)
            } else {
                ToastUtils.showToastFromRes(context, AppStrings.biz_im_group_setup_error)
            }

            loadingButton.hideLoading()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reads the group id straight from the arguments because onCreate runs before
        // onViewReady has copied it into the view model.
        GalaxyReporter.reportPdgvxWithType(
            arguments?.getString("KEY_GROUP_ID"),
            "群设置_加群审批"
        )
    }

    override fun onUserClick(userId: String) {
        // Opens a private chat with the user whose row was tapped.
        CommonUiHelper.openPrivateChat(activity, userId)
    }
}
