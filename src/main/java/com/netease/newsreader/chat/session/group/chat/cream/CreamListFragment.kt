/*
 * Launches and runs a page that lists a group chat's cream messages: the companion checks ban and
 * membership before starting it, and the base list fragment pulls pages through createRequest, the
 * parsers and bindAdapterData. Taps on items come back through onClickCallback, which opens media
 * previews or file details, plays voice with a download-and-cache fallback, removes an item from
 * cream, or forwards it. The group id and target message ids live in the arguments bundle. The
 * cream total is pushed into the shared GroupChatViewModel for the same group id, on the first
 * page and after each removal.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import actionbar.createTitleOnlyBar
import adapter.ListAdapter2
import app.bridge3.CommonUiHelper
import app.cache3.CacheDirectories
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.FileUtils
import com.netease.community.utils.MainHandler
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import com.netease.newsreader.chat.session.basic.audio.AudioFocusManager
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.session.basic.medianew.preview.MediaPreviewFragmentNew
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment
import com.netease.newsreader.chat.session.group.select.RecentUsersType
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.framework.downloader.DownloadManager
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import news.list.EdgeSpacingDecoration
import app.stats.report.NoOpReportSink
import app.util3.JsonUtils
import app.callback2.FragmentIntentHelper
import app.video2.fromMessage
import app.video2.toRectF
import app.net.volley.BaseRequest
import app.net.volley.ResponseListener
import parser.Parser2
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import request.BodyRequest
import request.ConfiguredRequest
import app.R
import app.res.applyThemeBackgroundColor
import request.helpers.ResponseCodeChecker
import app.share4.ShareParamFactory
import volley.VolleyManager
import java.io.File
import java.net.URLEncoder

/**
 * 群聊-精华消息页面
 * - 没有顶部刷新
 **/
class CreamListFragment : BaseRequestListFragment<ChatCreamItemBean, ChatCreamResponseBean, Void>() {

    companion object {
        /**
         * Wraps the three ids in a Bundle under the keys that groupId, scrollToMessage,
         * createRequest and the click handlers read back; null ids are stored as null.
         */
        fun createIntent(context: Context, groupId: String?, msgId: String?, nimMsgId: String?): Intent {
            return FragmentIntentHelper.createIntent(
                context, CreamListFragment::class.java.name, CreamListFragment::class.java.simpleName, Bundle().apply {
                    putString("arg_group_id", groupId)
                    putString("arg_msg_id", msgId)
                    putString("arg_nim_msg_id", nimMsgId)
                }
            )
        }

        /**
         * Returns silently when context is null or the group is banned, and shows a toast instead
         * when the current account holds none of the member, admin or owner permissions; only then
         * does it start the activity. A null groupId is checked as the empty string.
         */
        fun startCreamList(context: Context?, groupId: String?, msgId: String? = null, nimMsgId: String? = null) {
            if (context == null) return
            if (MessageUtils.isGroupBanned(groupId ?: "")) return
            if (!MessageUtils.hasAnyPermission(groupId ?: "", MessageUtils.getEncryptedMainAccount(), ChatMemberPermissionType.MEMBER, ChatMemberPermissionType.ADMIN, ChatMemberPermissionType.OWNER)) {
                ToastUtils.showToast(context, "您已不在该群聊")
                return
            }
            context.startActivity(createIntent(context, groupId, msgId, nimMsgId))
        }
    }

    /**
     * Resolved once on first use; an absent argument becomes the empty string, which is also the
     * key used for GroupChatViewModel lookups.
     */
    private val groupId by lazy {
        arguments?.getString("arg_group_id") ?: ""
    }

    /**
     * Stays true until one matching item has been scrolled to, so later page loads don't jump the
     * list back to that message.
     */
    private var needScrollToMsg = true

    /**
     * Scans the adapter items for the one whose msgId string equals the arg_msg_id argument and
     * scrolls there. With no arg_msg_id the comparison is against Int 0, which a String never
     * equals, so nothing scrolls and the flag stays true. The fragment is passed in because the
     * call runs later from a posted Runnable.
     */
    private fun scrollToMessage(rvAdapter: ListAdapter2<ChatCreamItemBean, Void>?, fragment: CreamListFragment) {
        val listAdapter = rvAdapter ?: return
        listAdapter.items?.forEachIndexed { index, item ->
            if (fragment.needScrollToMsg && item?.msgId?.toString() == (fragment.arguments?.getString("arg_msg_id") ?: 0)) {
                fragment.recyclerView?.layoutManager?.scrollToPosition(index)
                fragment.needScrollToMsg = false
            }
        }
    }

    /**
     * 打开文件相关逻辑
     */
    private fun openFile(emojiView: ChatCreamHolderBaseView?) {
        // Rebuilds an InstantMessageBean from the cream item so the shared preview and file-detail
        // screens can take it; a missing msgId becomes 0.
        val bean = InstantMessageBean.newBuilder().content(emojiView?._bean?.getContentBean<InstantMessageBean.IContentBean>(InstantMessageType.FILE))
            .msgType(InstantMessageType.FILE).msgId(emojiView?._bean?.msgId?.toInt() ?: 0).chatId(groupId)
            .senderId(emojiView?._bean?.sendUserInfo?.userId).chatType(InstantChatType.GROUP).build()
        // The cast assumes the FILE content bean is InstantMessageContentBean.File; any other type
        // throws ClassCastException here.
        val fileContent = bean.contentBean as InstantMessageContentBean.File
        val isFileImg = fileContent.isFileImg()
        val isFileVideo = fileContent.isFileVideo()
        // Images go straight to preview; videos only when already on disk, otherwise the file
        // detail screen handles them; every other file goes to file detail.
        if (isFileImg) {
            openMediaPreview(requireActivity(), emojiView, bean, "", "")
        } else if (isFileVideo) {
            val conversationId = GroupChatViewModel.getInstance(groupId)?.getConversationId() ?: ""
            //已下载的视频或本地文件视频 直接进行查看
            val isDownloaded = FileUtils2.isFileDownloaded(fileContent.url, conversationId)
            val isLocalFile = FileUtils2.hasLocalFile(fileContent.name)
            // Either a downloaded copy in this conversation or a local file with the same name is
            // enough to preview.
            if (!isDownloaded && !isLocalFile) {
                FileDetailFragment.startFromMessage(requireActivity(), bean, conversationId)
            } else {
                openMediaPreview(requireActivity(), emojiView, bean, "", conversationId)
            }
        } else {
            val conversationId = GroupChatViewModel.getInstance(groupId)?.getConversationId() ?: ""
            FileDetailFragment.startFromMessage(requireActivity(), bean, conversationId)
        }
    }

    private fun openMediaPreview(
        activity: Activity,
        startView: View?,
        itemData: InstantMessageBean,
        chatId: String,
        conversationId: String
    ) {
        // Any voice clip that is playing is stopped first, so it does not keep playing under the
        // preview.
        ChatAudioManager.getInstance().stopPlayback()
        // The focus rectangle, when present, is turned into a RectF for the launch call; a null
        // result is passed on as null.
        val mediaFocusInfo = itemData.fromMessage()
        MediaPreviewFragmentNew.launch(
            activity,
            itemData,
            chatId,
            conversationId,
            false,
            false,
            startView,
            mediaFocusInfo?.toRectF(),
            false
        )
    }

    /**
     * 播放聊天语音消息
     */
    private fun playVoice(itemData: InstantMessageBean, playListener: ChatAudioManager.PlayListener) {
        // Local media comes from the attached mediaBean when it has the right type, else it is
        // parsed from the mediaData JSON; either path may yield null.
        val localMediaInfo = if (itemData.mediaBean is BaseChatMsgLocalMediaBean)
            itemData.mediaBean as BaseChatMsgLocalMediaBean
        else
            JsonUtils.fromJsonClass(itemData.mediaData, BaseChatMsgLocalMediaBean::class.java)
        val content = itemData.contentBean as InstantMessageContentBean.Voice?
        val file = File(localMediaInfo?.mediaUriOrPath ?: "")
        // 如果localMedia没有mediaUri，则播放content资源
        if (!localMediaInfo?.mediaUriOrPath.isNullOrEmpty() && file.exists()) {
            // A local path is used only when it is non-empty and the file exists; otherwise
            // playback falls back to the content URL.
            ChatAudioManager.getInstance().play(localMediaInfo?.mediaUriOrPath.toString(), playListener)
        } else { //没有本地文件 尝试获取网络文件并缓存
            val url = content?.url
            if (!url.isNullOrEmpty()) {
                //文件下载后的格式
                val suffix = if (content?.hasOpusUrl() == true) "opus" else "spx"
                val audioSavePath = CacheDirectories.getImAudioDir()
                // The URL is URL-encoded into the name, so each URL maps to one cache file; for
                // example chatId g1 and url "x y" give g1_record_net_x+y.spx.
                val fileName = String.format("${itemData.chatId}_record_net_%s.$suffix", URLEncoder.encode(content?.url, "UTF-8"))
                val filePath = audioSavePath + fileName
                val audioFile = File(filePath)
                // A cached file is played directly; otherwise it is downloaded to filePath and
                // VoiceDownloadCallback plays or deletes it.
                if (audioFile.exists()) {
                    ChatAudioManager.getInstance().play(filePath, playListener)
                } else {
                    DownloadManager.getInstance().createTask(content?.url, filePath, VoiceDownloadCallback(filePath, playListener))
                }
            }
        }
    }

    /**
     * Receives the download result for one cache path and either plays that path with the caller's
     * listener or removes it.
     */
    class VoiceDownloadCallback(private val path: String, private val playListener: ChatAudioManager.PlayListener) : NoOpReportSink() {
        /**
         * Shows a network toast and deletes the file at path on a queued task, so a later tap does
         * not find and play it from the cache check.
         */
        override fun logEvent(url: String?, status: Int, error: String?) {
            super.logEvent(url, status, error)
            ToastUtils.showToast(Core.context(), "网络异常，请点击消息重试")
            Core.task().call { deleteFile(path) }.enqueue()
        }

        /**
         * Plays the file at path through the same listener the tap supplied.
         */
        override fun logError(url: String?) {
            super.logError(url)
            ChatAudioManager.getInstance().play(path, playListener)
        }

        override fun logWarning(url: String?) {
            super.logWarning(url)
        }

        companion object {
            private fun deleteFile(path: String) {
                FileUtils.deleteFile(File(path))
            }
        }
    }

    /**
     * Dispatches on clickType, then on the item's message type for content taps; TEXT and any
     * unmatched type do nothing.
     */
    protected fun onClickCallback(anchorView: View, clickType: ClickType, view: ChatCreamHolderBaseView) {
        when (clickType) {
            ClickType.CONTENT_CLICK -> {
                when (view._bean?.type) {
                    InstantMessageType.TEXT.value() -> {}
                    InstantMessageType.IMAGE.value() -> {
                        //图片
                        openMediaPreview(requireActivity(), view, InstantMessageBean.InstantMessageBuilder().content(view._bean?.getContentBean<InstantMessageBean.IContentBean>(InstantMessageType.IMAGE)).msgType(InstantMessageType.IMAGE).build(), "", "")
                    }
                    // Unlike image and live photo, the video preview gets msgId, group id and the
                    // current time in milliseconds as its chatId argument.
                    InstantMessageType.VIDEO.value() -> {
                        //视频
                        openMediaPreview(
                            requireActivity(),
                            view,
                            InstantMessageBean.InstantMessageBuilder().content(view._bean?.getContentBean<InstantMessageBean.IContentBean>(InstantMessageType.VIDEO)).msgId(view._bean?.msgId?.toInt() ?: 0).msgType(InstantMessageType.VIDEO).chatId(arguments?.getString("arg_group_id")).chatType(view._bean?.type ?: 0).build(),
                            System.currentTimeMillis().toString(),
                            ""
                        )
                    }
                    InstantMessageType.LIVE_PHOTO.value() -> {
                        //live photo
                        openMediaPreview(requireActivity(), view, InstantMessageBean.InstantMessageBuilder().content(view._bean?.getContentBean<InstantMessageBean.IContentBean>(InstantMessageType.LIVE_PHOTO)).msgType(InstantMessageType.LIVE_PHOTO).build(), "", "")
                    }
                    InstantMessageType.FILE.value() -> {
                        //文件
                        openFile(view)
                    }
                    InstantMessageType.VOICE.value() -> {
                        val bean = InstantMessageBean.newBuilder().content(
                            view._bean?.getContentBean<InstantMessageBean.IContentBean>(InstantMessageType.VOICE)).msgType(InstantMessageType.VOICE).build()
                        // The listener drives the item's audio icon animation while the clip
                        // plays.
                        val lottieAudioListener = LottieAudioListener(view.findViewById<NTESLottieView>(R.id.message_audio_icon))
                        playVoice(bean, lottieAudioListener)
                    }
                    InstantMessageType.SHARE_CONTENT.value() -> {
                        view._bean?.getContentBean<InstantMessageBean.IContentBean>(InstantMessageType.SHARE_CONTENT)?.let {
                            (it as InstantMessageContentBean.ShareContent).let { content ->
                                content.skipUrl?.let {
                                    // Only a ShareContent with a non-null skipUrl opens anything.
                                    CommonUiHelper.openChat(activity, it)
                                }
                            }
                        }
                    }
                }
            }
            ClickType.UN_CREAM -> {
                // Sends the action code 2 for this message's ids; the server answer decides
                // whether the list changes.
                ChatRequestApi.updateMessageAction(
                    arguments?.getString("arg_group_id"),
                    view._bean?.msgId?.toInt(),
                    view._bean?.nimMsgId,
                    view._bean?.nimClientMsgId,
                    2
                ).let {
                    VolleyManager.addRequest(BodyRequest(it, BaseCodeMsgParser(),
                        object : ResponseListener<BaseCodeMsgBean> {
                            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                                if (ResponseCodeChecker.isSuccessCode(response)) {
                                    GroupChatViewModel.getInstance(arguments?.getString("arg_group_id") ?: "").let { viewModel ->
                                        val viewCrmNum = viewModel?.state?.value?.groupChatHome?.creamMsgNum ?: 0L
                                        // The group's cream count drops by one but never below
                                        // zero, e.g. 1 gives 0 and 0 stays 0.
                                        val curNum = maxOf(viewCrmNum - 1, 0L)
                                        GroupChatViewModel.getInstance(arguments?.getString("arg_group_id") ?: "")?.dispatch(GroupChatAction.UpdateCreamNum(curNum))
                                    }
                                    ToastUtils.showToast(context, "该内容已被移出精华")
                                    // Removes the first item with the same msgId; the return
                                    // leaves onResponse itself, so at most one row is removed.
                                    getAdapter()?.items?.forEachIndexed { index, item ->
                                        if (item?.msgId == view._bean?.msgId) {
                                            getAdapter()?.removeItem(index)
                                            return
                                        }
                                    }
                                } else {
                                    // Shows the server's message when it has one, else a generic
                                    // failure text.
                                    ToastUtils.showToast(context, if (!TextUtils.isEmpty(response?.msg)) response?.msg else "移出精华失败")
                                }
                            }

                            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                                ToastUtils.showToast(context, "移出精华失败")
                            }
                        })
                    )
                }
            }
            ClickType.FORWARD -> {
                // Maps the stored type code back to an enum entry, using VIDEO when no entry
                // matches, to pick the content bean.
                val msgType = InstantMessageType.values().firstOrNull { it.value() == view._bean?.type } ?: InstantMessageType.VIDEO
                val bean = InstantMessageBean.InstantMessageBuilder().content(view._bean?.getContentBean<InstantMessageBean.IContentBean>(msgType))
                    .msgId(view._bean?.msgId?.toInt() ?: 0).msgType(view._bean?.type ?: 0)
                    .chatId(arguments?.getString("arg_group_id")).chatType(InstantChatType.GROUP).build()
                // The share parameter is tagged CREAM_LIST_RELAY, and the recent-users picker
                // opens in relay mode.
                val shareParamCard = ShareParamFactory.instantMessageShareParam(bean, InstantChatType.valueOf(bean.chatType), "CREAM_LIST_RELAY")
                RecentUsersFragment.launch(activity, shareParamCard, RecentUsersType.RELAY)
            }
            else -> {}
        }
    }

    /**
     * Binds one voice playback to the item's lottie icon; a null view skips the animation.
     */
    class LottieAudioListener(private val view: NTESLottieView?) : ChatAudioManager.PlayListener {

        companion object {
            /**
             * Starting plays the animation; stopping cancels it and resets progress to 0 so the
             * icon returns to its first frame.
             */
            fun updateAnimation(isStop: Boolean, view: NTESLottieView) {
                if (!isStop) {
                    view.playAnimation()
                } else {
                    view.cancelAnimation()
                    view.progress = 0f
                }
            }
        }

        override fun onStopped(stop: Boolean) {
            // Audio focus is given up when playback stops, before the animation update.
            if (stop) {
                AudioFocusManager.getInstance().abandonAudioFocus()
            }
            // The update is posted to the view so it runs on the view's thread whichever thread
            // reports the stop.
            view?.post {
                updateAnimation(stop, view)
            }
        }
    }

    override fun handleResult(isNetResponse: Boolean, isRefresh: Boolean, response: ChatCreamResponseBean?) {
        super.handleResult(isNetResponse, isRefresh, response)
        //更新关联的viewModel中的精华总数
        if (isRefresh) {
            if ((response?.data?.totalNum ?: 0L) > 0L) {
                GroupChatViewModel.getInstance(arguments?.getString("arg_group_id") ?: "")?.let {
                    it.dispatch(GroupChatAction.UpdateCreamNum(response?.data?.totalNum!!))
                }
            }
        }
    }

    override fun bindAdapterData(rvAdapter: ListAdapter2<ChatCreamItemBean, Void>?, response: ChatCreamResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        if (isRefresh) {
            // Tip flags 1 and 2 each show their notice once, on the first page only.
            if (response?.data?.tipFlag == 1L) {
                ToastUtils.showToast(context, "该内容已被移出精华")
            } else if (response?.data?.tipFlag == 2L) {
                ToastUtils.showToast(context, "群解散超30天，精华消息无法查看")
            }
        }
        // isRefresh tells the adapter whether to replace its items or append this page.
        rvAdapter?.setItems(
            response?.data?.items, isRefresh
        )
        if (needScrollToMsg) {
            val fragment = this
            // The scroll is delayed 200 ms, and runs after every bound page until the flag clears.
            MainHandler.handler.postDelayed({
                scrollToMessage(rvAdapter, fragment)
            }, 200)
        }
    }

    /**
     * Item clicks from the adapter are routed to onClickCallback.
     */
    override fun createDataAdapter(): ListAdapter2<ChatCreamItemBean, Void> = ChatCreamAdapter(tracker, this::onClickCallback)

    override fun createRequest(isRefresh: Boolean): BaseRequest<ChatCreamResponseBean> {
        // Pages of 20 are requested around arg_msg_id, "0" when absent; the cursor is the last
        // loaded item's, and empty on the first page.
        val request = ChatRequestApi.getGroupMessageHistory(
            arguments?.getString("arg_group_id"),
            arguments?.getString("arg_msg_id") ?: "0",
            arguments?.getString("arg_nim_msg_id") ?: "",
            20,
            getAdapter().items.lastOrNull()?.cursor ?: ""
        )
        return ConfiguredRequest(request, ChatCreamResponseParser(), null)
    }

    fun createEmptyResponse(): ChatCreamResponseBean? {
        return null
    }

    override fun createTopBar() = createTitleOnlyBar(this, "精华消息")

    /**
     * Fixed refresh state built from two false flags.
     */
    override fun getCacheStrategy(): RefreshState = FixedRefreshState.create(false, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off, so pages are only loaded by the initial request and by
        // paging.
        recyclerView.addItemDecoration(EdgeSpacingDecoration(0, 6))
        this.setPullRefreshEnabled(false)
        recyclerView.apply {
            this.applyThemeBackgroundColor(R.color.bee_BG_F5)
            setHasFixedSize(false)
            //增加缓存的Item数量
            setItemViewCacheSize(20)
        }
    }

    override fun getLayoutId3() = R.layout.layout_im_chat_cream_list

    /**
     * An empty or missing item list ends paging.
     */
    override fun hasMoreData(response: ChatCreamResponseBean?): Boolean = !response?.data?.items.isNullOrEmpty()

    /**
     * The base asks this whether a response holds a usable page (and requests one when not).
     */
    override fun hasUsablePage(response: ChatCreamResponseBean?): Boolean = hasMoreData(response)

    /**
     * Success is judged by the Ng success-code check rather than isSuccessCode.
     */
    fun isResponseSuccess(response: ChatCreamResponseBean?): Boolean = ResponseCodeChecker.isSuccessNgCode(response)

    class ChatCreamResponseParser : Parser2<ChatCreamResponseBean> {
        // Returns whatever JsonUtils produces for the JSON text, including null.
        override fun parse(jsonStr: String): ChatCreamResponseBean? {
            return JsonUtils.fromJsonClass(jsonStr, ChatCreamResponseBean::class.java)
        }
    }

    class BaseCodeMsgParser : Parser2<BaseCodeMsgBean> {
        /**
         * Parses the code and message reply used by the remove-from-cream request.
         */
        override fun parse(jsonStr: String): BaseCodeMsgBean? {
            return JsonUtils.fromJsonClass(jsonStr, BaseCodeMsgBean::class.java)
        }
    }
}
