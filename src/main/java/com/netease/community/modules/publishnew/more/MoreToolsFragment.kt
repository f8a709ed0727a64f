/*
 * Builds the publish screen's "more tools" panel on the activity-scoped PublishNewViewModel, so
 * the publish screen and this panel share the same LiveData. Each section sets its starting
 * visibility from setter flags or profile data, then observes one LiveData value to show what is
 * attached. A delete tap writes null to that value, and the observer puts the row's label back. An
 * add tap either shows a toast naming the first check that blocks it, or dismisses the panel and
 * passes a tool number to the listener. The listener and the flags must be set before the view is
 * created, and the panel becomes usable once onPanelShow has run.
 */
package com.netease.community.modules.publishnew.more

import android.os.Bundle
import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.activityViewModels
import app.databinding.PublishFragmentBinding4
import app.pager.PanelListener
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.community.base.config.PrivateChatTextBean
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.setting.fragment.ProfileIMSwitchFragment
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.fragment.PublishNewViewModel
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.PublishTagUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel

/**
 * Implements PanelListener so that the hosting FragmentPagePanel hands itself in through
 * onPanelShow, which every close and dismiss call needs.
 */
class MoreToolsFragment : BaseVDBFragment<PublishFragmentBinding4>(), PanelListener {

    /**
     * Tool types: 0 score, 1 web link, 2 group chat, 3 collection,
     * 4 comment reward, 5 draw prize, 6 vote/PK, 7 private chat.
     */
    interface OnToolSelectedListener {
        /**
         * Called only from click handlers whose checks all passed, right after the panel is asked
         * to go back or dismiss. With no listener set, such a tap only closes the panel.
         */
        fun onToolSelected(type: Int)
    }

    companion object {}

    override fun getLayoutId3(): Int = LayoutRes2.biz_publish_more_tools_layout

    /**
     * Null until onPanelShow runs. Every use is a safe call, so a tap before then skips closing
     * the panel but still runs the rest of the handler.
     */
    private var panel: FragmentPagePanel? = null

    /**
     * activityViewModels() scopes this to the host activity, so values written here (null on
     * delete, editable or uploading set to false) are seen by the publish screen, and its values
     * drive this panel's rows.
     */
    private val viewModel: PublishNewViewModel by activityViewModels()

    private var listener: OnToolSelectedListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound on each view creation. The observers use viewLifecycleOwner, so they are removed
        // when the view is destroyed.
        bindViews()
    }

    fun bindViews() {
        // The view model is handed to the binding before any section reads or observes it.
        binding.setFragment(viewModel)
        binding.drag.setOnClickListener(::onPanelCloseClick)
        observeCategory()
        bindScoreSection()
        bindLinkSection()
        bindPrivateChatSection()
        bindGroupSection()
        bindCollectionSection()
        bindVoteSection()
        bindCommentRewardSection()
        bindWelreVioSection()
    }

    private fun bindWelreVioSection() {
        // The flag is read only here, when the view is bound. Only true shows the row. Null or
        // false hides it, and calling the setter after the view exists changes nothing until the
        // view is rebuilt.
        ViewUtils.setVisible(binding.selectedWelreVio, welreVioVisible == true)
        binding.cancelWelreVio.setImageClickListener(::onWelreVioDeleteClick)
        binding.addWelreVio.setOnClickListener(::onAddWelreVioClick)
        // A null value shows the add label. Any other value shows its getCountStr() text.
        viewModel.welreVioInfo.observe(viewLifecycleOwner) { binding.cancelWelreVio.setText(it?.getCountStr() ?: getString(ResourceIds.biz_publish_add_draw_prize), true) }
    }

    private fun bindCommentRewardSection() {
        ViewUtils.setVisible(binding.selectedCommentReward, commentRewardVisible == true)
        binding.cancelCommentReward.setImageClickListener(::onCommentRewardDeleteClick)
        binding.addCommentReward.setOnClickListener(::onAddCommentRewardClick)
        viewModel.commentReward.observe(viewLifecycleOwner) {
            // A missing giftCount counts as 0. For example, giftCount 3 shows "礼物3个" and null
            // shows "礼物0个".
            binding.cancelCommentReward.setText(if (it == null) getString(ResourceIds.biz_publish_add_comment_reward) else "礼物" + (it.giftCount ?: 0) + "个", true)
        }
    }

    private fun bindCollectionSection() {
        // A null collectionCount is treated as 0. The row and its divider are shown or hidden
        // together, and only once at bind time, so a later profile change is not reflected until
        // the view is rebuilt.
        ViewUtils.setVisible(binding.moreCollection, (ProfileManager.getData().collectionCount ?: 0) > 0)
        ViewUtils.setVisible(binding.collectionDivider, (ProfileManager.getData().collectionCount ?: 0) > 0)
        ViewUtils.setVisible(binding.selectedCollection, collectionVisible == true)
        binding.cancelCollection.setImageClickListener(::onCollectionDeleteClick)
        binding.moreCollection.setOnClickListener(::onAddCollectionClick)
        viewModel.collectionInfo.observe(viewLifecycleOwner) { binding.cancelCollection.setText(it?.title ?: getString(ResourceIds.biz_publish_add_to_collection), true) }
    }

    private fun bindVoteSection() {
        ViewUtils.setVisible(binding.selectedVote, voteVisible == true)
        // LiveData sends the current value to a new active observer, so the vote view matches any
        // vote that already exists when the panel opens.
        viewModel.voteInfo.observe(viewLifecycleOwner) { onVoteInfoChanged(it) }
        observeEditableState()
        binding.addVote.setOnClickListener(::onVoteClick)
        binding.cancelVote.setOnClickListener(::onVoteDeleteClick)
        // removeVote is looked up by id on the root view rather than through the binding. It goes
        // to the same delete confirmation as cancelVote.
        binding.root.findViewById<View>(app.R.id.removeVote).setOnClickListener(::onVoteDeleteClick)
    }

    private fun bindGroupSection() {
        // Only users with at least one created group see the group row and its divider. The count
        // is checked once, at bind time.
        ViewUtils.setVisible(binding.moreGroup, ProfileManager.getData().groupCreatedTotal > 0)
        ViewUtils.setVisible(binding.groupDivider, ProfileManager.getData().groupCreatedTotal > 0)
        binding.cancelGroup.setImageClickListener(::onGroupChatDeleteClick)
        binding.moreGroup.setOnClickListener(::onGroupChatClick)
        viewModel.groupInfo.observe(viewLifecycleOwner) { binding.cancelGroup.setText(it?.name ?: getString(ResourceIds.biz_publish_group_chat), true) }
    }

    private fun bindPrivateChatSection() {
        viewModel.privateChatText.observe(viewLifecycleOwner) { onPrivateChatTextChanged(it) }
        binding.selectedPrivateChat.setImageClickListener(::onPrivateChatDeleteClick)
        binding.moreChat.setOnClickListener(::onPrivateChatClick)
    }

    private fun bindScoreSection() {
        binding.moreScore.setOnClickListener(::onScoreClick)
        viewModel.scoreObjInfo.observe(viewLifecycleOwner) { onScoreInfoChanged(it) }
        binding.selectedScore.setImageClickListener(::onScoreDeleteClick)
    }

    private fun bindLinkSection() {
        binding.moreWebLink.setOnClickListener(::onWebLinkClick)
        binding.cancelWebLink.setImageClickListener(::onWebLinkDeleteClick)
        // Each added tool shows on its row (a link by its title, else its address); removed, the row reads its own label again
        viewModel.barBean.observe(viewLifecycleOwner) { binding.cancelWebLink.setText(it?.title?.ifEmpty { null } ?: it?.url.orEmpty(), true) }
    }

    private fun observeCategory() {
        // draftType only changes row opacity here. The score and collection click handlers check
        // it again on their own, so dimming alone blocks nothing.
        viewModel.draftType.observe(viewLifecycleOwner) { applyCategoryAlpha(it) }
    }

    private fun applyCategoryAlpha(category: String?) {
        // Only the exact string "game" dims the rows. Null or any other type leaves both at full
        // opacity.
        val isGame = category == "game"
        binding.moreScore.alpha = if (isGame) 0.4f else 1.0f
        binding.moreCollection.alpha = if (isGame) 0.4f else 1f
    }

    private fun onWebLinkDeleteClick(v: View) {
        // Writing null makes the barBean observer reset the row text before the toast and the
        // report run.
        viewModel.barBean.value = null
        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_cancel_web_link_in_edit)
        GalaxyReporter.reportEntrance("发布页_链接删除")
    }

    private fun onWebLinkClick(v: View) {
        // The panel is closed before tool 1 is sent, so the next screen does not open under it.
        panel?.goBackOrDismiss()
        listener?.onToolSelected(1)
    }

    /**
     * Negative action of the privacy dialog; it does nothing besides returning false.
     */
    private fun onDialogCancelClick(v: View): Boolean {
        return false
    }

    private fun onPrivacySettingsClick(v: View): Boolean {
        // Opens the IM privacy switch settings only. The private chat tool is not opened
        // afterwards, so the user has to tap the row again once the switch is on.
        ProfileIMSwitchFragment.start(context)
        return false
    }

    private fun onScoreDeleteClick(v: View) {
        // Setting null runs onScoreInfoChanged(null), which clears both the score text and the
        // name.
        viewModel.scoreObjInfo.value = null
        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_cancel_score_info_in_edit)
        GalaxyReporter.reportEntrance("发布页_评分删除")
    }

    private fun onVoteClick(v: View) {
        val info = viewModel.voteInfo.value
        // The check is against false, so a null enabled lets the tap through. The blocked message
        // uses PK wording only when voteType is exactly "pk".
        if (viewModel.enabled.value == false) {
            val toastMessage = if (info?.voteType == "pk") "已发布的PK不支持修改" else "已发布的投票不支持修改"
            ToastUtils.showToast(requireContext(), toastMessage)
            return
        }
        GalaxyReporter.reportEntrance("发布页_投票")
        // uploading is reset in the shared view model before tool 6 is sent.
        viewModel.uploading.value = false
        PublishTagUtils.clearNewCount("ADD_VOTE_PK")
        panel?.goBackOrDismiss()
        listener?.onToolSelected(6)
    }

    private fun onCollectionDeleteClick(v: View) {
        viewModel.collectionInfo.value = null
        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_cancel_react_collection_in_edit)
        GalaxyReporter.reportEntrance("发布页_合集删除")
    }

    private fun onVoteInfoChanged(voteInfo: VoteInfo?) {
        showVoteInfo(voteInfo)
    }

    fun setOnToolSelectedListener(listener: OnToolSelectedListener?) {
        this.listener = listener
    }

    fun setWelreVioVisible(visible: Boolean?) {
        // The setters only store the value. It is read once, in the matching bind method, so each
        // setter must run before onViewCreated.
        this.welreVioVisible = visible
    }

    fun setCommentRewardVisible(visible: Boolean?) {
        this.commentRewardVisible = visible
    }

    /**
     * These flags have three states: null, false and true. Only true shows the matching selected
     * row.
     */
    private var welreVioVisible: Boolean? = null

    private var commentRewardVisible: Boolean? = null

    fun setCollectionVisible(visible: Boolean?) {
        this.collectionVisible = visible
    }

    private var collectionVisible: Boolean? = null

    fun setVoteVisible(voteVisible: Boolean?) {
        this.voteVisible = voteVisible
    }

    private var voteVisible: Boolean? = null

    private fun onPanelCloseClick(v: View) {
        panel?.goBackOrDismiss()
    }

    /**
     * Example: with scoreSwitch 1, scoreCount 5 and uiScoreText() giving "8.5", scoreStyle 0 shows
     * "8.5分" and scoreStyle 1 shows "8.5". A null scoreCount counts as 0, so it shows nothing.
     */
    private fun onScoreInfoChanged(scoreInfo: ScoreObjInfoBean?) {
        // Score text is shown only when scoring is not switched off (2) and there are scores
        val scoreText = if (scoreInfo == null) ""
        else if (scoreInfo.scoreSwitch == 2 || (scoreInfo.scoreCount ?: 0L) <= 0L) ""
        else if (scoreInfo.scoreStyle != 1) scoreInfo.uiScoreText() + "分"
        else scoreInfo.uiScoreText()
        binding.selectedScore.setText(scoreText, true)
        // The name is set whatever the score text is, so a switched-off score can still show its
        // object name.
        binding.scoreName.setText(scoreInfo?.scoreObjName ?: "")
    }

    private fun onPrivateChatTextChanged(config: PrivateChatTextBean?) {
        // Null or empty text (the private chat removed) puts the row's own label back.
        val text = config?.text.orEmpty()
        // For example, text "hi" is shown as it is, while null config and "" both show
        // biz_publish_private_chat.
        binding.selectedPrivateChat.setText(text.ifEmpty { getString(ResourceIds.biz_publish_private_chat) }, true)
    }

    private fun onGroupChatDeleteClick(v: View) {
        viewModel.groupInfo.value = null
        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_cancel_react_group_chat_tip_in_edit)
        GalaxyReporter.reportEntrance("发布页_群聊删除")
    }

    private fun onPrivateChatDeleteClick(v: View) {
        viewModel.privateChatText.value = null
        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_cancel_private_chat_in_edit)
        GalaxyReporter.reportEntrance("发布页_私聊删除")
    }

    private fun onScoreClick(v: View) {
        // Blocked for "game" drafts, the same rule that dims this row in applyCategoryAlpha.
        if (viewModel.draftType.value == "game") {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_disable_score)
            return
        }
        panel?.goBackOrDismiss()
        listener?.onToolSelected(0)
    }

    private fun onPrivateChatClick(v: View) {
        GalaxyReporter.reportEntrance("发布页_私聊")
        // The comparison is with ANONYMOUS_NO, so any other state, null included, blocks private
        // chat. The report is sent before this check, so blocked taps are counted too.
        if (viewModel.anonymousState.value != ReaderPublishParam.ANONYMOUS_NO) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_private_chat_anonymouse_disable)
            return
        }
        // When the chat privacy switch is not on, a dialog is shown instead of the tool, and the
        // panel stays open.
        if (ProfileManager.getData().chatPrivacySwitch != ProfileData.SWITCH_ON) {
            StandardCornerDialog.newBuilder()
                .setTitle(Core.context().getString(ResourceIds.biz_publish_private_chat_privacy_dialog_title))
                .setSubtitle(Core.context().getString(ResourceIds.biz_publish_private_chat_privacy_dialog_sub_title))
                .setPositiveText(getString(ResourceIds.biz_publish_private_chat_privacy_go_adjust))
                .setNegativeText(getString(android.R.string.cancel))
                .setPositiveListener(::onPrivacySettingsClick)
                .setNegativeListener(::onDialogCancelClick)
                .setCancelable(true)
                .setCancelOnTouch(true)
                .show(activity)
        } else {
            panel?.goBackOrDismiss()
            listener?.onToolSelected(7)
        }
    }

    private fun onGroupChatClick(v: View) {
        panel?.goBackOrDismiss()
        listener?.onToolSelected(2)
        // Here the report comes after the listener call. In most other handlers it comes before.
        GalaxyReporter.reportEntrance("发布页_群聊")
    }

    /**
     * The checks run in this order, and the first failure shows its toast and stops the tap: a
     * game draft, visibleRange not exactly 1 (null also fails), then anonymity not exactly
     * ANONYMOUS_NO.
     */
    private fun onAddCollectionClick(v: View) {
        if (viewModel.draftType.value == "game") {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_disable_collection)
            return
        }
        if (viewModel.visibleRange.value != 1) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_collection_disable)
            return
        }
        if (viewModel.anonymousState.value != ReaderPublishParam.ANONYMOUS_NO) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_collection_anonymouse_disable)
            return
        }
        GalaxyReporter.reportEntrance("发布页_合集")
        // Before leaving, the selected row is hidden, the new-tag count is cleared and editable is
        // set to false in the shared view model.
        ViewUtils.setVisible(binding.selectedCollection, false)
        PublishTagUtils.clearNewCount("ADD_TO_COLLECTION")
        viewModel.editable.value = false
        panel?.goBackOrDismiss()
        listener?.onToolSelected(3)
    }

    private fun onCommentRewardDeleteClick(v: View) {
        viewModel.commentReward.value = null
        // recommendId is read from the PublishFlowManager singleton only to tag the report.
        val publishId = PublishFlowManager.getInstance().getPublishData().recommendId
        GalaxyReporter.reportEntranceWithId("发布页_悬赏评论删除", publishId)
        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_cancel_comment_reward_in_edit)
    }

    private fun onAddCommentRewardClick(v: View) {
        // -1 means a comment reward can't be added now; the checks below tell the user why
        if (viewModel.photoCount.value != -1) {
            GalaxyReporter.reportEntranceWithId("发布页_悬赏评论", PublishFlowManager.getInstance().getPublishData().recommendId)
            ViewUtils.setVisible(binding.selectedCommentReward, false)
            PublishTagUtils.clearNewCount("ADD_COMMENT_REWARD")
            viewModel.linkLoading.value = false
            panel?.goBackOrDismiss()
            listener?.onToolSelected(4)
            return
        }

        if (viewModel.commentReward.value != null) {
            val status = viewModel.commentReward.value?.status
            // Status 4, 3 and 2 each pick their own toast. Any other status, null included, shows
            // the disable_with_comments message.
            val toastResId = when (status) {
                4 -> ResourceIds.biz_publish_comment_reward_disable_invalid
                3 -> ResourceIds.biz_publish_comment_reward_disable_exchange
                2 -> ResourceIds.biz_publish_comment_reward_disable_end
                else -> ResourceIds.biz_publish_comment_reward_disable_with_comments
            }
            ToastUtils.showToastFromRes(context, toastResId)
            return
        }

        // Only ANONYMOUS_YES blocks here. The private chat and collection handlers block anything
        // that is not ANONYMOUS_NO.
        if (viewModel.anonymousState.value == ReaderPublishParam.ANONYMOUS_YES) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_comment_reward_anonymouse_disable)
            return
        }

        // Visible ranges 4, 5 and 6 block the reward. Other values, null included, pass this
        // check.
        if (viewModel.visibleRange.value == 4 ||
            viewModel.visibleRange.value == 5 ||
            viewModel.visibleRange.value == 6) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_comment_reward_disable_visible_range)
            return
        }

        // Asks the profile whether the "giftReward" feature is muted for this user.
        if (ProfileManager.getData().isMuted("giftReward")) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_comment_reward_muted_disable)
            return
        }

        // This is the last check. When it passes too, the tap ends with no toast and no tool
        // opened.
        if (viewModel.welreVioInfo.value != null) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_comment_reward_prize_disable)
        }
    }

    private fun onWelreVioDeleteClick(v: View) {
        viewModel.welreVioInfo.value = null
        val publishId = PublishFlowManager.getInstance().getPublishData().recommendId
        GalaxyReporter.reportEntranceWithId("发布页_实物抽奖删除", publishId)
        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_cancel_draw_prize_in_edit)
    }

    private fun onAddWelreVioClick(v: View) {
        // -1 means a draw prize can't be added now; the checks below tell the user why
        if (viewModel.videoCount.value != -1) {
            GalaxyReporter.reportEntranceWithId("发布页_实物抽奖", PublishFlowManager.getInstance().getPublishData().recommendId)
            ViewUtils.setVisible(binding.selectedWelreVio, false)
            PublishTagUtils.clearNewCount("ADD_DRAW_PRIZE")
            viewModel.linkError.value = false
            panel?.goBackOrDismiss()
            listener?.onToolSelected(5)
            return
        }

        if (viewModel.welreVioInfo.value != null) {
            val status = viewModel.welreVioInfo.value?.status
            // Same status-to-toast mapping as the comment reward, but with the draw prize
            // messages.
            val toastResId = when (status) {
                4 -> ResourceIds.biz_publish_draw_prize_disable_invalid
                3 -> ResourceIds.biz_publish_draw_prize_disable_exchange
                2 -> ResourceIds.biz_publish_draw_prize_disable_end
                else -> ResourceIds.biz_publish_draw_prize_disable_with_comments
            }
            ToastUtils.showToastFromRes(context, toastResId)
            return
        }

        // Only ANONYMOUS_YES blocks, matching the comment reward rule.
        if (viewModel.anonymousState.value == ReaderPublishParam.ANONYMOUS_YES) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_draw_prize_anonymouse_disable)
            return
        }

        if (viewModel.visibleRange.value == 4 ||
            viewModel.visibleRange.value == 5 ||
            viewModel.visibleRange.value == 6) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_draw_prize_visible_range)
            return
        }

        // An attached comment reward blocks this tool, mirroring the check on welreVioInfo in
        // onAddCommentRewardClick. If no check matches, the tap does nothing.
        if (viewModel.commentReward.value != null) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_add_draw_prize_in_reward_disable)
        }
    }

    private fun observeEditableState() {
        viewModel.enabled.observe(viewLifecycleOwner) { applyEditableState(it) }
    }

    /**
     * The parameter carries the enabled value. Only true shows the two vote delete controls, and
     * null or false hides both.
     */
    private fun applyEditableState(visible: Boolean?) {
        ViewUtils.setVisible(binding.cancelVote, visible == true)
        ViewUtils.setVisible(binding.root.findViewById(app.R.id.removeVote), visible == true)
    }

    private fun onVoteDeleteClick(v: View) {
        val info = viewModel.voteInfo.value
        // isPk is captured when the tap happens, so the dialog title and the later toast use the
        // type the vote had at that moment.
        val isPk = info?.voteType == "pk"
        DialogUtils.showConfirmDialog(
            requireActivity(),
            "确认删除${if (isPk) "PK" else "投票"}?",
            "",
            "确认删除",
            "取消",
            {
                // Clearing voteInfo runs showVoteInfo(null) through the observer, which hides the
                // vote view.
                viewModel.voteInfo.value = null
                GalaxyReporter.reportEntrance("发布页_投票删除")
                ToastUtils.showToast(context, if (isPk) "已取消PK" else "已取消投票")
                false
            },
            { false },
        )
    }

    private fun showVoteInfo(voteInfo: VoteInfo?) {
        if (voteInfo == null) {
            binding.voteInfoView.visibility = View.GONE
        } else {
            binding.voteInfoView.visibility = View.VISIBLE
            val iconId = if (voteInfo.voteType == "pk") DrawableIds.biz_publish_pk_tag_icon else DrawableIds.biz_publish_vote_tag_icon
            binding.voteInfoTag.setImageSrc(iconId)
            // A blank voteName falls back to the first item's name, or to empty when there are no
            // items. For example, a null name with items "A" and "B" shows "A".
            val text = if (voteInfo.voteName.isNullOrBlank()) voteInfo.voteItems?.firstOrNull()?.itemName.orEmpty() else voteInfo.voteName.orEmpty()
            binding.voteInfoTag.setText(text)
        }
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        // Stores the panel that every close and dismiss call in this fragment goes through.
        this.panel = dialog
    }

}
