/*
 * Wraps the network and UI calls of a rating feature: submitting a rated object, submitting a
 * score value, searching objects, fetching a rank list, sending a scored comment, and showing a
 * toast or score dialog. Each network method builds a BodyRequest from a RequestDefine body plus a
 * parser lambda, attaches a ResponseListener and queues it on VolleyManager. The listeners turn
 * errors into null or empty lists before invoking the caller's callback. Search and rank requests
 * are both tagged with this object, so starting either one cancels a pending request of both
 * kinds. sendComment hands media, text and score to CommentPublishManager and, on success, pushes
 * the result to the cache provider before calling back.
 */
package rating

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.api.data.ImageInfo
import com.netease.community.modules.comment.api.data.SendCommentResultBean
import com.netease.community.modules.comment.api.view.PublishTaskToast
import com.netease.community.modules.comment.publish.CommentPublishManager
import com.netease.community.modules.publishnew.bean.AtUserInfo
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.scoreobj.bean.ScoreSubmitResponse
import com.netease.community.modules.scoreobj.score.ScoreFragment
import com.netease.community.utils.MainHandler
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseDataBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.request2.RequestDefine
import app.net.volley.ResponseListener
import app.util3.JsonUtils
import app.comment4.CommentPublishTask
import comment3.EmptyCommentListener
import comment.CommentState
import app.model.UploadInfo
import parser.Parser2
import request.BodyRequest
import toplayer.TopLayerQueue
import volley.VolleyManager
import album.AlbumMediaItem

/**
 * 评分API
 *
 * 提供评分提交、评分查询、评论发送等功能
 */
object ScoreApi {
    /**
     * 提交评分
     * @param name 评分对象名称
     * @param desc 描述
     * @param head 头图
     * @param rankingId 榜单ID
     * @param callback 结果回调
     */
    @JvmStatic
    fun submitScoreObject(
        name: String,
        desc: String?,
        head: String?,
        rankingId: String,
        callback: (NGBaseDataBean<ScoreSubmitResponse>?) -> Unit
    ) {
        // The parser lambda passes the raw response string to parseSubmitResponse, and its
        // possibly null result is what onResponse receives.
        val request = BodyRequest(
            RequestDefine.updateRanking(name, desc, head, rankingId),
            Parser2<NGBaseDataBean<ScoreSubmitResponse>> { jsonStr -> parseSubmitResponse(jsonStr) }
        )

        request.setListener(object : ResponseListener<NGBaseDataBean<ScoreSubmitResponse>> {
            override fun onResponse(
                requestId: Int,
                response: NGBaseDataBean<ScoreSubmitResponse>?
            ) {
                // The bean is passed on as received, so the caller must check its code and data
                // itself.
                callback(response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                // A null argument can mean either a Volley error or a body that parsed to null.
                callback(null)
            }
        })
        // This request is untagged, so cancelByTag(this) in the search and rank methods never
        // cancels a submission.
        VolleyManager.addRequest(request)
    }

    private fun parseSubmitResponse(jsonStr: String): NGBaseDataBean<ScoreSubmitResponse>? {
        // The anonymous TypeToken subclass keeps the generic argument ScoreSubmitResponse at
        // runtime, which a plain class literal would lose to erasure.
        val type = object : TypeToken<NGBaseDataBean<ScoreSubmitResponse>>() {}
        return JsonUtils.fromJsonToken(jsonStr, type)
    }

    /**
     * 提交评分值（星级）
     * @param scoreObjId 评分对象ID
     * @param scoreValue 分数
     * @param callback 结果回调
     */
    @JvmStatic
    fun submitScoreValue(
        scoreObjId: String?,
        scoreValue: Float,
        callback: (NGBaseDataBean<ScoreSubmitResponse>?) -> Unit
    ) {
        // Same flow as submitScoreObject, but the body comes from RequestDefine.submitScore, and a
        // null scoreObjId is passed through unchanged.
        val request = BodyRequest(
            RequestDefine.submitScore(scoreObjId, scoreValue),
            Parser2<NGBaseDataBean<ScoreSubmitResponse>> { jsonStr -> parseScoreValueResponse(jsonStr) }
        )

        request.setListener(object : ResponseListener<NGBaseDataBean<ScoreSubmitResponse>> {
            override fun onResponse(
                requestId: Int,
                response: NGBaseDataBean<ScoreSubmitResponse>?
            ) {
                callback(response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                callback(null)
            }
        })
        // Also untagged, so neither a new search nor a new rank fetch cancels it.
        VolleyManager.addRequest(request)
    }

    /**
     * Decodes the same envelope type as parseSubmitResponse.
     */
    private fun parseScoreValueResponse(jsonStr: String): NGBaseDataBean<ScoreSubmitResponse>? {
        val type = object : TypeToken<NGBaseDataBean<ScoreSubmitResponse>>() {}
        return JsonUtils.fromJsonToken(jsonStr, type)
    }

    /**
     * 获取评分项列表
     * @param key 搜索关键字
     * @param rankingId 榜单ID
     * @param callback 结果回调
     */
    fun searchScoreObjects(
        key: CharSequence?,
        rankingId: String?,
        callback: ((List<ScoreObjInfoBean>) -> Unit)?
    ) {
        // The cancel runs before the empty-key return, so clearing the key also drops a pending
        // search or rank reply for an older key.
        VolleyManager.cancelByTag(this)

        // 关键字为空
        if (TextUtils.isEmpty(key)) {
            // Example: a key of null or "" gives the callback an empty list at once, and no
            // request is sent.
            callback?.invoke(emptyList())
            return
        }
        // 发起请求时的关键字快照，回调时据此判断
        val keyStr = key.toString()
        // The ranking id and the key snapshot both go into the request body, and the ranking id
        // may be null.
        val request = BodyRequest(
            RequestDefine.getRankingDetail(rankingId, keyStr),
            Parser2<List<ScoreObjInfoBean>> { jsonStr -> parseScoreObjList(jsonStr) }
        )

        val listener = object : ResponseListener<List<ScoreObjInfoBean>> {
            override fun onResponse(requestId: Int, response: List<ScoreObjInfoBean>) {
                if (TextUtils.isEmpty(keyStr)) {
                    callback?.invoke(emptyList())
                } else {
                    callback?.invoke(response)
                }
            }

            // Errors produce an empty list, the same result as no matches, so the callback never
            // gets null.
            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                callback?.invoke(emptyList())
            }
        }
        request.setListener(listener)
        VolleyManager.cancelByTag(this)
        // The tag lets the next searchScoreObjects or fetchRankList call cancel this request
        // before it answers.
        request.setTag(this)
        VolleyManager.addRequest(request)
    }

    /**
     * 解析评分项列表
     */
    private fun parseScoreObjList(jsonStr: String): List<ScoreObjInfoBean>? {
        // Only the envelope is decoded here, with data as a raw JsonObject, and its "items" array
        // is decoded separately below.
        val result: BaseDataBean<JsonObject>? =
            JsonUtils.fromJsonToken(jsonStr, object : TypeToken<BaseDataBean<JsonObject>>() {})
        // A missing envelope or data object yields null rather than an empty list.
        if (result == null || result.getData() == null) {
            return null
        }

        result.getData()?.let {
            // Gson returns null when "items" is absent and throws ClassCastException when it is
            // present but not an array.
            val itemsArray = it.getAsJsonArray("items")
            if (itemsArray != null) {
                return JsonUtils.fromJsonElementToken(itemsArray, (object :
                    TypeToken<List<ScoreObjInfoBean>>() {}))
            }
        }

        // Reached when data has no "items" array.
        return null
    }

    /**
     * 获取排行榜
     * @param key 关键字
     * @param callback 结果回调
     */
    fun fetchRankList(
        key: CharSequence?,
        callback: ((List<RankScoreObjectInfo>) -> Unit)?
    ) {
        // Shares the tag with searchScoreObjects, so this also cancels a pending search.
        VolleyManager.cancelByTag(this)

        // Unlike searchScoreObjects there is no empty-key shortcut, so each call sends a request,
        // and a null key is sent as the text "null" by Kotlin's nullable toString.
        val request = BodyRequest(
            RequestDefine.getScoreDetail(key.toString()),
            Parser2<List<RankScoreObjectInfo>> { jsonStr -> parseRankList(jsonStr) }
        )

        val listener = object : ResponseListener<List<RankScoreObjectInfo>> {
            override fun onResponse(
                requestId: Int,
                response: List<RankScoreObjectInfo>
            ) {
                // When DataUtils.isEmpty reports the response as empty, a new empty list is passed
                // instead of the response object.
                if (DataUtils.isEmpty(response)) {
                    callback?.invoke(emptyList<RankScoreObjectInfo>())
                } else {
                    callback?.invoke(response)
                }
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                callback?.invoke(emptyList<RankScoreObjectInfo>())
            }
        }
        request.setListener(listener)
        // Tagging here lets the next search or rank call cancel this request.
        request.setTag(this)
        VolleyManager.addRequest(request)
    }

    /**
     * 解析排行榜列表
     */
    private fun parseRankList(jsonStr: String): List<RankScoreObjectInfo>? {
        // Same two-step decoding as parseScoreObjList, with "items" mapped to RankScoreObjectInfo.
        val result: BaseDataBean<JsonObject>? =
            JsonUtils.fromJsonToken(jsonStr, object : TypeToken<BaseDataBean<JsonObject>>() {})

        if (result == null || result.getData() == null) {
            return null
        }

        result.getData()?.let {
            val itemsArray = it.getAsJsonArray("items")
            if (itemsArray != null) {
                return JsonUtils.fromJsonElementToken(itemsArray, (object :
                    TypeToken<List<RankScoreObjectInfo>>() {}))
            }
        }

        return null
    }

    /**
     * Held in a field so that every removeCallbacks call in the publish listeners passes this same
     * Runnable instance.
     */
    private val sendingToastTask = Runnable { showSendingToast() }

    private fun showSendingToast() {
        val toast = PublishTaskToast(Core.context())
        // The layer text is the fixed string "comment_reply", and the visible sending label goes
        // in the button text.
        val builder =
            TopLayerQueue.LayerConfig().setText("comment_reply").setButtonText("正在发送中")
        toast.show(builder.makePersistent())
    }

    /**
     * 发送评论
     * @param scoreObj 评分对象信息
     * @param pics 图片/视频列表
     * @param content 评论内容
     * @param atUserInfo @用户列表
     * @param emoticonInfo 表情
     * @param scoreValue 评分
     * @param anonymous 是否匿名
     * @param syncRecFlag 同步标记
     * @param callback 结果回调
     */
    @JvmStatic
    fun sendComment(
        scoreObj: ScoreObjInfoBean, pics: List<AlbumMediaItem>, content: String?,
        atUserInfo: Set<AtUserInfo>?, emoticonInfo: Emoji?,
        scoreValue: Float, anonymous: Int, syncRecFlag: Int,
        callback: (SendCommentResultBean?) -> Unit
    ) {
        val task = CommentPublishTask()
        var imageInfo: ImageInfo? = null
        var videoUri: Uri? = null
        var livePhotoInfo: LivePhotoInfo? = null
        var hasImage = false

        // Only the first media item is used; for example, with [image, video] the image is sent
        // and the video is ignored.
        if (DataUtils.valid(pics)) {
            val item = pics[0]
            // For media type 2, imageInfo is always filled, and livePhotoInfo plus hasImage are
            // set only for a live photo, so a plain image leaves hasImage false.
            if (2 == item.getMediaType()) {
                if (item.isLivePhoto()) { // 是Livephoto
                    livePhotoInfo = item.getMediaBean().getLivePhotoInfo()
                    hasImage = true
                }
                imageInfo = ImageInfo()
                imageInfo.setUri(item.getUri())
                imageInfo.setWidth(item.getMediaBean().getWidth().toInt())
                imageInfo.setHeight(item.getMediaBean().getHeight().toInt())
            } else if (3 == item.getMediaType()) {
                // For media type 3 only the uri is sent, and any other type sends no media.
                videoUri = item.getUri()
            }
        }

        val commentState = CommentState()
        // The post id is the object's reply id. The cache key in the success branch uses the same
        // reply id.
        commentState.setPostId(scoreObj.replyId)

        val uploadInfo = UploadInfo()
        // The comment text travels as the upload info's name and may be null.
        uploadInfo.setName(content)
        // The arguments are positional and must match the order in CommentPublishManager.send. The
        // score object id names the target, while commentState carries the reply id.
        CommentPublishManager.INSTANCE.send(
            commentState,
            task,
            uploadInfo,
            imageInfo,
            videoUri,
            hasImage,
            livePhotoInfo,
            null,
            0f,
            scoreObj.scoreObjId,
            atUserInfo,
            emoticonInfo,
            scoreValue,
            anonymous,
            syncRecFlag,
            object : EmptyCommentListener() {
                override fun onPublishSucceeded(
                    taskId: String,
                    taskInfo: CommentPublishTaskInfo,
                    commentResultBean: SendCommentResultBean
                ) {
                    // Calling super first keeps whatever EmptyCommentListener does before the
                    // local handling.
                    super.onPublishSucceeded(taskId, taskInfo, commentResultBean)
                    // A returned comment item is cached under a key ending in the reply id. The
                    // whole result is cached under a fixed key. Each put replaces the earlier
                    // entry under that key.
                    if (null != taskInfo.getCommentResultBean()) {
                        val commentBean = taskInfo.getCommentResultBean()
                        // With no comment item, nothing is cached, and the callback still receives
                        // the result.
                        if (null == commentBean.getCommentItem()) {
                            MainHandler.MainHandler.removeCallbacks(sendingToastTask)
                            callback(commentResultBean)
                            return
                        }

                        val cloudCommentBean = commentBean.getCommentItem()
                        // Example: with an empty super quote and parentId "p1", upCommentId
                        // becomes "p1", and a non-empty super quote takes precedence over the
                        // parent id.
                        if (TextUtils.isEmpty(taskInfo.getSuperQuote())) {
                            cloudCommentBean.setUpCommentId(cloudCommentBean.getParentId())
                        } else {
                            cloudCommentBean.setUpCommentId(taskInfo.getSuperQuote())
                        }

                        Support.getInstance().getCacheProvider()
                            .notifyChange("key_score_object_comment_send_success" + scoreObj.replyId, cloudCommentBean)

                        Support.getInstance().getCacheProvider()
                            .notifyChange("key_score_object_comment_send_success_for_rn", commentBean)
                    }
                    // Also reached when taskInfo has no result bean; then nothing is cached, but
                    // the callback still runs.
                    MainHandler.MainHandler.removeCallbacks(sendingToastTask)
                    callback(commentResultBean)
                }

                override fun onPublishFailed(
                    taskId: String,
                    taskInfo: CommentPublishTaskInfo,
                    commentResultBean: SendCommentResultBean?
                ) {
                    // Failure always reports null, and any result bean passed in is not forwarded.
                    super.onPublishFailed(taskId, taskInfo, commentResultBean)
                    MainHandler.MainHandler.removeCallbacks(sendingToastTask)
                    callback(null)
                }
            })
    }

    /**
     * 显示Toast
     */
    @JvmStatic
    fun showToast(toastStr: String) {
        // Builds the same layer as the sending toast, but the caller's text goes in the button
        // text.
        val toast = PublishTaskToast(Core.context())
        val builder =
            TopLayerQueue.LayerConfig().setText("comment_reply").setButtonText(toastStr)
        toast.show(builder.makePersistent())
    }

    /**
     * 打开评分Fragment
     */
    fun openScoreFragment(manager: FragmentManager?, scoreObj: ScoreObjInfoBean?, myScore: Float?) {
        // A null manager or score object does nothing without any signal, while a null myScore is
        // passed on to ScoreFragment.show.
        if (manager != null && scoreObj != null) {
            ScoreFragment.show(manager, scoreObj, myScore)
        }
    }
}
