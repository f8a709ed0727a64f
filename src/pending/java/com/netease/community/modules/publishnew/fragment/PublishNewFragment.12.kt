package com.netease.community.modules.publishnew.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.internal.StabilityInferred
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.PrivateChatTextBean
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.bean.AtUserInfo
import com.netease.community.modules.publishnew.bean.PublishBarBean
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.commentreward.PublishAddCommentRewardFragment
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicColorSpan
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.PublishTagUtils
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import app.ui.keyboard.SoftKeyboardWatcher
import app.text2.TimeUtils
import text.getTrimmedText
import app.res.ColorRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.callback2.FragmentIntentHelper
import s4.ConfigHelper
import app.databinding.PublishFragmentBinding
import app.storage.MemoryCache2

@StabilityInferred(parameters = 0)
class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener, AtUserCallback,
    PublishActionListener, SoftKeyboardWatcher.PanelCloseListener {
    companion object {
        /**
         * 返回打开发布页的Intent
         *
         * @param context 上下文，为空时返回null
         */
        fun createIntent(context: Context?): Intent? {
            // With a null context no intent is built, and start() then launches nothing.
            context ?: return null
            val bundle = Bundle()
            val intent: Intent = FragmentIntentHelper.createIntentWithClass(
                context, PublishNewFragment::class.java.name,
                PublishNewFragment::class.java.name, bundle, ReaderPublishFragmentActivity::class.java
            )
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start(context: Context?) {
            context?.startActivity(createIntent(context))
        }
    }

    private var topicSelector: HashTagTopicManager? = null
    private var topicManager: RecommendTopicManager? = null
    private lateinit var launcherCommentReward: ActivityResultLauncher<Any>
    private var lastTextLength = 0
    private var presenter: PublishNewPresenter? = null
    private lateinit var audioPickLauncher: ActivityResultLauncher<Any>
    private lateinit var albumLauncher: ActivityResultLauncher<Any>
    private lateinit var advancedSettingLauncher: ActivityResultLauncher<Any>
    private lateinit var eighthResultLauncher: ActivityResultLauncher<Any>
    private var gridColumnCount = 0
    private lateinit var handler: KeyboardHandler
    private var hasPendingChanges = false
    private var collapsedHeight = 0

    override val viewId: Int
        get() = ViewIds.publish_new_main_page

    private fun showPoi(poi: PoiInfo?) {
        if (poi != null) {
            dataBinding.themeLayoutBottom.visibility = View.VISIBLE
            dataBinding.themeImageBack.visibility = View.GONE
            dataBinding.textSubmit.text = poi.name ?: ""
        } else {
            dataBinding.themeLayoutBottom.visibility = View.GONE
            dataBinding.themeImageBack.visibility = View.VISIBLE
        }
    }

    private fun onEditContentChanged(mEditView: EditText, content: Editable) {
        // toSet takes a copy before reset(), so the old topics survive for the comparison below.
        val oldTopicSet = viewModel.topicHelper?.topics?.toSet() ?: emptySet()
        viewModel.topicHelper?.reset()
        // With final set to true this only removes existing topic spans and never adds a new one.
        applyTopicSpan(content, 0, 0, true)
        viewModel.atUserProvider?.let {
            if (it.checkAtSymbol(content)) {
                it.highlightAtUsers(content)
            }
        }
        if (!TextUtils.isEmpty(content)) {
            // The selection is read before highlighting and emoji replacement change the spans, so
            // the cursor can be put back afterwards.
            val start: Int = mEditView.selectionStart
            val end: Int = mEditView.selectionEnd
            if (viewModel.topicHelper?.containsTopic(content) == true) {
                viewModel.topicHelper?.highlightTopics(content)
            }
            val newTopicSet = viewModel.topicHelper?.topics ?: emptySet()
            // 只通知本次新增的话题
            for (topic in newTopicSet - oldTopicSet) {
                topicManager?.onContentTopicAdded(topic)
            }
            if (EmojiUtils.containsEmojiTag(content) && viewModel.isConfigEnabled()) {
                //编辑内容有emoji，替换emoji
                EmojiManager.getInstance().replaceEmojiSpans(content)
            }
            // A selection whose start or end is at 0 is not restored.
            if (start != 0 && end != 0) {
                mEditView.setSelection(start, end)
            }
        }
    }

    /**
     * 内容高度不超过滚动区域时，回到顶部
     */
    private fun scrollToTopIfShort(fragment: PublishNewFragment, i1: Int) {
        // When the editor plus the offset i1 is taller than the scroll area, the current scroll
        // position is kept.
        if (fragment.dataBinding.commentEditView.height + i1 > fragment.dataBinding.scrollEditor.height) {
            return
        }

        if (fragment.dataBinding.scrollEditor.scrollY != 0) {

            fragment.dataBinding.scrollEditor.scrollTo(0, 0)
        }
    }

    /**
     * 清除已有的话题高亮，非清除模式下高亮[start, end)区间
     */
    private fun applyTopicSpan(content: Editable, start: Int, end: Int, final: Boolean) {
        val spans = content.getSpans(0, content.length, TopicColorSpan::class.java)
        if (DataUtils.valid(spans as Any)) {
            for (span in spans) {
                content.removeSpan(span)
            }
        }
        // No span is added in clear mode, for a range outside the text, or for a range shorter
        // than two characters; start 3 and end 4 is skipped, start 3 and end 5 is coloured.
        if (final || start < 0 || end > content.length || end <= start + 1) {
            return
        }
        // INCLUSIVE_EXCLUSIVE lets text typed at the start join the span, while text typed at the
        // end stays outside it.
        content.setSpan(TopicColorSpan(ColorRes2.topic_color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun onPublishBarSelected(fragment: PublishNewFragment, bean: PublishBarBean?) {
        // A null bean passes null to applyPrimaryBar; the other selection handlers do the same.
        fragment.applyPrimaryBar(bean?.let { fragment.buildPublishBar(it) })
    }

    private fun onMoodEmojiClick(fragment: PublishNewFragment, view: View) {
        fragment.selectMood()
        fragment.viewModel.contentChanged.value = false
        // Choosing a mood marks the mood tag as read and clears contentChanged.
        PublishTagUtils.factory.markTagRead("MOOD_EMOJI_TAG")
        GalaxyReporter.reportEntrance("发布页_情绪")
    }

    private fun addAtUsers(atUserInfo: List<AtUserInfo>?) {
        if (atUserInfo != null) {
            for (users in atUserInfo) {
                viewModel.atUserProvider?.addAtUser(users)
            }
        }
    }

    private fun onCollectionSelected(fragment: PublishNewFragment, bean: CollectionInfoBean?) {
        fragment.applyPrimaryBar(bean?.let { fragment.buildCollectionBar(it) })
    }

    private fun onMoodDeleteClick(fragment: PublishNewFragment, view: View) {
        val activity1 = fragment.requireActivity()
        val cancelText: String = fragment.getString(ResourceIds.app_cancel)

        DialogUtils.factory.showConfirmDialog(
            activity1, "确认删除情绪?", null, "确认删除", cancelText,
            { onMoodDeleteConfirmed(fragment) },
            { returnFalse() }
        )
    }

    private fun restoreGroupAndPrivateChat(resultBean: PublishTargetReqBean?) {
        //restore 圈子信息
        if (ProfileManager.getProfile().groupCreatedTotal > 0) {
            val groupInfoUpLoadBeans =
                resultBean?.chatInfo?.groupChatList

            // Only the first group is restored; a null or empty list sets groupInfo to null.
            val firstGroup = if (groupInfoUpLoadBeans.isNullOrEmpty()) {
                null
            } else {
                groupInfoUpLoadBeans.firstOrNull()
            }
            viewModel.groupInfo.value = GroupInfo().let { groupInfo ->
                if (firstGroup == null) {
                    null
                } else {
                    groupInfo.apply {
                        groupId = firstGroup.groupId
                        name = firstGroup.name
                        memberNum = firstGroup.memberNum
                    }
                }
            }
        }
        //清空或restore私信信息
        viewModel.privateChatText.value = resultBean?.chatInfo?.privateChat?.text?.let {
            PrivateChatTextBean(it)
        }
    }

    private fun publishPost() {
        // The media list is copied into a new list, so later changes to the manager's list do not
        // alter the list passed to the publish param.
        val media = ArrayList<PublishMediaBean>()
        media.addAll(PublishMediaManager.getInstance().mediaList)
        PublishFlowManager.getInstance().applyPublishParam(
            viewModel.buildPublishParam(
                viewModel.anonymousState.value ?: ReaderPublishParam.ANONYMOUS_NO,
                getTitleEditText().getTrimmedText(),
                getContentEditText().getTrimmedText(),
                viewModel.barBean.value, media
            )
        )
    }

    private fun onCommentRewardSelected(fragment: PublishNewFragment, reward: CommentReward?) {
        fragment.applyPrimaryBar(reward?.let { fragment.buildCommentRewardBar(it) })
    }

    private fun onMoodDeleteConfirmed(fragment: PublishNewFragment): Boolean {
        fragment.viewModel.moodInfo.value = null
        fragment.viewModel.setPendingChanges(false)
        ToastUtils.showToastFromRes(fragment.context, ResourceIds.biz_publish_cancel_add_mood_in_edit)
        GalaxyReporter.reportEntrance("发布页_情绪删除")
        return false
    }

    private fun checkCommentReward(resultBean: PublishTargetReqBean?) {
        val reward = resultBean?.commentReward ?: return
        // When isModify is 1 all checks are skipped and the reward is accepted as it is.
        if (resultBean.isModify != 1) {
            //小于最低配置礼物数量
            if ((reward.giftCount ?: 0) < (ConfigHelper.getInstance().globalConfig
                    ?.commentRewardGift?.minGiftNum ?: 0)
            ) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_comment_reward_invalid)
                viewModel.commentReward.value = null
                return
            }

            //大于最大配置礼物数量
            if ((reward.giftCount ?: 0) >  (ConfigHelper.getInstance().globalConfig
                    ?.commentRewardGift?.maxGiftNum ?: 0) ) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_comment_reward_invalid)
                viewModel.commentReward.value = null
                return
            }


            //余额不足
            val coinBalance = ProfileManager.getProfile().coinBalance
            // A null balance counts as 0, so any reward with a positive total value is rejected.
            if (reward.totalValue > (if (coinBalance == null) 0L else coinBalance)) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_comment_reward_invalid)
                viewModel.commentReward.value = null
                return
            }

            //礼物编码为空
            if (reward.giftCode == null || reward.giftCode!!.length <= 0) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_comment_reward_invalid)
                viewModel.commentReward.value = null
                return
            }

            //奖励激励已过期或者已结束
            val endTime =
                if (reward.endTime == null) System.currentTimeMillis() else reward.endTime!!
            val invalid = endTime <= System.currentTimeMillis()
            //是否距离结束时间不足24小时
            val withIn24 = endTime - System.currentTimeMillis() < 86400000L
            if (invalid || withIn24) {
                val endTime2 = reward.endTime
                //将激励结束时间置为0，使其失效
                reward.endTime = 0L
                viewModel.commentReward.value = reward
                StandardCornerDialog.newBuilder().setTitle(
                    Core.context().getString(
                        if (invalid) ResourceIds.biz_comment_reward_invalid
                        else ResourceIds.biz_comment_reward_invalid_within24hours
                    )
                ).setSubtitle(
                    String.format(
                        Core.context().getString(
                            if (invalid) ResourceIds.biz_comment_reward_invalid_time
                            else ResourceIds.biz_comment_reward_invalid_within24hours_time
                        ),
                        TimeUtils.formatTime(endTime2!!, "yyyy-MM-dd HH:mm")
                    )
                )
                    .setPositiveText("去设置")
                    .setPositiveListener { view: View? -> onCommentRewardEdit(this, view) }
                    .setNegativeText("取消")
                    .setNegativeListener { view: View? -> onCommentRewardCancel(this, view) }.setCancelable(false).show(activity)
                return
            }
        }
        //可以正常使用
        viewModel.commentReward.value = reward
    }

    private fun onWelreVioSelected(fragment: PublishNewFragment, info: WelreVioInfo?) {
        fragment.applyPrimaryBar(info?.let { fragment.buildWelreVioBar(it) })
    }

    private fun returnFalse(): Boolean {
        return false
    }

    private fun onCommentRewardEdit(fragment: PublishNewFragment, view: View?): Boolean {
        val context = fragment.requireContext()
        val value = fragment.viewModel.commentReward.value
        fragment.launcherCommentReward.launch(
            PublishAddCommentRewardFragment.Companion.createIntent(
                context,
                value, null
            )
        )
        return false
    }

    private fun updateScheduledTip() {
        // getString needs an attached fragment, so nothing runs after the fragment is detached.
        if (!isAdded) return
        val scheduledPublishTime = MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE")
        // A positive cached time means a scheduled release; 0 or less restores the normal publish
        // labels.
        if (scheduledPublishTime > 0) {

            dataBinding.countText.text = getString(ResourceIds.rec_post_tip_scheduled)
            dataBinding.titleText.text =
                Core.context()
                    .getString(ResourceIds.rec_post_tip_scheduled) + "  " + TimeUtils.formatTime(
                    scheduledPublishTime,
                    "M月d日 E HH:mm"
                )
        } else {
            dataBinding.countText.text = getString(ResourceIds.app_publish)
            dataBinding.titleText.text = getString(ResourceIds.rec_post_tip)
        }

    }

    private fun onGroupSelected(fragment: PublishNewFragment, info: GroupInfo?) {
        fragment.applyPrimaryBar(info?.let { fragment.buildGroupBar(it) })
    }

    private fun onRecommendMoodAdd(fragment: PublishNewFragment, view: View) {
        val moodBean = fragment.viewModel.repostMoodInfo.value
        if (moodBean != null) {
            GalaxyReporter.reportEntryClick("发布页_推荐情绪", moodBean.moodId)
            fragment.viewModel.moodInfo.value = moodBean
            // Adding a mood marks the page as changed, and deleting it clears the flag.
            fragment.viewModel.setPendingChanges(true)
            // Clearing the repost mood hides the recommended entry once it has been added.
            fragment.viewModel.repostMoodInfo.value = null
            ToastUtils.showToastFromRes(fragment.context, ResourceIds.biz_publish_add_mood_in_edit)
        }
    }

    private fun onCommentRewardCancel(fragment: PublishNewFragment, view: View?): Boolean {
        fragment.viewModel.commentReward.value = null
        return false
    }

    private fun updateAnonymousState(resultBean: PublishTargetReqBean?) {
        // For unverified users the anonymous state and its toggle are left unchanged.
        if (!ProfileManager.getProfile().authInfo.isVerified) return
        viewModel.anonymousState.value = resultBean?.anonymous ?: ReaderPublishParam.ANONYMOUS_NO
        // The toggle shows as selected only for ANONYMOUS_YES.
        dataBinding.imageTextTopic.isSelected =
            viewModel.anonymousState.value == ReaderPublishParam.ANONYMOUS_YES
    }

    private fun updateMoodVisibility() {

        // The recommended mood entry is shown and reported only when a repost mood exists and no
        // mood has been chosen yet.
        if (viewModel.repostMoodInfo.value != null && viewModel.moodInfo.value == null) {
            GalaxyReporter.reportEntryShowWithType(
                "发布页_推荐情绪",
                viewModel.repostMoodInfo.value!!.moodId
            )
            dataBinding.themeLayoutAudio.visibility = View.VISIBLE

        } else {
            dataBinding.themeLayoutAudio.visibility = View.GONE

        }
    }

    override fun getSelectedUsers(): List<String> {
        val usersName = ArrayList<String>()
        val atUserInfos = viewModel.atUserProvider?.atUsers
        if (atUserInfos != null) {
            // Names keep the order of atUsers; without a provider the list is empty.
            for (user in atUserInfos) {
                usersName.add(user.atUserName)
            }
        }
        return usersName
    }
}
