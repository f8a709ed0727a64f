/*
 * Shows a fixed-height bottom panel that describes the comment reward on one piece of content and
 * lets the user join it. show() puts the content id, author id and author follow status into
 * arguments, creates the fragment and hands it to PagePanelHelper. onPanelShow keeps the panel so
 * that later actions can dismiss it. buildRequest fetches the panel data by content id, and
 * onCacheResult passes the parsed data to bindReward. bindReward picks either the status layout or
 * the winner-list layout and posts texts to the view model that the binding reads. The action
 * button runs submitJoin, which may first follow the author through FollowApi before it invokes
 * the caller's callback and dismisses the panel.
 */
package com.netease.community.modules.comment.reward

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import actionbar.createCloseBar
import app.request2.RequestDefine
import app.check.OneOrTwoChecker
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.follow.follow_api.params.FollowParams
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.databinding.RewardBinding
import follow2.FollowApi
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import app.pager.PanelListener
import request.BodyRequest
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import comment.helper.LinkSpan
import comment.helper.PressableLinkMovement
import app.text2.TimeUtils
import topbar.SectionBuilder
import volley.VolleyManager

class CommentRewardFragment :
    BaseRequestVDBFragment<CommentRewardPanelResponse, RewardBinding>(),
    PanelListener {

    /**
     * Holds the panel given in onPanelShow; it stays null until then, so every dismiss call before
     * that point does nothing.
     */
    private var panel: FragmentPagePanel? = null
    private val viewModel by viewModels<CommentRewardViewModel>()
    /**
     * Keeps the last bound reward data so that submitJoin can check its follow requirement; it
     * stays null until a response arrives.
     */
    private var rewardBean: CommentRewardPanelBean? = null
    /**
     * Lives only in this field and is not part of the arguments Bundle; show() sets it right after
     * instantiation.
     */
    private var callback: (() -> Unit)? = null
    private val authorId: String? by lazy {
        arguments?.getString(KEY_PARAMS_AUTHOR_ID)
    }
    /**
     * Falls back to 0 when there are no arguments or the key is absent.
     */
    private val authorFollowStatus: Int by lazy {
        arguments?.getInt(KEY_PARAMS_AUTHOR_FOLLOW_STATUS, 0) ?: 0
    }

    companion object {
        private const val KEY_PARAMS_CONTENT_ID = "KEY_PARAMS_CONTENT_ID"
        private const val KEY_PARAMS_AUTHOR_ID = "KEY_PARAMS_AUTHOR_ID"
        private const val KEY_PARAMS_AUTHOR_FOLLOW_STATUS = "KEY_PARAMS_AUTHOR_FOLLOW_STATUS"

        /**
         * Builds the arguments, instantiates the fragment by class name and opens it as a panel
         * whose height is 480dp converted to pixels.
         */
        fun show(
            activity: FragmentActivity, contentId: String?,
            authorId: String?,
            authorFollowStatus: Int,
            callback: () -> Unit,
        ) {
            val arguments = Bundle().apply {
                putString(KEY_PARAMS_CONTENT_ID, contentId)
                putString(KEY_PARAMS_AUTHOR_ID, authorId)
                putInt(KEY_PARAMS_AUTHOR_FOLLOW_STATUS, authorFollowStatus)
            }
            val fragment = Fragment.instantiate(
                activity,
                CommentRewardFragment::class.java.name,
                arguments
            )
            (fragment as? CommentRewardFragment)?.setCallback(callback)
            // Receives the same arguments Bundle that was given to the fragment.
            PagePanelHelper.newPanelWithFixedHeight(
                activity.supportFragmentManager,
                fragment as CommentRewardFragment,
                arguments,
                false,
                0,
                ScreenUtils.dp2px(480F).toInt(),
                null,
            )
        }
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }

    /**
     * Binds the view model before the rule text and the click handler, so the layout's bound texts
     * have a source as soon as the view is ready.
     */
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.setRewardInfo(viewModel)
        binding.mFrame.setOnClickListener {  // 点击【参与/我知道了】按钮
            submitJoin()
        }
        setupRuleText()
    }

    /**
     * The author only closes the panel. Other users must first follow the author when the reward
     * requires it; otherwise the callback runs right away and the panel closes.
     */
    private fun submitJoin() {
        if (isCurrentUserAuthor()) {  // 当前用户为作者
            panel?.goBackOrDismiss()
            return
        }
        // With no reward data yet, the follow check is skipped and the join goes straight through.
        rewardBean?.let {
            if (it.follow == 1 && !OneOrTwoChecker.isOneOrTwo(authorFollowStatus)) {  // 需关注作者且尚未关注 -> 先关注
                followAuthor(it)
                return
            }
        }
        callback?.invoke()  // -> 参与
        panel?.goBackOrDismiss()
    }

    /**
     * Joins only after a successful follow; it reads the author id and follow status from the
     * arguments and does not use the reward parameter.
     */
    private fun followAuthor(reward: CommentRewardPanelBean) {
        // With a null or empty author id nothing happens, and the panel stays open.
        authorId?.takeIf { it.isNotEmpty() }?.let {
            val params = FollowParams.FollowParamsBuilder()
                .setFollowUserId2(it)
                .setFollowStatus2(authorFollowStatus)
                .build()
            VolleyManager.addRequest(
                FollowApi.followUser(requireContext(), params) { succeed, followResultBean ->
                    if (succeed && followResultBean != null && OneOrTwoChecker.isOneOrTwo(followResultBean.followStatus)) {
                        callback?.invoke()  // -> 参与
                        panel?.goBackOrDismiss()
                    }
                }
            )
        }
    }

    private fun isCurrentUserAuthor(): Boolean {
        return ProfileManager.isCurrentUser(authorId)
    }

    private fun setupRuleText() {
        val fullText = "为了维护小松鼠友善社区的氛围，请正向发言友好互动。详细规则请查看"
        val ruleText = "《发笔记悬赏规则》"
        val spannable = SpannableStringBuilder(fullText)
        spannable.append(ruleText)
        // The span runs from the first occurrence of the rule text, which is where the append
        // placed it, to the end, so only the appended rule title is clickable.
        spannable.setSpan(
            RuleClickSpan(ColorRes2.bee_text_Blue),
            spannable.indexOf(ruleText),
            spannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.mTag.setText(spannable)
        // Without this movement method the span's onClick would not receive taps.
        binding.mTag.movementMethod = PressableLinkMovement.getSharedInstance()  //悬赏规则
    }

    override fun createTopBar(): SectionBuilder? = createCloseBar(
        this,
        Core.context().getString(ResourceIds.biz_comment_reward)
    ) {
        panel?.goBackOrDismiss()  // 返回|关闭
    }

    override fun loadLocalData(): CommentRewardPanelResponse? = null

    override fun onCacheResult(
        isRefresh: Boolean,
        cache: CommentRewardPanelResponse?
    ) {
        super.onCacheResult(isRefresh, cache)
        bindReward(cache?.data)
    }

    /**
     * Makes the content visible again after loading or an error hid it, then chooses the layout by
     * status.
     */
    private fun bindReward(reward: CommentRewardPanelBean?) {
        binding.root.setVisible(true)
        rewardBean = reward
        viewModel.rewardPanel.postValue(reward)
        // Copies the panel's gift icon onto each winner so that every adapter row can show it.
        reward?.prizeWinnerList?.forEach {
            it.giftIcon = reward.giftIcon
        }
        // 根据是否已兑奖来显示不同风格
        if (reward == null || reward.status != 3) {
            bindRewardStatus(reward)
        } else { // 已兑奖，展示获奖人名单
            bindWinnerList(reward)
            binding.mEmpty.visibility = View.VISIBLE
            binding.mRoot.visibility = View.GONE
        }

        // Only follow == 1 switches to the follow-and-join description and shows the subtitle. Any
        // other value, or a null reward, uses the plain description.
        if (reward?.follow == 1) {
            binding.mDesc.text = Core.context().getString(
                ResourceIds.biz_comment_reward_join_type_desc2
            )
            binding.mSubtitle.visibility = View.VISIBLE
        } else {
            binding.mDesc.text = Core.context().getString(
                ResourceIds.biz_comment_reward_join_type_desc
            )
            binding.mSubtitle.visibility = View.GONE
        }
    }

    /**
     * Shows the footer with the winners and hides the left panel. For example, three winners give
     * the hint "3人获赏".
     */
    private fun bindWinnerList(reward: CommentRewardPanelBean?) {
        binding.mFooter.setVisible(true)
        binding.mLeftPanel.setVisible(false)
        viewModel.hint.postValue(
            (reward?.prizeWinnerList?.size ?: 0).toString() +
                    "人获赏"
        )
        binding.mList.layoutManager = LinearLayoutManager(context)
        when (reward?.type) {
            1 -> {
                viewModel.content.postValue(
                    "作者选取评论获得悬赏金"
                )
            }
            2 -> {
                viewModel.content.postValue(
                    "点赞最多的评论获得悬赏金"
                )
            }
            3 -> {
                viewModel.content.postValue(
                    "发表最早的评论获得悬赏金"
                )
            }
            4 -> {
                viewModel.content.postValue(
                    "随机抽取评论获得悬赏金"
                )
            }
        }
        // A new adapter is created on every call, so rebinding replaces the old list instead of
        // appending to it.
        val adapter = CommentRewardUserAdapter(tracker)
        binding.mList.adapter = adapter
        adapter.setItems(reward?.prizeWinnerList, true)
    }

    /**
     * Fills the status layout: the reward method by type, the winner count, the end time and the
     * button label by status.
     */
    private fun bindRewardStatus(reward: CommentRewardPanelBean?) {
        binding.mFooter.setVisible(false)
        binding.mLeftPanel.setVisible(true)
        when (reward?.type) {
            1 -> {
                viewModel.content.postValue(
                    "作者挑选评论"
                )
            }
            2 -> {
                viewModel.content.postValue(
                    "按点赞数由高到低，按平台预设比例发放"
                )
            }
            3 -> {
                viewModel.content.postValue(
                    "最早发表的评论"
                )
            }
            4 -> {
                viewModel.content.postValue(
                    "随机抽奖"
                )
            }
        }

        // A null rewardNum is shown as 1, giving "1人".
        viewModel.buttonText.postValue(
            (reward?.rewardNum ?: 1L).toString() +
                    "人"
        )
        // 设置获奖人数
        val size = reward?.prizeWinnerList?.size ?: 0
        if (reward != null) {
            if (reward.status == 1 || reward.status == 2) {  // 展示已获赏人数
                // Example: type 1, rewardNum 5 and 2 winners give "(2人已获赏)" and make the right
                // panel open the record page. With 0 winners, or 5 of 5, neither is set.
                if (reward.type == 1 && size > 0 && size < (reward.rewardNum ?: 0L)) {
                    viewModel.hint.postValue(
                        "(${size}人已获赏)"
                    )
                    binding.mRightPanel.setOnClickListener {  // 查看已获赏记录
                        CommentRewardRecordFragment.show(activity as FragmentActivity, JsonUtils.toJsonSafe(reward))
                    }
                }
            }
        }
        if (reward != null) {
            // For an author-picked reward that is still running but already has winners, the
            // amount view replaces the extra text under a caption about the remaining money.
            if (reward.status == 1) {  // 进行中，作者挑选且已有人获赏
                if (reward.type == 1 && size > 0) {
                    binding.mCaption.text = "已开奖，剩余悬赏金"
                    binding.mExtra.visibility = View.GONE
                    binding.mAmount.visibility = View.VISIBLE
                }
            }
        }
        // A null end time shows the current time instead.
        viewModel.title.postValue(
            TimeUtils.formatTime(reward?.endTime ?: System.currentTimeMillis(), "yyyy-MM-dd HH:mm")
        )

        // The button and its labels are enabled only for status 1; a null reward disables them.
        binding.mFrame.isEnabled = reward?.status == 1
        binding.mCount.isEnabled = reward?.status == 1
        binding.mTitle.isEnabled = reward?.status == 1
        when (reward?.status) {
            1 -> {  // 进行中
                if (isCurrentUserAuthor()) {
                    viewModel.successText.value = Core.context().getString(
                        ResourceIds.biz_comment_reward_got_it
                    )
                } else {
                    // Uses the same follow check as submitJoin, so the label matches what a tap
                    // will do.
                    if (reward.follow == 1 && !OneOrTwoChecker.isOneOrTwo(authorFollowStatus)) {
                        viewModel.successText.value = Core.context().getString(
                            ResourceIds.biz_comment_reward_follow_and_join
                        )
                    } else {
                        viewModel.successText.value = Core.context().getString(
                            ResourceIds.biz_comment_reward_join
                        )
                    }
                }
                viewModel.failureText.value = ""
            }
            2 -> {  // 已结束兑换中
                viewModel.successText.value = Core.context().getString(
                    ResourceIds.biz_ended_and_exchanging
                )
                viewModel.failureText.value = ""
            }
            3 -> {  // 已兑奖
                viewModel.successText.value = Core.context().getString(
                    ResourceIds.biz_exchanged
                )
                viewModel.failureText.value = ""
            }
            4 -> {  // 已失效
                viewModel.successText.value = Core.context().getString(
                    ResourceIds.biz_invalid
                )
                viewModel.failureText.value = ""
            }
        }
    }

    /**
     * The content id from the arguments selects the detail URL; the body is parsed into
     * CommentRewardPanelResponse with JsonUtils.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<CommentRewardPanelResponse> {
        val url =
            RequestDefine.getRecommendDetail(arguments?.getString(KEY_PARAMS_CONTENT_ID))
        return BodyRequest(
            url,
            {
                JsonUtils.fromJsonClass(
                    it,
                    CommentRewardPanelResponse::class.java
                )
            },
            null,
        )
    }

    /**
     * Hides the content so that only the error state shows.
     */
    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
        binding.root.setVisible(false)
    }

    override fun hasTopBar(): Boolean = true
    override fun getLayoutId3(): Int = LayoutRes2.biz_comment_reward_layout
    /**
     * Hides the content while loading is shown; it becomes visible again only in bindReward.
     */
    override fun updateLoadingState(show: Boolean) {
        super.updateLoadingState(show)
        if (show) {
            binding.root.setVisible(false)
        }
    }

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    /**
     * Opens the rule page with its title in the app router when the span is tapped.
     */
    class RuleClickSpan(color: Int) : LinkSpan(color, false) {
        override fun onClick(widget: View) {
            AppRouter.openUrlWithTitle(
                widget.context,
                "https://pages.example/word/comment_reward_detail.html?__sf=d",
                "悬赏奖励规则"
            )
        }
    }
}
