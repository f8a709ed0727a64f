/*
 * Shows a bottom-panel form where the user picks how many reward gifts to give one chosen winner,
 * then submits that choice. The companion show packs the reward, the winner and two ids into
 * arguments. onViewReady reads them into the shared CommentRewardRepository view model and calls
 * bindRewardInfo, which fills the labels and attaches a watcher that checks the typed count and
 * stores it as giftCount. onSubmitClick asks the view model to send the request, and
 * onDistributeResult writes the returned remaining counts back into the reward, broadcasts it
 * under a key built from the comment id and closes the panel.
 */
package com.netease.community.modules.comment.reward

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import actionbar.createCloseBar
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.head.RichUserInfoBean
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.Support
import app.databinding.CommentRewardBinding
import dialog.DialogHelper
import app.pager.PanelListener
import app.R
import topbar.SectionBuilder

@StabilityInferred(parameters = 0)
class DistributeRewardFragment : BaseVDBFragment<CommentRewardBinding>(), PanelListener {
    private val viewModel by viewModels<CommentRewardRepository>()

    /**
     * Does nothing when no reward came in the arguments, so the input gets no watcher.
     */
    private fun bindRewardInfo() {
        if (viewModel.commentReward == null) {
            return
        }
        val giftTotalCount = viewModel.commentReward?.remainingGiftCount ?: 0
        val rewardUserCount = viewModel.commentReward?.remainingRewardNum ?: 0
        // The upper bound leaves one gift for each other remaining reward slot: 10 gifts with 3
        // slots left gives 10 - 3 + 1 = 8.
        val maxCount = giftTotalCount - rewardUserCount + 1
        binding.tipText.text = "输入悬赏礼物数量"
        binding.inputEdit.hint = "1-${maxCount}"
        binding.closeButton.setImageUrl(viewModel.commentReward?.giftIcon)
        binding.countText.text = giftTotalCount.toString()
        binding.submitText.text = rewardUserCount.toString()

        binding.inputContainer.setOnClickListener(this::onRuleClick)
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text, or text that toLong rejects (for example a value beyond Long range),
                // counts as zero and keeps the confirm button disabled.
                val rewardCount = if (!TextUtils.isEmpty(s)) {
                    try {
                        s.toString().toLong()
                    } catch (e: Exception) {
                        0L
                    }
                } else {
                    0L
                }
                if (rewardCount == 0L) {
                    binding.tipText.text = "输入悬赏礼物数量"
                    binding.confirmText.isEnabled = false
                } else if (rewardCount > maxCount) {
                    binding.confirmText.isEnabled = false
                    binding.tipText.text = "输入悬赏礼物数量不能大于${maxCount}个"
                } else {
                    binding.confirmText.isEnabled = true
                    // giftCount changes only on valid input, so after an invalid entry it keeps
                    // the last valid value while confirm is disabled.
                    viewModel.giftCount = rewardCount
                    binding.tipText.text = Core.context().getString(
                        R.string.biz_comment_reward_distribute_suffix,
                        viewModel.commentReward?.getRewardAmountStrByGifCount(rewardCount)
                            ?: "0"
                    )
                }
            }
        })
        // With one slot left, maxCount equals giftTotalCount, so both branches prefill the
        // maximum: 5 gifts and 1 slot gives 5, while 3 gifts and 3 slots gives 1. The watcher is
        // attached above, so this prefill runs its check and sets giftCount.
        if (rewardUserCount == 1 || maxCount == 1) {
            //数量已确定，禁止手动输入
            binding.inputEdit.isEnabled = false
            if (maxCount == 1){
                binding.inputEdit.text = SpannableStringBuilder(maxCount.toString())
            }else {
                binding.inputEdit.text = SpannableStringBuilder(giftTotalCount.toString())
            }
        } else {
            binding.rootView.setOnClickListener(this::onFocusGiftCount)
        }
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // commentReward has to be set before bindRewardInfo, which returns early when it is null.
        binding.setRewardInfo(viewModel)
        viewModel.commentReward = arguments?.getSerializable("KEY_PARAMS_REWARD") as? CommentReward
        // The safe cast gives null instead of throwing if the stored object is not a
        // RichUserInfoBean, and the avatar and name then fall back to empty.
        val winner = arguments?.getSerializable("KEY_PARAMS_WINNER") as? RichUserInfoBean
        bindRewardInfo()
        binding.rewardButton.setImageUrl(winner?.headInfo?.head)
        // A non-empty remark takes priority over the nickname; if both are missing, the name is an
        // empty string.
        binding.rewardButton.setText(winner?.nickInfo?.nickRemark.emptyToNull() ?: (winner?.nickInfo?.nick
            ?: ""))
        viewModel.rewardId = arguments?.getString("KEY_PARAMS_RECOMMEND_ID")
        viewModel.commentId = arguments?.getString("KEY_PARAMS_COMMENT_ID")
        binding.confirmText.setOnClickListener(this::onSubmitClick)
    }

    /**
     * Stays null until onPanelShow, so closing or a successful submit leaves the panel alone
     * before then.
     */
    private var dialogPanel: FragmentPagePanel? = null

    override fun onPanelShow(panel: FragmentPagePanel?) {
        dialogPanel = panel
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super.onDialogShow(dialog)
        // Keeps the keyboard hidden when the panel appears; it opens through onFocusGiftCount.
        KeyBoardUtils.hideSoftInput(binding.inputEdit)
    }

    override fun createTopBar(): SectionBuilder? {
        return createCloseBar(this, Core.context().getString(R.string.biz_comment_confirm_reward), this::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        dialogPanel?.goBackOrDismiss()
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_comment_distribute_reward_layout
    }

    private fun onSubmitClick(view: View) {
        GalaxyReporter.reportEntrance("确认发放悬赏")
        // Not cancelable, so the user cannot act while the request runs; onDistributeResult
        // dismisses it on both outcomes.
        val loading = DialogHelper.progressDialog().message("发放中...").cancelable(false).show(activity)
        viewModel.requestRewardInfo { success, remainingGiftCount, rewardNum, message ->
            onDistributeResult(loading, success, remainingGiftCount, rewardNum, message)
        }
    }

    private fun onDistributeResult(
        loading: NRDialogFragment<*, *>,
        success: Boolean,
        remainingGiftCount: Int,
        remainingRewardNum: Int,
        message: String
    ) {
        if (success) {
            ToastUtils.showToast(context, "发放成功!")
            viewModel.commentReward?.run {
                // Both counters are copied from the callback into the same reward object that is
                // then broadcast.
                this.remainingGiftCount = remainingGiftCount
            }
            viewModel.commentReward?.run {
                this.remainingRewardNum = remainingRewardNum
            }
            // Listeners on this key, which ends with the comment id, receive the updated reward so
            // views of that comment can refresh.
            Support.getInstance().cacheProvider.notifyChange("key_refresh_comment_reward${viewModel.commentId}",viewModel.commentReward)
            dialogPanel?.goBackOrDismiss()
        } else {
            ToastUtils.showToast(context, message)
        }
        loading.dismissSelf()
    }

    private fun onRuleClick(view: View) {
        AppRouter.openHalfWebView(
            context,
            "https://rules.example/page/comment_reward.html?__sf=d",
            "悬赏奖励规则"
        )
    }

    private fun onFocusGiftCount(view: View) {
        // The cursor moves to the end and the keyboard opens only when focus is actually granted.
        if (binding.inputEdit.requestFocus()) {
            //调整光标到最后
            binding.inputEdit.setSelection(binding.inputEdit.text.length)
            KeyBoardUtils.showSoftInput(binding.inputEdit)
        }
    }

    companion object {
        fun show(
            activity: FragmentActivity,
            commentReward: CommentReward?,
            user: SimpleUserInfo?,
            recommendCommentId:String?,
            commentId: String?
        ) {
            // A missing reward or winner, or an empty id, makes this return quietly without
            // showing the panel.
            if (commentReward != null && user != null && !TextUtils.isEmpty(recommendCommentId)
                && !TextUtils.isEmpty(commentId)
            ) {
                val bundle = Bundle().apply {
                    // These keys must match the ones onViewReady reads.
                    putSerializable("KEY_PARAMS_REWARD", commentReward)
                    putSerializable("KEY_PARAMS_WINNER", user)
                    putString("KEY_PARAMS_RECOMMEND_ID", recommendCommentId)
                    putString("KEY_PARAMS_COMMENT_ID", commentId)
                }
                val fragment = FragmentFactory.loadFragmentClass(
                    Core.context().classLoader,
                    DistributeRewardFragment::class.java.name
                ).getConstructor().newInstance()
                // Lets the serializable arguments resolve through the fragment's class loader when
                // they are read back.
                bundle.classLoader = fragment.javaClass.classLoader
                fragment.arguments = bundle
                PagePanelHelper.showPanel(
                    activity.supportFragmentManager,
                    fragment as DistributeRewardFragment,
                    Bundle(),
                    null
                )
            }
        }
    }
}
