/*
 * Sends a user's content report to the feedback service and opens the report screen for several
 * kinds of targets. Callers fill the public report fields, then call sendFeedback. It builds a
 * FeedBackParamsBean and queues a BodyRequest. On a successful reply it stores a local feedback
 * record built from the same reason and text, then invokes the callback. The companion
 * ReportNavigator does not use that state: each of its methods packs a Bundle of PARAM_ extras,
 * starts ContentReportFragment through FragmentIntentHelper and logs the entrance with
 * GalaxyReporter.
 */
package app.feedback

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.R
import app.callback2.FragmentIntentHelper
import app.db.FeedbackDetailTableManager
import app.net.volley.ResponseListener
import app.text2.TimeUtils
import app.util3.JsonUtils
import analytics.GalaxyReporter
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.db.tableManager.BeanFeedbackDetail
import com.netease.community.biz.feedback.bean.FeedBackParamsBean
import com.netease.community.biz.feedback.bean.SendFeedbackResultBean
import com.netease.community.biz.report.fragment.ContentReportFragment
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import feedback.FeedbackParamsBuilder
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

class FeedbackReporter {
    /**
     * The report fields below are read by sendFeedback and must be set before it is called;
     * contentTitle and reportLink are read again by buildReportText when the reply arrives.
     */
    var sourceType: String? = null

    var contentTitle: String? = null

    var sourceId: String? = null

    var reportLink: String? = null

    var reportTarget: String? = null

    var reportExtra: String? = null

    var reportSubject: String? = null

    var reportTag: String? = null

    /**
     * Assembles the stored report text line by line: the report title and a colon, the title label
     * and contentTitle, the link label and link, then the reason label with "1." and the reason. A
     * "2." content label line and the input follow only when the input is non-empty. For reason
     * "spam" and no input, the text ends with "1.spam" and a newline.
     */
    private fun buildReportText(reason: String, inputText: String?): String {
        val split = "\n"
        val tail = ""
        val sb = StringBuilder()
        val context = Core.context()
        val resources = context.resources
        sb.append(resources.getString(R.string.biz_report_title))
        sb.append(":").append(split)
        sb.append(resources.getString(R.string.biz_report_text_title)).append(split)
        sb.append(this.contentTitle).append(split)
        sb.append(resources.getString(R.string.biz_report_link)).append(split)
        sb.append(if (TextUtils.isEmpty(this.reportLink)) tail else this.reportLink).append(split)
        sb.append(resources.getString(R.string.biz_report_text_reason)).append(split)
        sb.append(1).append(".").append(reason).append(split)
        if (!TextUtils.isEmpty(inputText)) {
            sb.append(2).append(".").append(resources.getString(R.string.biz_report_content)).append(split)
            sb.append(inputText)
        }
        return sb.toString()
    }

    /**
     * Stores a BeanFeedbackDetail of type 0 with an empty video URL; the Boolean from
     * FeedbackDetailTableManager decides whether the caller reports success.
     */
    private fun saveLocalFeedback(fbId: String, reportContent: String, feedTime: Long, images: String): Boolean {
        val detail = BeanFeedbackDetail()
        detail.fid = fbId
        detail.content = reportContent
        detail.time = feedTime
        detail.imgUrl = images
        detail.videoUrl = ""
        detail.type = 0
        NTLog.i("ReportFragment", "本地提交反馈，反馈FID = " + detail.fid + "，本地生成的时间戳 = " + detail.time)
        return FeedbackDetailTableManager.saveFeedbackDetail(detail)
    }

    private fun handleFeedbackResult(data: SendFeedbackResultBean, reason: String, inputText: String?, extra: String?): Boolean {
        // 无有效回复时间时使用当前时间，保存时间统一提前500毫秒
        val feedTime = TimeUtils.parseDefaultTime(data.replyTime)
        // Example: a reply time parsing to 1,700,000 is saved as 1,699,500, and a result of 0 or
        // less gives the current time minus 500; a null extra is saved as an empty image string.
        return saveLocalFeedback(data.id.toString(), buildReportText(reason, inputText), (if (feedTime <= 0) System.currentTimeMillis() else feedTime) - 500, extra
                ?: "")
    }

    /**
     * The callback receives a success flag and a message: the server's auto-reply or code message,
     * or a localized error tip.
     */
    fun sendFeedback(activity: FragmentActivity?, reason: String, intro: String?, picUrl: String?, callback: (Boolean, String?) -> Unit) {
        // Turns a null or empty title into "" so the request and the later report text carry an
        // empty value instead of null.
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = ""
        }
        val paramsBean = FeedBackParamsBean()
        paramsBean.sourceType = FeedBackParamsBean.FeedbackSourceEnum.REPORT
        // intro goes into the title and picUrl into docId; the same two values are later passed to
        // handleFeedbackResult as the input text and the image string.
        paramsBean.title = intro
        paramsBean.extra = sourceId
        paramsBean.docId = picUrl
        val detail = FeedBackParamsBean.FeedbackDetailBean()
        // Each detail slot carries a report field under a different name: phone holds sourceType,
        // osVersion reportTag, email the title, reason the link, name the reason, imageUrl
        // reportTarget, description reportExtra and deviceModel reportSubject.
        detail.phone = this.sourceType
        detail.osVersion = reportTag
        detail.email = contentTitle
        detail.reason = reportLink
        detail.name = "" + reason
        detail.imageUrl = reportTarget
        detail.description = reportExtra
        detail.deviceModel = reportSubject
        paramsBean.extraInfo = detail
        // The lambda parses the raw JSON through FeedbackResultType into the wrapped result bean;
        // the listener then maps the reply to the callback.
        VolleyManager.addRequest(BodyRequest(FeedbackParamsBuilder.buildFeedbackRequest(paramsBean, FeedBackParamsBean.FeedbackSourceEnum.REPORT),
                { json: String -> JsonUtils.fromJsonToken<NGBaseDataBean<SendFeedbackResultBean>>(json, FeedbackResultType()) },
                object : ResponseListener<NGBaseDataBean<SendFeedbackResultBean>> {
                    override fun onResponse(requestId: Int, dataBean: NGBaseDataBean<SendFeedbackResultBean>?) {
                        // Only a success code with valid data leads to the local save, and a
                        // failed save still reports false with the error tip.
                        if (ResponseCodeChecker.isSuccessNgCode(dataBean) && DataUtils.valid(dataBean?.data)) {
                            val data = dataBean?.data
                            if (data != null && handleFeedbackResult(data, reason, intro, picUrl)) {
                                callback.invoke(true, dataBean.data?.autoReplyMsg)
                            } else {
                                val context = Core.context()
                                callback.invoke(false, context.getString(R.string.feedback_error_tips))
                            }
                        } else {
                            // Besides the success codes, this one server code is also reported as
                            // success, with the server message passed through.
                            if ("1350001".equals(dataBean?.code)) {
                                callback.invoke(true, dataBean?.msg)
                            } else {
                                val context = Core.context()
                                callback.invoke(false, context.getString(R.string.feedback_failed_tips))
                            }
                        }
                    }

                    // Transport errors give the same failure tip as an unsuccessful code.
                    override fun onErrorResponse(requestId: Int, error: VolleyError) {
                        val context = Core.context()
                        callback.invoke(false, context.getString(R.string.feedback_failed_tips))
                    }
                }))
    }

    /**
     * Subclassing TypeToken keeps the nested generic type, so the JSON parser can build an
     * NGBaseDataBean holding a SendFeedbackResultBean.
     */
    private class FeedbackResultType : TypeToken<NGBaseDataBean<SendFeedbackResultBean>>()
    companion object ReportNavigator {
        fun openCommentReport(context: Context?, docId: String?, commentId: String?, commentContent: String?, url: String?) {
            if (context == null) {
                return
            }

            val extras = Bundle()
            // Comment reports use request type 2; the other openers use 3 for private chat, 4 for
            // group, 5 for user and 6 for score, while openContentReport takes it from its caller.
            extras.putInt("PARAM_REQUEST_TYPE", 2)
            extras.putString("PARAM_TYPE", "评论")
            extras.putString("PARAM_CONTENT_ID", docId)
            extras.putString("PARAM_URL", url)
            extras.putString("PARAM_COMMENT_ID", commentId)
            extras.putString("PARAM_CONTENT_TYPE", "comment")
            extras.putString("PARAM_TITLE", commentContent)

            val intent = FragmentIntentHelper.createIntent(context, ContentReportFragment::class.java.name, "ContentReportFragment", extras)
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
            GalaxyReporter.reportEntranceWithContentType("投诉举报", commentId, "", "", "评论")
        }

        /**
         * Unlike the other openers, this one also does nothing when url or type is empty.
         */
        @JvmStatic
        fun openContentReport(context: Context?, requestType: Int, title: String?, type: String, url: String?, contentId: String?, contentType: String?) {
            if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(type)) {
                return
            }

            val extras = Bundle()
            extras.putInt("PARAM_REQUEST_TYPE", requestType)
            extras.putString("PARAM_TITLE", title)
            extras.putString("PARAM_TYPE", type)
            extras.putString("PARAM_URL", url)
            extras.putString("PARAM_CONTENT_ID", contentId)
            extras.putString("PARAM_CONTENT_TYPE", contentType)
            val intent = FragmentIntentHelper.createIntent(context, ContentReportFragment::class.java.name, "ContentReportFragment", extras)
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
            GalaxyReporter.reportEntranceWithContentType("投诉举报", contentId, "", "", "内容")
        }

        fun openGroupReport(context: Context?, groupId: String?, groupName: String?) {
            if (context == null) {
                return
            }

            val extras = Bundle()
            extras.putString("PARAM_SUSPECTS_ID", groupId)
            extras.putString("PARAM_TITLE", "群聊")
            // Group and private chat reports put the name into PARAM_URL and fix PARAM_TITLE to
            // the chat type.
            extras.putString("PARAM_URL", groupName)
            extras.putInt("PARAM_REQUEST_TYPE", 4)
            extras.putString("PARAM_TYPE", "群聊")

            val intent = FragmentIntentHelper.createIntent(context, ContentReportFragment::class.java.name, "ContentReportFragment", extras)
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
            GalaxyReporter.reportEntranceWithContentType("投诉举报", groupId, "", "", "群聊")
        }

        fun openPrivateChatReport(context: Context?, suspectsId: String?, userName: String?) {
            if (context == null) {
                return
            }
            val extras = Bundle()
            extras.putString("PARAM_SUSPECTS_ID", suspectsId)
            extras.putString("PARAM_TITLE", "私聊")
            extras.putString("PARAM_URL", userName)
            extras.putInt("PARAM_REQUEST_TYPE", 3)
            extras.putString("PARAM_TYPE", "私聊")

            val intent = FragmentIntentHelper.createIntent(context, ContentReportFragment::class.java.name, "ContentReportFragment", extras)
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
            GalaxyReporter.reportEntranceWithContentType("投诉举报", suspectsId, "", "", "私聊")
        }

        fun openScoreReport(context: Context?, scoreObjId: String?, scoreObjName: String?, rankingName: String?, url: String?) {
            if (context == null) {
                return
            }

            val extras = Bundle()
            extras.putInt("PARAM_REQUEST_TYPE", 6)
            extras.putString("PARAM_TYPE", "评分")
            // Example: ranking "Top" and object "A" give the title "Top-A"; the template renders a
            // null part as null.
            extras.putString("PARAM_TITLE", "$rankingName-$scoreObjName")
            extras.putString("PARAM_URL", url)
            extras.putString("PARAM_CONTENT_TYPE", "scoreObj")
            extras.putString("PARAM_CONTENT_ID", scoreObjId)
            val intent = FragmentIntentHelper.createIntent(context, ContentReportFragment::class.java.name, "ContentReportFragment", extras)
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
            GalaxyReporter.reportEntranceWithContentType("投诉举报", scoreObjId, "", "", "评分对象")
        }

        fun openUserReport(context: Context?, suspectId: String?, userName: String?) {
            if (context == null) {
                return
            }
            val extras = Bundle()
            extras.putInt("PARAM_REQUEST_TYPE", 5)
            extras.putString("PARAM_TYPE", "个人主页")
            extras.putString("PARAM_TITLE", "举报用户")
            extras.putString("PARAM_URL", userName)
            // A null suspectId becomes "" in the extras, while the analytics call receives it
            // unchanged.
            extras.putString("PARAM_SUSPECTS_ID", suspectId ?: "")

            val intent = FragmentIntentHelper.createIntent(context, ContentReportFragment::class.java.name, "ContentReportFragment", extras)
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
            GalaxyReporter.reportEntranceWithContentType("投诉举报", suspectId, "", "", "个人主页")
        }
    }
}
