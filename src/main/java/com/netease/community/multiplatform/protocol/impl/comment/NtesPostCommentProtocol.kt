/*
 * Handles the JS bridge call registered under module "comment" and name "postComment". It reads
 * the params into a SendCommentBean and, for React Native pages, builds a reply publisher inside
 * the host fragment's right container, configured from the bean's switches, placeholder, reply id
 * and draft id. The single JS callback is invoked from two places: once per onReply with the
 * publish result, and again on every onDraftChanged with the current draft. So one call can
 * produce several results. The class also acts as a CommentPublishChecker for
 * CommentPublishManager, and a lifecycle observer drops that registration on pause and restores it
 * on resume. H5 pages get an immediate failure, and other platform types get no callback.
 */
package com.netease.community.multiplatform.protocol.impl.comment

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo
import com.netease.community.modules.comment.publish.CommentPublishManager
import com.netease.community.modules.comment.reply.bean.DraftBean
import comment.input.DraftRepositoryImpl
import com.netease.community.multiplatform.protocol.core.PlatformType
import com.netease.community.multiplatform.rn.NtesRNFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import comment.publish.CommentPublishChecker
import app.util4.JsonUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import org.json.JSONArray
import org.json.JSONObject
import publisher.ReplyPublisher
import publisherfactory.ReplyPublisherFactory

/**
 * 发跟帖
 */
class NtesPostCommentProtocol: BaseJsPlugin(), CommentPublishChecker {
    val tag = "NtesPostCommentProtocol"
    override fun getDefaultModuleName(): String {
        return "comment"
    }

    override fun getModuleName(): String {
        return "postComment"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val sendCommentBean = params.toObject(SendCommentBean::class.java)

        // A null bean ends the call with one failure result, before any listener, observer or
        // publisher is set up.
        if (sendCommentBean == null) {
            callback(CallResult.FACTORY.failure("参数错误"))
            return
        }

        if (platformType == PlatformType.RN) {
            // Draft key example: replyId "R1" with an empty commentId gives "R1", and with
            // commentId "C9" gives "R1_C9".
            val draftId = if (TextUtils.isEmpty(sendCommentBean.commentId)) {
                sendCommentBean.replyId.toString()
            } else {
                "${sendCommentBean.replyId}_${sendCommentBean.commentId}"
            }
            // A control is disabled only when its flag is exactly "1"; null or any other value
            // leaves it enabled.
            val switches = buildSwitches(
                sendCommentBean.picClose == "1",
                sendCommentBean.videoClose == "1",
                sendCommentBean.emojiClose == "1",
                sendCommentBean.atClose == "1"
            )
            val placeholder = sendCommentBean.placeholder ?: "写跟贴"
            CommentPublishManager.INSTANCE.addToastBtnClickListener(this)

            // Inside the anonymous observer, `this` is the observer, so the plugin is named
            // through this@NtesPostCommentProtocol when it is removed and re-added.
            fragment?.lifecycle?.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {
                    CommentPublishManager.INSTANCE.removeToastBtnClickListener(this@NtesPostCommentProtocol)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    CommentPublishManager.INSTANCE.addToastBtnClickListener(this@NtesPostCommentProtocol)
                }
            })

            // The host fragment must be an NtesRNFragment, since the cast here fails for any other
            // type. If fragment is null, no publisher is built and the callback is never called.
            fragment?.let { fragment ->
                val publisher = ReplyPublisherFactory.create(
                    fragment.activity as FragmentActivity?,
                    (this.fragment as NtesRNFragment).viewBinding.rightContainer,
                    1,
                    "文章"
                )

                publisher.editor().settings().setSwitches(switches)
                // The video selector is turned off even when videoClose was not "1".
                publisher.editor().settings().setVideoSelectorEnable(false)

                publisher.editor().settings().setTipsClickEnable(false)
                publisher.setPlaceholder(placeholder)
                publisher.draft().setBizType("news_bbs")
                publisher.draft().setReplyId(sendCommentBean.replyId)
                // The combined id is set on the publisher's draft only when a commentId exists.
                // onDraftChanged and the content seeding below always use draftId, which is the
                // bare replyId in that case.
                if (!TextUtils.isEmpty(sendCommentBean.commentId)) {
                    publisher.draft().draftId = draftId
                }

                publisher.setCallback(object : ReplyPublisher.Callback {
                    override fun onReply(success: Boolean, taskInfo: CommentPublishTaskInfo?) {
                        NTLog.i(tag, "onReply:${success}, taskInfo:${JsonUtils.toJson(taskInfo)}")
                        // Success sends the task JSON; any failure sends one fixed error message
                        // with no detail from taskInfo.
                        callback(
                            if (success) {
                                CallResult.FACTORY.success(
                                    buildTaskJson(
                                        taskInfo
                                    )
                                )
                            } else {
                                CallResult.FACTORY.failure("发送出错了")
                            }
                        )
                    }

                    override fun onDraftChanged(content: String?) {
                        // The lookup, content overwrite and callback run later on the main thread
                        // through the app's main handler, not inline in the publisher's callback.
                        App.getInstance().mainHandler.post {
                            val draft = DraftRepositoryImpl.getInstance().getDraft(draftId)
                            draft.content = content
                            callback(CallResult.FACTORY.success(buildDraftJson(content, draft)))
                        }
                    }

                    // Cancel and close send nothing back to the JS side.
                    override fun onCancel() {

                    }

                    override fun onClose() {

                    }

                })
                publisher.bind(sendCommentBean.replyId, "news_bbs")
                // A non-empty initial content is written into the draft stored under draftId,
                // which is created if absent.
                if (!TextUtils.isEmpty(sendCommentBean.content)) {
                    DraftRepositoryImpl.getInstance().getOrCreateDraft(draftId, true).content =
                        sendCommentBean.content
                }
            }
        } else if (platformType == PlatformType.H5) {
            callback(CallResult.FACTORY.failure("H5页面暂时没有实现跟帖业务"))
        }
    }

    // 被关闭的控件按位合并为开关值
    fun buildSwitches(
        pic: Boolean,
        video: Boolean,
        emoji: Boolean,
        at: Boolean
    ): Int {
        // Bits do not follow parameter order: pic 1, emoji 2, video 64, at 512. For example, pic
        // and at closed gives 1 or 512 = 513, and only video closed gives 64.
        var switches = 0
        if (pic) {
            switches = switches or 1
        }
        if (emoji) {
            switches = switches or 2
        }
        if (video) {
            switches = switches or 64
        }

        if (at) {
            switches = switches or 512
        }
        return switches
    }

    private fun buildTaskJson(taskInfo: CommentPublishTaskInfo?): JSONObject {
        return JSONObject().apply {
            // originStr must be valid JSON text, because the JSONObject constructor throws on
            // anything else. Its "data" object becomes mockData, and putOpt drops the key when
            // "data" is missing.
            val originStr = taskInfo?.commentResultBean?.originStr
            if (originStr != null) {
                putOpt("mockData", JSONObject(originStr).optJSONObject("data"))
            }
            // putOpt skips null values, so postId and content are absent rather than null when
            // taskInfo or its fields are null.
            putOpt("postId", taskInfo?.postId)
            putOpt("content", taskInfo?.content)
            val contentExtra = JSONObject()
            taskInfo?.picUri?.let {
                val imageArray = JSONArray()
                imageArray.put(JSONObject().putOpt("url", it.toString()))
                contentExtra.put("imageInfo", imageArray)
            }
            taskInfo?.videoUri?.let {
                val videoArray = JSONArray()
                videoArray.put(JSONObject().putOpt("url", it.toString()))
                contentExtra.put("videoInfo", videoArray)
            }
            // contentExtra is always present, even as an empty object. For example, a task with
            // only a picture gives {"imageInfo":[{"url":"…"}]}.
            putOpt("contentExtra", contentExtra)
        }
    }

    /**
     * content is never null in the output. contentExtra appears only when the draft has media:
     * the media index (its type) 2 gives imageInfo, 3 gives videoInfo, and any other type leaves it empty.
     */
    private fun buildDraftJson(content: String?, draft: DraftBean): JSONObject {
        return JSONObject().apply {
            putOpt("content", content ?: "")
            draft.media?.let {
                val contentExtra = JSONObject()
                if (it.index == 2) {
                    val imageArray = JSONArray()
                    imageArray.put(JSONObject().putOpt("url", it.uri.toString()))
                    contentExtra.put("imageInfo", imageArray)
                } else if (it.index == 3) {
                    val videoArray = JSONArray()
                    videoArray.put(JSONObject().putOpt("url", it.uri.toString()))
                    contentExtra.put("videoInfo", videoArray)
                }
                putOpt("contentExtra", contentExtra)
            }
        }
    }

    /**
     * Shows a toast and returns true unconditionally, so this checker never blocks a publish.
     */
    override fun canPublish(publishTaskInfo: CommentPublishTaskInfo?): Boolean {
        ToastUtils.showToast(Core.context(), "点击了查看")
        return true
    }
}
