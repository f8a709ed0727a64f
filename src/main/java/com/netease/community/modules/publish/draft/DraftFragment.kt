/*
 * Shows the draft box screen: a child feed fragment lists the drafts, the title tracks
 * DraftModel's total count, and a status bar follows the current publish. PublishListener is
 * registered in onViewCreated and removed in onDestroyView. For draftType 0 it moves the bar
 * through uploading, failed (with retry and delete) and success (with open and share) states. On
 * creation, a background lookup of the normal draft restores its progress if such a draft exists.
 */
package com.netease.community.modules.publish.draft

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.UiThread
import analytics.GalaxyReporter
import stats.reporter.NoOpEventReporter
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.home.PublishItem
import com.netease.community.biz.home.PublishType
import com.netease.community.biz.pc.DraftModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.api.bean.ReaderPublishBean
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean.ReaderPublishResultBean
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishManager
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment
import com.netease.newsreader.chat.session.group.select.RecentUsersType
import com.netease.newsreader.chat.util.emptyToNull
import app.databinding.PublishStatusBinding
import app.feed.tabs.FeedFragmentFactory
import res.AppLayouts as Layouts
import app.res.ViewIds
import app.callback2.FragmentIntentHelper
import share.ShareHelper
import app.share4.ShareParamFactory

class DraftFragment : BaseVDBFragment<PublishStatusBinding>() {
    /**
     * An inner class, so its callbacks can reach binding and activity; the same instance must be
     * used for both registration and removal.
     */
    private val publishListener = PublishListener()

    override fun getViewId(): Int {
        return ViewIds.draft_box_main_page
    }

    override fun getLayoutId3(): Int {
        return Layouts.fragment_draft
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GalaxyReporter.reportEntryShow("草稿箱")
        // The list itself is a child feed fragment built from the draft use-case set under the
        // DRAFT column id.
        childFragmentManager.beginTransaction()
            .replace(ViewIds.fragment_container, FeedFragmentFactory.FeedUseCaseBuilders.draftUseCases().createFragment(context, "DRAFT", "草稿箱", null))
            .commit()
        binding.iconImage.setOnClickListener { finishActivity() }
        // The title shows the count in parentheses only when it is positive; observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        DraftModel.getTotalCountLiveData().observe(
            viewLifecycleOwner
        ) { integer -> binding.statusText.setText(if (integer > 0) "草稿箱($integer)" else "草稿箱") }
        app.publish.helper.PublishHelper.getPublishConfig().onCommentAdded(publishListener)
        // The draft lookup runs as a background task, and the result is posted to the main looper
        // because the status bar is bound on the UI thread. The lambda returns null because call
        // needs a value.
        Core.task().call<Any?> {
            val publishId = PublishManager.getInstance().findNormalDraftKey()
            val publishBean: ReaderPublishBean? = PublishManager.getInstance().getDraftBean(publishId)
            if (publishBean != null) {
                Handler(Looper.getMainLooper()).post { refreshProgress(publishBean, publishId) }
            }
            null
        }.enqueue()
    }

    private fun refreshProgress(publishBean: ReaderPublishBean, publishId: String?) {
        // Only draftType 0 drives the status bar, here and in every listener callback.
        if (publishBean.draftType == 0) {
            showPublishProgress(publishId, publishBean.progress, publishBean.coverUri)
        }
    }

    @UiThread
    fun showPublishProgress(publishId: String?, progress: Float, imagUri: Uri?) {
        binding.statusBar.show()
        binding.statusBar.bindData(PublishItem.UploadingState(publishId, progress, imagUri))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated; without it the listener would keep
        // touching binding after the view is gone.
        app.publish.helper.PublishHelper.getPublishConfig().onCommentRemoved(publishListener)
    }

    private inner class PublishListener : NoOpEventReporter<ReaderPublishResultBean?>() {
        override fun onFail(
            publishId: String?,
            errCode: String?, errMsg: String?,
            draftType: Int,
            failMsgData: ReaderPublishResultBean?
        ) {
            super.onFail(publishId, errCode, errMsg, draftType, failMsgData)
            NTLog.i("DraftFragment", "publish onFail $publishId;$draftType;$errCode;$errMsg")
            // The failed state gets the cover, the resolved code and message, and a retry action;
            // closing the bar removes the draft.
            if (draftType == 0) {
                GalaxyReporter.reportEntryShow("发布提示_发布失败")
                binding.statusBar.bindData(
                    PublishItem.SecondFailedState(
                        publishId,
                        PublishHelper.getDraftCoverUri(publishId), resolveErrCode(publishId, draftType, errCode), resolveErrMsg(publishId, draftType, errMsg)
                    ) { retryPublish(publishId) }
                )
                binding.statusBar.onCloseClick = { deleteDraft(publishId) }
            }
        }

        fun resolveErrCode(publishId: String?, draftType: Int?, errCode: String?): String? {
            // For draftType 20 the code stored on the draft bean is used, with "" if the bean is
            // missing; any other type passes errCode through.
            return if ((draftType != null && (draftType == 20)))
                PublishManager.getInstance().getDraftBean(publishId)?.publishErrCode ?: ""
            else errCode
        }

        fun resolveErrMsg(publishId: String?, draftType: Int?, errMsg: String?): String? {
            // Same rule as resolveErrCode, but reading publishErrMsg.
            return if ((draftType != null && (draftType == 20)))
                PublishManager.getInstance().getDraftBean(publishId)?.publishErrMsg ?: ""
            else errMsg
        }

        override fun onSuccess(
            publishId: String?,
            responseData: ReaderPublishResultBean?,
            draftType: Int
        ) {
            super.onSuccess(publishId, responseData, draftType)
            NTLog.i("DraftFragment", "publish onSuccess $publishId;$draftType")
            if (draftType == 0) {
                GalaxyReporter.reportEntryShow("发布提示_发布成功")
                // Scheduled publishes get the SCHEDULED card type, and a null responseData falls
                // back to NORMAL. The two lambdas open the result's scheme and share its
                // recommendation.
                binding.statusBar.bindData(
                    PublishItem.PublishCard(
                        publishId,
                        PublishHelper.getDraftCoverUri(publishId),
                        if (responseData != null && responseData.isScheduledPublish) PublishType.SCHEDULED else PublishType.NORMAL,
                        { openSkipScheme(responseData) }, { platform -> shareRecommend(responseData, platform) })
                )
                // The success card hides itself after 5000 ms.
                binding.statusBar.postDelayed({ binding.statusBar.fadeOut() }, 5000)
            }
        }

        override fun updateProgress(publishId: String?, progress: Long, total: Long, draftType: Int) {
            super.updateProgress(publishId, progress, total, draftType)
            NTLog.i("DraftFragment", "publish updateProgress $publishId;$draftType;$progress;$total")
            if (draftType == 0) {
                // Progress becomes a float fraction, so 50 of 200 gives 0.25. With a total of 0,
                // float division gives infinity or NaN instead of throwing.
                showPublishProgress(
                    publishId,
                    progress.toFloat() / total, null
                )
            }
        }

        override fun onStart(publishId: String?, draftType: Int) {
            super.onStart(publishId, draftType)
            NTLog.i("DraftFragment", "publish onStart $publishId;$draftType")
            if (draftType == 0) {
                val publishBean = PublishManager.getInstance().getDraftBean(publishId)
                // Resumes from the progress stored on the draft bean, or from 0 if there is none.
                showPublishProgress(publishId, publishBean?.progress ?: 0f, publishBean?.coverUri)
                GalaxyReporter.reportEntryShow("发布提示_发布中")
            }
        }

        private fun retryPublish(publishId: String?) {
            GalaxyReporter.reportEntrance("发布提示_重试")
            PublishManager.getInstance().saveCurrentDraftAsync()
        }

        private fun openSkipScheme(responseData: ReaderPublishResultBean?) {
            GalaxyReporter.reportEntrance("发布提示_发布成功")
            // An empty or missing scheme opens nothing.
            responseData?.skipScheme?.emptyToNull()?.let { AppRouter.openUrl(activity, it) }
        }

        private fun shareRecommend(
            responseData: ReaderPublishResultBean?,
            platform: String
        ) {
            // Nothing is shared without a recommendDetail.
            val shareResult: NewsItemBean = responseData?.recommendDetail ?: return
            val shareParam = ShareParamFactory.newsShareParam(shareResult, platform, "发布引导条")
            // The "share_chat" platform opens the recent-users picker; any other platform goes
            // through the simple share flow.
            if ("share_chat" == platform) RecentUsersFragment.launch(
                activity, shareParam, RecentUsersType.SHARE
            ) else ShareHelper.shareSimple(activity, shareParam)
        }

        private fun deleteDraft(publishId: String?) {
            PublishManager.getInstance().removeDraft(publishId)
        }
    }

    companion object {
        fun start(context: Context) {
            // Launches the fragment in a generic host activity, passing the class name for both
            // name arguments.
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context, DraftFragment::class.java.name, DraftFragment::class.java.name, null
                )
            )
        }
    }
}
