/*
 * Lets the person set up a comment reward and returns it to the activity that launched the page.
 * onViewReady fills the view model and bindings from the global config and wires the rows and
 * buttons. restore then puts the passed reward into the fields. In the view model, count holds the
 * 1-based row of the chosen reward type, total holds the follow flag as 0 or 1, and commentReward
 * carries the end time. confirm validates through check and, on success, sets the result that
 * parseResult reads back.
 */
package com.netease.community.modules.publishnew.commentreward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import app.callback2.FragmentIntentHelper
import app.databinding.CommentRewardBinding6
import app.res.ResourceIds as StringRes
import app.storage.MemoryCache2 as MemoryCache
import app.text2.TimeUtils
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.CommentRewardBean
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.community.modules.publishnew.commentreward.deadline.EndTimeSelectorFragment
import com.netease.community.modules.publishnew.commentreward.deadline.OnDaySelectedListener
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import config.ConfigHelper
import topbar.SectionBuilder
import res.AppLayouts as LayoutRes

/**
 * 添加评论奖励页：以 createIntent 启动，结果由 parseResult 读出。
 * The person picks the gift count, the number of people rewarded, how they join (the config's
 * reward types), whether they must follow, and the deadline; confirm hands the reward back.
 */
class PublishAddCommentRewardFragment : BaseVDBFragment<CommentRewardBinding6>() {

    companion object {

        /**
         * [reward] is the reward being edited on the page; [publishedReward] is the one already
         * published with the content being edited, or null for new content.
         */
        fun createIntent(context: Context, reward: CommentReward?, publishedReward: CommentReward?): Intent {
            return FragmentIntentHelper.createIntent(
                context, PublishAddCommentRewardFragment::class.java.name, PublishAddCommentRewardFragment::class.java.name, Bundle().apply {
                    putSerializable("KEY_PARAMS_REWARD", reward)
                    putSerializable("KEY_PARAMS_PUBLISHED_REWARD", publishedReward)
                }
            )
        }

        /**
         * Reads the reward from the extra that confirm sets. Returns null when there is no data or
         * the extra is not a CommentReward, as when the page closes without a confirm.
         */
        fun parseResult(activityResult: ActivityResult): CommentReward? {
            return activityResult.data?.getSerializableExtra("RESULT_KEY_COMMENT_REWARD") as? CommentReward
        }
    }

    private val viewModel by viewModels<CommentRewardViewModel>()

    /** The server's gift for comment rewards; its defaults stand while no config has come. */
    private val config = ConfigHelper.getInstance().getGlobalConfig()?.commentRewardGift ?: CommentRewardBean()

    override fun getLayoutId3(): Int {
        return LayoutRes.biz_publish_add_comment_reward_layout
    }

    override fun hasTopBar(): Boolean = false

    override fun createTopBar(): SectionBuilder? = null

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        viewModel.gift = config
        // The hint shows the config's gift range and falls back to 1 and 999 when either end is
        // missing. check uses the same fallbacks when the chosen type sets no limit.
        viewModel.message.value = "${config.minGiftNum ?: 1}-${config.maxGiftNum ?: 999}"
        binding.setCommentReward(viewModel)
        binding.countText.text = config.benefitTips.orEmpty()
        val rows = listOf(binding.avatarArea, binding.infoArea, binding.statsArea, binding.tagArea)
        val titles = listOf(binding.remarkText, binding.fansText, binding.replyText, binding.sourceText)
        // Each of the four rows stands for the reward type at the same index of numList, and rows
        // past the end of the list are hidden. Tapping a row stores its 1-based index in count, so
        // the third row sets count to 3.
        rows.forEachIndexed { i, row ->
            val type = config.numList?.getOrNull(i)
            ViewUtils.setVisible(row, type != null)
            titles[i].text = type?.textList?.joinToString(" ").orEmpty()
            row.setOnClickListener { viewModel.count.value = i + 1 }
        }
        // Toggles the follow requirement: 1 becomes 0, and anything else, null included, becomes
        // 1.
        binding.nameArea.setOnClickListener { viewModel.total.value = if (viewModel.total.value == 1) 0 else 1 }
        binding.headerLayout.setOnClickListener { showDeadlineSelector() }
        binding.titleText.setOnClickListener { confirm() }
        binding.inputEdit.doAfterTextChanged { updateCost() }
        // The coin balance is read once, when the view is ready. check compares the cost against
        // this stored amount.
        viewModel.amount = ProfileManager.getProfile().coinBalance ?: 0L
        binding.leftAction.setText(getString(StringRes.biz_comment_reward_balance) + "：" + viewModel.amount)
        restore(arguments?.getSerializable("KEY_PARAMS_REWARD") as? CommentReward)
    }

    private fun restore(reward: CommentReward?) {
        // commentReward is always set, so later end-time updates have an object to write to. With
        // a null reward only the cost is refreshed, and the fields keep their defaults.
        viewModel.commentReward = reward ?: CommentReward()
        updateCost()
        reward ?: return
        binding.inputEdit.setText(reward.giftCount?.toString().orEmpty())
        binding.contentEdit.setText(reward.rewardNum?.toString().orEmpty())
        viewModel.total.value = reward.follow ?: 0
        // The reward's type is matched by value, not by position. A type missing from the current
        // config leaves count unchanged.
        val index = config.numList?.indexOfFirst { it.type == reward.type } ?: -1
        if (index >= 0) viewModel.count.value = index + 1
        updateEndTime(reward.endTime)
    }

    /** The cost is the gift count times the gift's price, in diamonds. */
    private fun updateCost() {
        // A blank or non-numeric count, or a missing price, counts as 0. For example, 5 gifts at
        // 10 each gives 50.
        val cost = (binding.inputEdit.text?.toString()?.toLongOrNull() ?: 0L) * (config.moneyAmount ?: 0L)
        binding.rightAction.setText("需要 $cost 钻石")
    }

    private fun updateEndTime(time: Long?) {
        viewModel.commentReward?.endTime = time
        // A null or non-positive time clears the label. Otherwise the label shows the date
        // followed by the -24点 suffix.
        viewModel.content.value = if (time != null && time > 0) "${TimeUtils.formatTime(time, "yyyy/MM/dd")}-24点" else ""
    }

    private fun showDeadlineSelector() {
        val selector = FragmentFactory.loadFragmentClass(Core.context().classLoader, EndTimeSelectorFragment::class.java.name)
            .getConstructor().newInstance() as EndTimeSelectorFragment
        selector.arguments = Bundle().apply { classLoader = selector.javaClass.classLoader }
        selector.setSelectCallback(object : OnDaySelectedListener {
            override fun onDaySelected(day: Long) {
                updateEndTime(day)
            }
        })
        PagePanelHelper.newPanelWithFixedHeight(
            activity?.supportFragmentManager,
            selector,
            Bundle().apply {
                // The panel opens on the current end time (0 when there is none) and offers
                // expireDuration days (7 by default). It starts from the cached scheduled release
                // time only when that value is above 0.
                putLong(EndTimeSelectorFragment.PARAMS_DATE, viewModel.commentReward?.endTime ?: 0)
                putInt(EndTimeSelectorFragment.PARAMS_DAY_COUNT, config.expireDuration ?: 7)
                val scheduled = MemoryCache.getLong("KEY_PUBLISH_SCHEDULED_RELEASE")
                if (scheduled > 0) putLong(EndTimeSelectorFragment.PARAMS_START_TIME, scheduled)
            }
        )
    }

    /** The reward type picked (count is its 1-based row). */
    private fun pickedType() = config.numList?.getOrNull((viewModel.count.value ?: 1) - 1)

    /** The first mistake found, as a string resource, or 0 when the reward can be handed back. */
    private fun check(giftCount: Int?, rewardNum: Int?): Int {
        val type = pickedType()
        // The rules are tested in order, and the first one that fails decides the result. A type's
        // limits take precedence over the config's.
        return when {
            giftCount == null -> StringRes.biz_comment_reward_gift_count_error
            giftCount < (type?.minGiftNum ?: config.minGiftNum ?: 1) -> StringRes.biz_comment_reward_gift_count_out_error_min
            giftCount > (type?.maxGiftNum ?: config.maxGiftNum ?: 999) -> StringRes.biz_comment_reward_gift_count_out_error_max
            rewardNum == null -> StringRes.biz_comment_reward_person_count_error
            rewardNum < (type?.minRewardNum ?: 1) -> StringRes.biz_comment_reward_reward_num_out_error_min
            // The number of people may never exceed the gift count. With 10 gifts and a type
            // maximum of 20, at most 10 people are allowed; with 10 gifts and no type maximum,
            // also 10.
            rewardNum > minOf(giftCount, type?.maxRewardNum ?: giftCount) -> StringRes.biz_comment_reward_reward_num_out_error_max
            (viewModel.commentReward?.endTime ?: 0L) <= 0L -> StringRes.biz_comment_reward_deadline_error
            // The cost uses Long arithmetic and is compared against the balance read in
            // onViewReady.
            giftCount * (config.moneyAmount ?: 0L) > (viewModel.amount ?: 0L) -> StringRes.biz_comment_reward_balance_notenough
            else -> 0
        }
    }

    private fun confirm() {
        val giftCount = binding.inputEdit.text?.toString()?.toIntOrNull()
        val rewardNum = binding.contentEdit.text?.toString()?.toIntOrNull()
        val error = check(giftCount, rewardNum)
        // An error is shown both in the inline text and as a toast, and the page stays open.
        if (error != 0) {
            binding.locationText.setText(error)
            ToastUtils.showToastFromRes(context, error)
            return
        }
        // The reward is rebuilt from the inputs and the config, not edited in place. Its type is
        // that of the picked row, or null when count points past numList.
        val reward = CommentReward(
            giftCount, config.giftCode, config.giftIcon,
            pickedType()?.type,
            viewModel.commentReward?.endTime, config.moneyAmount, rewardNum, viewModel.total.value ?: 0
        )
        // No result is set when the fragment has no activity.
        activity?.let {
            it.setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_KEY_COMMENT_REWARD", reward))
            it.finish()
        }
    }
}
