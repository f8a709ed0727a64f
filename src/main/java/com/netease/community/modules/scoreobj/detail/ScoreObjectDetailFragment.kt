/*
 * Shows the detail page of one scored object: a header bound to the object's info, a tab pager,
 * and a share panel with an optional report entry. onCreate reads the id from the arguments and
 * starts loading through a view model shared with the activity. onViewReady wires the clicks and
 * observes the page state and detail data. When the detail arrives, the header is bound, replyId
 * is captured and cache-provider listeners are added, and onDestroyView removes them under the
 * same keys. Group join or quit events change inGroup on the current bean in place, and a
 * comment-cancel event refreshes the score component.
 */
package com.netease.community.modules.scoreobj.detail

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import analytics.GalaxyReporter
import analytics.GalaxyTracker
import app.callback2.FragmentIntentHelper
import app.config2.UrlConstants
import app.databinding.ScoreObjBindingBase
import app.feedback.FeedbackReporter
import app.res.ResourceIds as AppStrings
import app.res.DrawableIds
import res.AppLayouts as LayoutIds
import app.res.ViewIds
import app.share4.ShareParamFactory
import com.netease.community.base.PageState
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.scoreobj.detail.bean.ScoreObjectDetailInfoBean
import com.netease.community.utils.PaletteUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.support.Support
import ui.list.HeadListPage

class ScoreObjectDetailFragment : BaseVDBFragment<ScoreObjBindingBase>() {
    companion object {
        @JvmOverloads
        fun createIntent(
            context: Context,
            scoreObjId:String?,
            topCommentId:String? = "",
            topReplyCommentId:String? = "",
            topRootCommentId:String? = "",
            syncRecGuideFlag: Int? = 0,
            commentPraiseCount:Int? = 0
        ):Intent {
            // The fragment is hosted by class name; null comment ids are stored as given, while a
            // null flag or praise count is stored as 0.
            return FragmentIntentHelper.createIntent(
                context,
                ScoreObjectDetailFragment::class.java.name,
                ScoreObjectDetailFragment::class.java.name,
                Bundle().apply {
                    // This key must match the one read in onCreate; the other entries are not read
                    // here but reach ScoreObjTabAdapter through arguments.
                    putString("bundle_key_score_object_id", scoreObjId)
                    putString("topCommentId",topCommentId)
                    putString("topReplyCommentId",topReplyCommentId)
                    putString("topRootCommentId",topRootCommentId)
                    putInt("syncRecGuideFlag",syncRecGuideFlag?:0)
                    putInt("commentPraiseCount",commentPraiseCount?:0)
                }
            ).also {
                FragmentIntentHelper.applyStatusBarType2(it)
            }
        }

        /**
         * Only the id is passed, so the three comment ids default to empty strings and the flag
         * and praise count take createIntent's defaults of 0.
         */
        fun launch(context: Context, scoreObjId: String?) {
            launchWithComments(context, scoreObjId)
        }

        fun launchWithComments(context: Context, scoreObjId: String?, topCommentId:String? = "", topReplyCommentId:String? = "", topRootCommentId:String? = "") {
            (createIntent(context,scoreObjId,topCommentId,topReplyCommentId,topRootCommentId)).startActivitySafely(context)
        }
    }

    private var scoreObjectId: String? = null
    /**
     * Set on each detail load and used to build a listener key; onDestroyView removes that key
     * using the value held at that time.
     */
    private var replyId : String? = null
    /**
     * Scoped to the activity, so other fragments of the same activity share its state.
     */
    private val viewModel by activityViewModels<ScoreObjectDetailVM>()
    /**
     * Lazy because it needs binding; it is first touched in onViewReady, after the view exists.
     */
    private val xRay: HeadListPage? by lazy { buildXRay() }
    /**
     * Built on first access, at the first page-state change, because it looks up the ViewStub
     * under binding.root.
     */
    private val emptyView: StateViewController by lazy { createEmptyView() }

    override fun getLayoutId3(): Int = LayoutIds.biz_score_object_detail_fragment_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no id, nothing is loaded here and the retry button also does nothing.
        scoreObjectId = arguments?.getString("bundle_key_score_object_id", null)
        // Paired with popColumn in onDestroy using the same id.
        GalaxyTracker.pushColumn(scoreObjectId)
        scoreObjectId?.let { viewModel.loadDetailInfo(it) }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        xRay?.show()
        // In this layout the view bound as backgroundImage acts as back, and closeImage opens the
        // share panel.
        binding.backgroundImage.setOnClickListener(::onBackClick)
        binding.closeImage.setOnClickListener(::onShareClick)
        binding.stickyLayout.apply {
            setEnableNestedScroll(true)
            setDisallowIntercept(true)
            // Only the alpha is used to fade the header; the position is ignored.
            setTopViewScrollCallback(::onScoreChanged)
        }
        // Observed with viewLifecycleOwner. A recreated view receives the latest detail again, so
        // onDetailLoaded runs again and re-adds the listeners.
        viewModel.pageState.observe(viewLifecycleOwner, ::onPageStateChanged)
        viewModel.detailInfo.observe(viewLifecycleOwner) { onDetailLoaded(view, it) }
    }

    override fun onDestroy() {
        GalaxyTracker.popColumn(scoreObjectId)
        // Runs before super.onDestroy, while visibleHelper is still available.
        GalaxyReporter.reportPdgvxDuration(scoreObjectId, "评分对象详情页", visibleHelper)
        super.onDestroy()
    }

    override fun onDestroyView() {
        Support.getInstance().cacheProvider.removeListener("key_join_group_status",this)
        Support.getInstance().cacheProvider.removeListener("key_group_chat_quit_group", this)
        Support.getInstance().cacheProvider.removeListener("key_score_object_comment_cancel" + replyId,this)
        super.onDestroyView()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // TextUtils.equals is also true when both ids are null. If groupInfo itself is null, the
        // safe-call assignment does nothing.
        if(key == "key_join_group_status"){
            if(value is GroupChatJoinBean){
                val groupId = value.groupHome?.groupInfo?.groupId
                val tempGroupId = viewModel.detailInfo.value?.scoreObjInfo?.groupInfo?.groupId
                if(TextUtils.equals(groupId,tempGroupId)){
                    // The bean is changed in place without a new LiveData value, so observers are
                    // not re-run.
                    viewModel.detailInfo.value?.scoreObjInfo?.groupInfo?.inGroup = true
                }
            }
        }else if (key == "key_group_chat_quit_group"){
            if(value is String){
                val tempGroupId = viewModel.detailInfo.value?.scoreObjInfo?.groupInfo?.groupId
                if(TextUtils.equals(value,tempGroupId)){
                    viewModel.detailInfo.value?.scoreObjInfo?.groupInfo?.inGroup = false
                }
            }
        }else if( key == ("key_score_object_comment_cancel" + replyId)){
            binding.scoreComp.refresh()
        }
    }

    private fun onDetailLoaded(view: View?,model: ScoreObjectDetailInfoBean?) {
        // A null value is ignored, leaving the skeleton showing.
        model?.let {
            xRay?.hide()
            binding.scoreObjInfo = model.scoreObjInfo
            replyId = binding.scoreObjInfo?.replyId
            applyHeadPalette(binding.scoreObjInfo?.scoreObjHead)

            Support.getInstance().cacheProvider.addListener("key_join_group_status",this)
            // Listeners are added after replyId is assigned, so this key matches the one checked
            // in onListenerChange.
            Support.getInstance().cacheProvider.addListener("key_score_object_comment_cancel" + replyId,this)
            Support.getInstance().cacheProvider.addListener("key_group_chat_quit_group", this)
            with(binding.viewPager) {
                // Tabs are read from the view model's current value
                viewModel.detailInfo.value?.tabList?.takeIf { it.isNotEmpty() }?.let {
                    // The adapter is set only when the tab list is non-empty; it gets the first
                    // tab's totalCount and the fragment arguments.
                    adapter = ScoreObjTabAdapter(
                        requireContext(),
                        childFragmentManager,
                        viewModel.detailInfo.value?.scoreObjInfo,
                        it[0]?.totalCount,
                        arguments,
                        view,
                        listOf(RankDetailTabComp.DetailTabType.Comment)
                    )
                    // The selected page is the ordinal of Score in DetailTabType.
                    currentItem = RankDetailTabComp.DetailTabType.Score.ordinal
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onShareClick(view: View) {
        GalaxyReporter.reportShareEntrance(scoreObjectId, "评分对象详情页")
        showSharePanel(viewModel.detailInfo.value?.scoreObjInfo, activity)
    }

    private fun onScoreChanged(position: Int, alpha: Float) {
        binding.setHeaderAlpha(alpha)
    }

    private fun onPageStateChanged(state: PageState?) {
        // Only LOADING shows the skeleton; every other state, null included, hides it.
        if (PageState.LOADING == state) {
            xRay?.show()
        } else {
            xRay?.hide()
        }
        // The error view is shown only for ERROR and hidden in every other state.
        emptyView.setVisible(PageState.ERROR == state)
    }

    private fun showSharePanel(
        info: ScoreObjInfoBean?,
        activity: FragmentActivity?
    ) {
        // If either the info or the activity is missing, no panel is shown.
        if (info == null || activity == null) return
        SnsSelectFragment.Builder()
            .apply {
                // The provider's String argument becomes the receiver of buildShareParam and goes
                // to the factory together with info.
                setParamProvider { it.buildShareParam(info) }

                loadDefaultTypes()
                setShowRecentContact(true)
                addNormalType("make_card")
                // The report entry and the interceptor are added only when reportSwitch is true;
                // otherwise no interceptor is set.
                when {
                    viewModel.detailInfo.value?.scoreObjInfo?.reportSwitch == true -> {
                        addNormalType("report")
                        setInterceptor { onSharePanelItemSelected(activity, it) }
                    }
                }
            }
            .build(activity)
    }

    private fun String.buildShareParam(info: ScoreObjInfoBean?): ShareParam {
        return ShareParamFactory.scoreObjShareParam(info, this, "评分对象详情页")
    }

    /**
     * Returns true only for the report type, after opening the report page; every other id returns
     * false.
     */
    private fun onSharePanelItemSelected(activity: FragmentActivity, typeId: String?): Boolean {
        if ("report" == typeId) {
            // The report URL is built by formatting scoreObjectId into the template.
            val url = UrlConstants.scoreObjReportUrl.format(scoreObjectId)
            val scoreName = viewModel.detailInfo.value?.scoreObjInfo?.scoreObjName
            val rankingName = viewModel.detailInfo.value?.scoreObjInfo?.rankingInfo?.rankingName
            FeedbackReporter.openScoreReport(
                activity,
                scoreObjectId,
                scoreName,
                rankingName,
                url
            )
            return true
        }
        return false
    }

    private fun applyHeadPalette(headUrl: String?) {
        // A null or empty head URL resets bgColor to 0 and leaves the divider color unchanged.
        if (TextUtils.isEmpty(headUrl)) {
            viewModel.bgColor = 0
            return
        }

        PaletteUtils.getInstance().loadPaletteColors(
            headUrl,
            PaletteUtils.AdjustColorType.NEW_REC,
            object : PaletteUtils.ColorsReadyListener {
                override fun onColorsReady(colors: IntArray?, drawable: Drawable?) {
                    // Only the first palette color is used. A null or empty result keeps the
                    // previous bgColor.
                    if (colors?.isNotEmpty() == true) {
                        viewModel.bgColor = colors[0]
                        binding.divider.setBackgroundColor(viewModel.bgColor)
                    }
                }
            }
        )
    }

    /**
     * The skeleton is attached to stickyLayout with a head layout and user-content list rows.
     */
    private fun buildXRay(): HeadListPage? = XRay
        .newViewHolderFactory(binding.stickyLayout, tracker)
        .setHeadLayoutId(LayoutIds.xray_view_head_content)
        .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.USER_CONTENT))
        .build()

    private fun createEmptyView() = StateViewController(
        binding.root.findViewById<ViewStub>(ViewIds.emptyViewStub),
        DrawableIds.news_base_empty_error_net_img,
        AppStrings.news_base_empty_error_net_title2,
        AppStrings.news_base_empty_error_net_btn_text,
        object : StateViewController.StateClickAdapter() {
            // Retry reloads the same id; nothing happens if the id is null.
            override fun onButtonClick(view: View) {
                scoreObjectId?.let { viewModel.loadDetailInfo(it) }
            }
        }
    )
}
