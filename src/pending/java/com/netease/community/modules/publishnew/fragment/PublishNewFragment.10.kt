package com.netease.community.modules.publishnew.fragment

import analytics.GalaxyReporter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.databinding.PublishFragmentBinding
import app.listener.ChangeListenerHolder
import app.lifecycle.ActivityTracker
import app.res.DrawableIds
import app.res.ResourceIds
import app.setting.SettingNavigator
import storage.MemoryCache
import app.touch.ViewUtils
import app.ui.keyboard.SoftKeyboardWatcher
import app.callback2.FragmentIntentHelper
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.PrivateChatTextBean
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishCallback
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishUtils
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.advanced.AdvancedSettingListDM
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.bean.PublishBarBean
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.game.ImageSelectPanelFragment
import com.netease.community.modules.publishnew.hive.SelectHiveFragment
import com.netease.community.modules.publishnew.hive.join.JoinHiveListFragment
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.community.utils.PublishTagUtils
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.location.NtesLocationBean
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.ui.setting.fragment.LegoSettingFragment
import app.ui.popup.BackPromptPopup
import location.LocationController
import text.EditTextUtils

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener,
    AtUserCallback, PublishActionListener, SoftKeyboardWatcher.KeyboardCallback {

    private var recommendTopicManager: RecommendTopicManager? = null
    private var hashTagTopicManager: HashTagTopicManager? = null
    private lateinit var advancedSettingLauncher: ActivityResultLauncher<Any>
    private lateinit var cameraLauncher: ActivityResultLauncher<Any>
    private lateinit var documentPickLauncher: ActivityResultLauncher<Any>
    private lateinit var audioLauncher: ActivityResultLauncher<Any>
    private var isInitialized: Boolean = false
    private var pageHelper: PublishPageHelper? = null
    private var cachedText: CharSequence? = null
    private var keyboardHeight: Int = 0
    private var requestContentFocus: Boolean = false
    private var pagePanel: FragmentPagePanel? = null
    private var publishCallback: PublishCallback? = null
    private var editorHeight: Int = 0

    private var isJoinedHive = ProfileManager.getProfile().isJoinedHive

    private val collapseRunnable: Runnable
    private val handler: KeyboardHandler
    private val expandRunnable: Runnable
    private var bottomInset: Int = 0
    private var gridColumnCount: Int = 0
    private var draftId: String = ""
    private var collapsedHeight: Int = 0

    companion object {
        fun createIntent(context: Context?): Intent? {
            // A null context yields no intent, and start() does nothing in that case.
            if (context == null) {
                return null
            }
            var bundle = Bundle()
            val intent: Intent = FragmentIntentHelper.createIntentWithClass(
                context,
                PublishNewFragment::class.java.name,
                PublishNewFragment::class.java.name,
                bundle,
                ReaderPublishFragmentActivity::class.java
            )
            // These extras go to ReaderPublishFragmentActivity, which hosts this fragment.
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(createIntent(context))
            }
        }
    }

    /**
     * The order sets which attachment wins the primary bar: comment reward, draw prize, vote,
     * collection, group, private chat, link bar, then score. If none is present, an empty entry is
     * returned.
     */
    private fun buildPrimaryBar(): MoreToolsEntry {
        val commentReward = getViewModel().commentReward.value
        if (commentReward != null) {
            return buildCommentRewardBar(commentReward)
        }
        val welreVio = getViewModel().welreVioInfo.value
        if (welreVio != null) {
            return buildWelreVioBar(welreVio)
        }
        val voteInfo = getViewModel().voteInfo.value
        if (voteInfo != null) {
            return buildVoteTag(voteInfo)
        }
        val collectionInfo = getViewModel().collectionInfo.value
        if (collectionInfo != null) {
            return buildCollectionBar(collectionInfo)
        }
        val groupInfo = getViewModel().groupInfo.value
        if (groupInfo != null) {
            return buildGroupBar(groupInfo)
        }
        val privateChatText = getViewModel().privateChatText.value
        if (privateChatText != null) {
            val text = privateChatText.text
            // A private chat with null or empty text does not claim the bar, and the link bar and
            // score are checked next.
            if (!(text == null || text.length == 0)) {
                return buildPrivateChatBar(privateChatText)
            }
        }
        val publishBar = getViewModel().barBean.value
        if (publishBar != null) {
            return buildPublishBar(publishBar)
        }
        val scoreObjInfo = getViewModel().scoreObjInfo.value
        if (scoreObjInfo != null) {
            return buildScoreTag(scoreObjInfo)
        }
        return MoreToolsEntry()
    }

    /**
     * Passing null rebuilds the entry from the view model's current values.
     */
    private fun applyPrimaryBar(primary: MoreToolsEntry? = null) {
        var entry = primary
        if (entry == null) {
            entry = buildPrimaryBar()
        }
        getViewModel().titleText.value = entry.title
        getViewModel().contentText.value = entry.subtitle
        getViewModel().selectedIndex.value = entry.type
    }

    private fun buildCommentRewardBar(reward: CommentReward): MoreToolsEntry {
        val giftNum = reward.giftCount
        // A null gift count shows as 0, for example "…：礼物0个".
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_comment_reward)
                .toString() + "：" + "礼物" + (giftNum ?: 0) + "个", ""
        )
    }

    private fun buildWelreVioBar(prize: WelreVioInfo): MoreToolsEntry {
        val prizeCount = prize.countStr
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_draw_prize)
                .toString() + "：" + (prizeCount ?: ""), ""
        )
    }

    private fun buildCollectionBar(collection: CollectionInfoBean): MoreToolsEntry {
        val title = collection.title
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_collection) + "："
                    + (title ?: ""), ""
        )
    }

    private fun buildGroupBar(group: GroupInfo): MoreToolsEntry {
        val groupName = group.name
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_groupchat) + "："
                    + (groupName ?: ""), ""
        )
    }

    private fun buildPrivateChatBar(bean: PrivateChatTextBean): MoreToolsEntry {
        val text = bean.text
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_private_chat) + "："
                    + (text ?: ""), ""
        )
    }

    private fun buildPublishBar(bean: PublishBarBean): MoreToolsEntry {
        val label = Core.context().getString(ResourceIds.app_link)
        val title = bean.title
        // The title is used unless emptyToNull yields null. The url is used next, then an empty
        // string.
        val linkText = title?.let { emptyToNull(it) } ?: (bean.url ?: "")
        return MoreToolsEntry(label + "：" + linkText, "")
    }

    private fun observeHiveAndClick() {
        getViewModel().hiveInfo.observe(this, Observer { updateHiveInfo(this@PublishNewFragment, it) })
        getBinding().llAtBar.setOnClickListener({ onHiveClick(this@PublishNewFragment, it) })
    }

    private fun updateHiveInfo(fragment: PublishNewFragment, info: HiveInfo?) {
        fragment.refreshHiveTip(info != null)
        if (info != null) {
            fragment.getBinding().hiveIcon.loadImage(info.icon)
            // The flag is read before it is set, so the tip shows only on the first hive ever
            // chosen. Reading it after the setter would mean the tip never appears.
            val publishChangeHiveHasShowed = CommonConfigDefault.getPublishChangeHiveHasShowed()
            CommonConfigDefault.setPublishChangeHiveHasShowed()
            // 首次选择蜂巢时展示修改提示
            if (!publishChangeHiveHasShowed) {
                fragment.getBinding().hiveChangeTip.visibility = View.VISIBLE
                fragment.getBinding().hiveArrow.visibility = View.GONE
            } else {
                fragment.getBinding().hiveChangeTip.visibility = View.GONE
                fragment.getBinding().hiveArrow.visibility = View.VISIBLE
            }
            fragment.getBinding().hiveName.setTextContent(info.name ?: "", true)
            fragment.getBinding().hiveName.setTextBold(true)
        } else {
            fragment.getBinding().hiveIcon.setImageResource(DrawableIds.biz_publish_add_hive)
            fragment.getBinding().hiveChangeTip.visibility = View.GONE
        }
    }

    private fun defaultFalse(): Boolean {
        return false
    }

    private fun onHideTipClick(fragment: PublishNewFragment, view: View) {
        fragment.getBinding().tipView.setVisibility(View.GONE)
    }

    private fun onAdvancedSettingsClick(fragment: PublishNewFragment, view: View) {
        val intent: Intent = SettingNavigator.buildFragmentIntent(
            fragment.context,
            LegoSettingFragment::class.java,
            AdvancedSettingListDM::class.java,
            ResourceIds.biz_publish_advanced_settings,
            Bundle().apply {
                putString(
                    "KEY_PUBLISH_DRAFT_TYPE",
                    fragment.getViewModel().getDraftType().value
                )

                // 编辑非定时草稿时不展示定时选项
                if (PublishFlowManager.getInstance().isDraftMode() && MemoryCache.getInt(
                        "KEY_PUBLISH_SCHEDULED_RELEASE_STATUS"
                    ) != 1
                ) {
                    putBoolean("key_setting_support_scheduled_release", false)
                }
            }
        )
        fragment.advancedSettingLauncher.launch(intent)
        GalaxyReporter.reportEntrance("发布页_高级设置")
    }

    private fun onWatermarkToggleClick(fragment: PublishNewFragment, view: View) {
        val data = fragment.getViewModel().addWatermark
        val value = fragment.getViewModel().addWatermark.value
        // A null value counts as false, so the first toggle sets true. postValue delivers on the
        // main thread later, not at once.
        data.postValue(!(value ?: false))
    }

    private fun onBackClick(fragment: PublishNewFragment, view: View) {
        fragment.onBackPressed()
    }

    private fun onPreviewClick(fragment: PublishNewFragment, view: View) {
        //发布页_预览
        GalaxyReporter.reportEntrance("发布页_预览")
        val mediaList = arrayListOf<PublishMediaBean>()
        // The media list is copied, so publish receives a snapshot of the shared manager's list.
        mediaList.addAll(PublishMediaManager.getInstance().mediaList)
        // The view model is filled before the preview opens. A null anonymous state counts as not
        // anonymous.
        fragment.getViewModel().publish(
            fragment.getViewModel().getAnonymousState().value
                ?: ReaderPublishParam.ANONYMOUS_NO,
            EditTextUtils.getTrimmedText(fragment.getTitleEdit()),
            EditTextUtils.getTrimmedText(fragment.getContentEdit()),
            fragment.getViewModel().barBean.value, mediaList
        )
        val intent = FragmentIntentHelper.createIntent(
            fragment.context,
            NotePreviewFragment::class.java.name,
            NotePreviewFragment::class.java.name,
            null
        )
        FragmentIntentHelper.applyStatusBarType3(intent)
        fragment.startActivity(intent)
    }

    private fun onAnonymousClick(fragment: PublishNewFragment, view: View) {
        // The checks run in order and the first match shows its toast and returns, leaving the
        // anonymous state unchanged. Editing a draft whose scheduled status is not 1 blocks the
        // toggle.
        if (PublishFlowManager.getInstance().isDraftMode() && MemoryCache.getInt(
                "KEY_PUBLISH_SCHEDULED_RELEASE_STATUS"
            ) != 1
        ) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_edit
            )
            return
        }
        if (!ProfileManager.getProfile().authInfo.isVerified) {
            ToastUtils.showToastFromRes(fragment.context, ResourceIds.biz_publish_anonymous_tip)
            return
        }
        if (fragment.getViewModel().commentReward.value != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_comment_reward
            )
            return
        }
        if (fragment.getViewModel().welreVioInfo.value != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_draw_prize
            )
            return
        }
        if (fragment.getViewModel().collectionInfo.value != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_add_collection
            )
            return
        }
        if (fragment.getViewModel().privateChatText.value != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_add_private_chat
            )
            return
        }
        // Only ANONYMOUS_NO flips to ANONYMOUS_YES. YES, or any other value including null,
        // becomes ANONYMOUS_NO.
        fragment.getViewModel().getAnonymousState().value =
            if (fragment.getViewModel().getAnonymousState().value == ReaderPublishParam.ANONYMOUS_NO) {
                ReaderPublishParam.ANONYMOUS_YES
            } else {
                ReaderPublishParam.ANONYMOUS_NO
            }
        // While the topic button is selected, turning anonymous on or off clears the collection
        // info.
        if (fragment.getBinding().imageTextTopic.isSelected) {
            fragment.getViewModel().collectionInfo.value = null//匿名后话题不能选
        }
        fragment.updateRewardAndPrizeState()
    }

    private fun onImagesSelected(
        fragment: PublishNewFragment,
        target: ImageSelectPanelFragment,
        selectedList: List<PublishMediaBean>
    ) {
        // Refresh is turned off before publishPost runs. Entries without a media URI are dropped,
        // and an empty result skips the game maker.
        fragment.getViewModel().setShouldRefresh(false)
        fragment.publishPost()
        val uriList = ArrayList(selectedList.mapNotNull { it.mediaUri })
        if (uriList.isNotEmpty()) {
            PublishFlowManager.getInstance()
                .startGameMakerWithUris(target.requireContext(), uriList)
        }
    }

    private fun onHiveClick(fragment: PublishNewFragment, view: View) {
        // The draft is saved before the hive dialog opens. Either dialog clears the topic when it
        // is dismissed.
        fragment.onDraftSaved()
        fragment.activity?.let {
            val itemListener = HiveInfoBinder(fragment)
            // isJoinedHive is read once when the fragment is constructed, so joining later does
            // not switch this branch.
            if (!fragment.isJoinedHive) {
                JoinHiveListFragment.show(it, itemListener) { di -> onJoinHiveDialogDismiss(fragment, di) }
            } else {
                // The keyboard is hidden only for the select dialog, not for the join list.
                SelectHiveFragment.show(it, itemListener) { di -> onHiveDialogDismiss(fragment, di) }
                PublishUtils.hideSoftInput(fragment.activity)
            }

            if (fragment.getViewModel().hiveInfo.value == null) {
                //发布页_添加蜂巢入口
                GalaxyReporter.reportEntrance("发布页_添加蜂巢")
            } else {
                GalaxyReporter.reportEntrance("发布页_修改蜂巢")
            }
        }
    }

    private fun onJoinHiveDialogDismiss(fragment: PublishNewFragment, di: DialogInterface) {
        fragment.onTopicCleared()
    }

    private fun onHiveDialogDismiss(fragment: PublishNewFragment, di: DialogInterface) {
        fragment.onTopicCleared()
    }

    private fun finishPublishPage() {
        // The schedule tip takes priority, so nothing is validated or published while the
        // declaration dialog is shown.
        if (shouldShowScheduleTip()) {
            showDeclarationDialog()
            return
        }
        // Passing 0 takes the publish path. If a check fails, a toast has already been shown and
        // the page stays open.
        if (!validateAndSave(0)) {
            return
        }
        // A post with video closes every tracked activity, not just this page.
        if (getViewModel().getHasVideo().value == true) {
            ActivityTracker.finishAllActivities()
        }
        // Listeners receive the current hive, which may be null.
        ChangeListenerHolder.getManager().notifyChange("KEY_PUBLISH_PAGE_FINISH", getViewModel().hiveInfo.value)
    }

    private fun postCollapse() {
        handler.postDelayed(collapseRunnable, 200L)
    }

    /**
     * 校验字数与话题数；draft 为 10 时按草稿保存，否则按发布处理
     */
    private fun validateAndSave(draft: Int): Boolean {
        // Only 10 takes the draft path, with a 5000 limit. Every other value publishes with a 3000
        // limit and at most 50 topics. For example, 4000 characters can be saved as a draft but
        // not published.
        if (draft == 10) {
            if ((getViewModel().contentLength.value ?: 0) > 5000) {
                val string = Core.context().getString(ResourceIds.biz_publish_draft_out_prompt)
                ToastUtils.showToast(context, String.format(string, 5000))
                return false
            }
            saveDraft()
        } else {
            if ((getViewModel().contentLength.value ?: 0) > 3000) {
                val string = Core.context().getString(ResourceIds.biz_publish_out_prompt)
                ToastUtils.showToast(context, String.format(string, 3000))
                return false
            }
            if (TopicTextUtils.getTopicCount(EditTextUtils.getTrimmedText(getContentEdit())) > 50) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_topic_out_max_count_toast)
                return false
            }
            publishPost()
            PublishFlowManager.getInstance().startPublish()
        }
        // Reached only when the checks pass. Any nonzero draft reports true, so 0 reports false
        // and 10 reports true.
        publishCallback?.onPublishFinished(draft != 0)
        finishWithSave(false)
        return true
    }

    private fun expandEditor() {
        // The height is reset even when the editor is already expanded, because this line runs
        // before the early return.
        getBinding().contentContainer.layoutParams.height = collapsedHeight
        getBinding().contentContainer.requestLayout()
        if (getViewModel().isExpanded.value == true) {
            return
        }
        getViewModel().isExpanded.value = true
        getViewModel().tipPopup?.dismiss()
        ViewUtils.show(getBinding().expandedToolbar)
        getBinding().bottomToolbar.setExpanded(true)
        ViewUtils.show(getBinding().mediaLayout)
        ViewUtils.show(getBinding().bottomBar)
        ViewUtils.show(getBinding().extraLayout)
        ViewUtils.gone(getBinding().collapsedBar)
        ViewUtils.invisible(getBinding().collapseButton, getBinding().keyboardButton)
        if (requestContentFocus || getViewModel().autoFocusContent.value == true
            || getViewModel().autoShowKeyboard.value == true
        ) {
            // Focus is delayed 200 ms, the same delay postCollapse uses.
            handler.postDelayed({ focusContent(this@PublishNewFragment) }, 200L)
        }
        animateMediaShrink()
    }

    private fun updateDeclarationLabel() {
        val textRes: Int =
            if (getViewModel().getAuthorStatement().value?.statementType != null) {
                ResourceIds.biz_publish_declaration_selected
            } else {
                ResourceIds.biz_publish_declaration
            }
        getBinding().imageTextPicture.applyText(
            context?.getString(textRes) ?: "声明"
        )
    }

    private fun focusContent(fragment: PublishNewFragment) {
        fragment.getBinding().commentEditView.requestFocus()
    }

    private fun showKeyboard(fragment: PublishNewFragment) {
        KeyBoardUtils.showSoftInput(fragment.getBinding().commentEditView)
    }

    private fun requestLocation(params: ReaderPublishParam) {
        // A location is requested only when the scene allows it and no POI is set yet.
        // locationEvent is set in both cases.
        if (SceneConfig.LOCATION_PUBLISH_CONTENT.enable && params.requestParams.poiInfo == null) {
            val activity = activity
            if (activity != null) {
                LocationController().requestLocation(activity) { onLocationResult(this@PublishNewFragment, it) }
            }
        }
        getViewModel().locationEvent.value = PublishTagUtils.create("ADD_LOCATION")
    }

    private fun onLocationResult(fragment: PublishNewFragment, bean: NtesLocationBean?) {
        // A null result is ignored. Otherwise latitude and longitude are stored and sent for the
        // POI lookup as strings.
        if (bean != null) {
            fragment.getViewModel().setLatitude(bean.latitude.toString())
            fragment.getViewModel().setLongitude(bean.longitude.toString())
            fragment.getViewModel().requestPoi(bean.latitude.toString(), bean.longitude.toString())
        }
    }

    private fun syncEditContent() {
        // Game drafts are skipped, so their stored text is left as is.
        if (getViewModel().getDraftType().value == "game") {
            return
        }
        // The title is sent untrimmed, while the content is trimmed.
        val text = getBinding().titleEditView.text
        val title = text?.toString()
        val content = EditTextUtils.getTrimmedText(getBinding().commentEditView)
        getViewModel().updateTextContent(title, content)
    }

    private fun showBackPrompt(activity: FragmentActivity, fragment: PublishNewFragment) {
        val popup = BackPromptPopup(activity, fragment.getBinding().bizPublishCancel)
        popup.show()
        // The prompt dismisses itself after 3 seconds if it is still showing.
        fragment.handler.postDelayed({ dismissDialog(popup) }, 3000L)
    }
}
