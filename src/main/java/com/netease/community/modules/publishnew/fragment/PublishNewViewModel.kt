/*
 * Holds the LiveData state that a publish editor screen binds to, on top of what PublishViewModel
 * already keeps (draft type, chosen POI, mood, media and voice data), and runs three network
 * lookups for it: nearby location suggestions, mood suggestions for the typed text, and parsing a
 * pasted web link into the bottom bar bean. Each request is built here and handed to the attached
 * fragment's showDialog. The location and mood requests are kept in fields so that a new one
 * cancels the previous one, and onCleared cancels both. Mood replies are matched to the latest
 * text through a hash string stored in statusText.
 */
package com.netease.community.modules.publishnew.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.net.volley.BaseRequest
import app.net.volley.ResponseListener
import app.recommend.PublishRecommendApi
import app.request2.RequestDefine
import app.res.ResourceIds
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.community.modules.publish.api.bean.LocationRecData
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publish.publish.view.TipPopupWindow
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.bean.PublishBarBean
import com.netease.community.modules.publishnew.mood.MoodPanelList
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.BodyRequest
import request.ConfiguredRequest

class PublishNewViewModel : PublishViewModel() {

    /**
     * Fixed media keys and JSON parsers. The literals "video" and "musicPhotos" that
     * requestMoodPanel compares draftType against equal getVideoKey() and getMusicPhotosKey().
     */
    companion object {
        @JvmStatic
        fun getGameKey(): String = "game"

        @JvmStatic
        fun getMusicPhotosKey(): String = "musicPhotos"

        @JvmStatic
        fun getVideoKey(): String = "video"

        /**
         * The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
         * build NGBaseDataBean<LocationRecData> rather than a raw type.
         */
        private fun parseLocationResponse(text: String?): NGBaseDataBean<LocationRecData>? =
            JsonUtils.fromJsonToken(text, object : com.google.gson.reflect.TypeToken<NGBaseDataBean<LocationRecData>>() {})

        private fun parseMoodResponse(text: String?): NGBaseDataBean<MoodPanelList>? {
            // Null or empty text returns null before Gson is called.
            if (text.isNullOrEmpty()) return null
            return JsonUtils.fromJsonToken(text, object : com.google.gson.reflect.TypeToken<NGBaseDataBean<MoodPanelList>>() {})
        }

        private fun parsePublishBar(text: String?): NGBaseDataBean<PublishBarBean>? =
            JsonUtils.fromJsonToken(text, object : com.google.gson.reflect.TypeToken<NGBaseDataBean<PublishBarBean>>() {})

        private fun checkPrivacyPermission(): Boolean = ASMPrivacyUtil.isSdkEnabled()

        /**
         * Adding web links depends on the same ASMPrivacyUtil.isSdkEnabled() check as
         * checkPrivacyPermission.
         */
        private fun canAddWebLink(): Boolean = checkPrivacyPermission()
    }

    /**
     * hasText is derived from this value, and any value above 0 maps to true.
     */
    val stepIndex = MutableLiveData(0)

    /** 是否正在加载 */
    val loading = MutableLiveData(false)

    /** 底部栏 */
    val barBean = MutableLiveData<PublishBarBean?>()

    val anonymousState = MutableLiveData(ReaderPublishParam.ANONYMOUS_NO)

    /** 是否可编辑 */
    val editable = MutableLiveData(false)

    /**
     * Every request in this class is passed to this fragment's showDialog. With no fragment
     * attached, a request is built but not handed on.
     */
    var fragment: PublishNewFragment? = null

    val publishParam: TipPopupWindow? = null

    ///////////////////////////////////////////////////////////////////////////
    // 跟页面相关数据
    ///////////////////////////////////////////////////////////////////////////

    /** 当前编辑的标题 */
    val title = MutableLiveData<CharSequence>()

    /** 当前文字编辑的内容 */
    val contentText = MutableLiveData<CharSequence>()

    val selectedIndex = MutableLiveData(0)

    /** 标题是否变化过 */
    val titleChanged = MutableLiveData(false)

    /** 内容是否变化过 */
    val contentChanged = MutableLiveData(false)

    /** 是否正在上传 */
    val uploading = MutableLiveData(false)

    val enabled = MutableLiveData(true)

    /** 图片数量 */
    val photoCount = MutableLiveData(0)

    /** 视频数量 */
    val videoCount = MutableLiveData(0)

    val hasVideo = MutableLiveData(false)

    /** 推荐位置 */
    val locations = MutableLiveData<List<LocationInfo>>()

    /** 位置推荐请求 */
    private var locationRequest: BaseRequest<NGBaseDataBean<LocationRecData>>? = null

    /** 心情推荐请求 */
    private var contentRequest: BaseRequest<NGBaseDataBean<MoodPanelList>>? = null

    ///////////////////////////////////////////////////////////////////////////
    // 页面状态
    ///////////////////////////////////////////////////////////////////////////

    /** 当前媒体是否为图片 */
    val isImageType = MutableLiveData(false)
    val imageToolsEnabled = MutableLiveData(true)

    /** 工具栏状态：0 无发布目标，1 有发布目标，2 视频、音乐相册、游戏 */
    val toolbarState = MutableLiveData(0)
    val publishTarget = MutableLiveData<PublishTargetReqBean>()

    /** 首个媒体决定的媒体模式名 */
    val mediaTypeName = MutableLiveData("")

    /** 正文附加内容类型：1 语音 */
    val contentType = MutableLiveData(0)

    val emojiPanelShown = MutableLiveData(false)
    val audioPanelShown = MutableLiveData(false)
    val panelShowing = MutableLiveData(false)
    val keyboardVisible = MutableLiveData(false)
    val inputExpanded = MutableLiveData(false)
    val recommendShown = MutableLiveData(false)
    val emojiNewBadge = MutableLiveData(false)
    val showMoodGuide = MutableLiveData(false)
    val hasMood = MutableLiveData<Boolean>()
    val voteEditable = MutableLiveData(true)
    val autoFocusContent = MutableLiveData(false)
    val autoShowKeyboard = MutableLiveData(false)
    var backEditPromptShown = false

    /** 更多工具里的新标记 */
    val collectionNewTag = MutableLiveData(false)
    val commentRewardNewTag = MutableLiveData(false)
    val welreVioNewTag = MutableLiveData(false)
    val votePkNewTag = MutableLiveData(false)
    val locationEvent = MutableLiveData(false)

    /** 打赏、抽奖入口状态：0 可用，1 可修改，-1 不可用 */
    val rewardEntryState = MutableLiveData(0)
    val welreVioEntryState = MutableLiveData(0)
    val publishType = MutableLiveData(0)

    // biz_publish_layout's binding observes these; the defaults show the plain editor.
    val publishCascadeLevel = MutableLiveData(0)
    val draftIconRes = MutableLiveData<Int>()
    val isActionBarDisplay = MutableLiveData(true)
    /**
     * Maps to true only when the list is non-null and non-empty, so clearLocations posting an
     * empty list turns it false.
     */
    val locationEnable = locations.map { !it.isNullOrEmpty() }
    val saveDraftText = MutableLiveData<CharSequence>()
    val draftText = MutableLiveData<CharSequence>()
    val showMore = MutableLiveData(false)
    val audioState = MutableLiveData(0)
    val videoEntryVisible = MutableLiveData(true)
    /**
     * For example, stepIndex 0 gives false and stepIndex 1 gives true.
     */
    val hasText = stepIndex.map { it > 0 }
    val gameLinkState = MutableLiveData(false)
    val uploadImgVideoState = MutableLiveData(false)

    /**
     * Both a null draftType and an empty one mean the editor is not a draft.
     */
    fun isDraft(): Boolean = !draftType.value.isNullOrEmpty()

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun updateTextContent(title: String?, content: String?) {
        this.title.value = title
        this.contentText.value = content
    }

    /**
     * True if any of these holds: title is non-empty, content is non-empty, mediaCount is above 0
     * (null counts as 0), or a voice recording is set.
     */
    fun hasDraftContent(): Boolean = !title.value.isNullOrEmpty() || !contentText.value.isNullOrEmpty()
        || (mediaCount.value ?: 0) > 0 || voiceInfo.value != null

    var initialized = false
    var latitude: String? = null
    var longitude: String? = null

    /**
     * Only null checks are made, so empty coordinate strings still count as a location.
     */
    fun hasLocation(): Boolean = latitude != null && longitude != null

    /////////////////////////////////////////////////
    // 网络请求
    /////////////////////////////////////////////////
    /**
     * 请求推荐位置
     */
    fun requestRecommendLocation(latitude: String, longitude: String) {
        // Cancelling the previous Volley request stops a late reply for older coordinates from
        // overwriting this one.
        locationRequest?.cancel()
        locationRequest = BodyRequest<NGBaseDataBean<LocationRecData>>(
            RequestDefine.getNearbyInfo(latitude, longitude),
            { parseLocationResponse(it) }).apply {
            listener = object : ResponseListener<NGBaseDataBean<LocationRecData>> {
                override fun onResponse(
                    requestId: Int,
                    response: NGBaseDataBean<LocationRecData>?
                ) {
                    // An empty or missing list posts nothing, so the earlier suggestions stay in
                    // place.
                    val dataList = response?.data?.dataList
                    if (!dataList.isNullOrEmpty()) {
                        // Suggestions are only published while no POI is chosen, so a user's pick
                        // is not replaced by the suggestion list.
                        if (this@PublishNewViewModel.poiInfo.value == null) {
                            this@PublishNewViewModel.locations.postValue(dataList)
                        }
                    }
                }

                // Failures are only logged, and locations keeps its previous value.
                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    NTLog.w("PublishNewVM", "requestRecommendLocation error: ${error?.message}")
                }
            }
        }.also { fragment?.showDialog(it) }
    }

    /**
     * 请求心情面板
     */
    fun requestMoodPanel(title: String?, content: String?) {
        // Runs only when there is some text, no pending changes are flagged, and no mood has been
        // chosen yet.
        if ((!title.isNullOrEmpty() || !content.isNullOrEmpty())
            && !pendingChanges
            && moodInfo.value == null
        ) {
            val draftType0 = draftType.value

            // Video and music photo drafts never request mood suggestions.
            if (draftType0 == "video" || draftType0 == "musicPhotos") {
                return
            }
            val text = "${title.orEmpty()}${content.orEmpty()}"
            // The key is the hash of title and content joined without a separator. For example,
            // title "a" with content "b" gives "ab", hash 3105, which is the same key as title
            // "ab" with empty content.
            val hashCode = text.hashCode()
            // If the text is the same as the last request's, the method returns without sending
            // anything.
            if (hashCode.toString() == statusText) return
            contentRequest?.cancel()
            // Clears the previous suggestion before the new request. This uses setValue, so this
            // path needs the main thread.
            repostMoodInfo.value = null
            statusText = hashCode.toString()

            contentRequest = BodyRequest<NGBaseDataBean<MoodPanelList>>(
                RequestDefine.submitFeedbackContent(title.orEmpty(), content.orEmpty()),
                { parseMoodResponse(it) }
            ).apply {
                // The listener keeps the exact text so its reply can be checked against statusText
                // when it arrives.
                listener = MoodResponseListener(text, this@PublishNewViewModel)
            }.also { fragment?.showDialog(it) }
        }
    }

    /**
     * A nested class rather than an inner class, so the view model is held only through the
     * explicit viewModel reference.
     */
    private class MoodResponseListener(private val requestKey: String, private val viewModel: PublishNewViewModel) :
        ResponseListener<NGBaseDataBean<MoodPanelList>> {
        override fun onResponse(requestId: Int, response: NGBaseDataBean<MoodPanelList>?) {
            // Drops the reply if a newer text has replaced statusText since this request was sent.
            // Only the first suggestion in the list is published.
            if (requestKey.hashCode().toString() != viewModel.statusText) return
            val list = response?.data?.dataList
            if (!list.isNullOrEmpty()) {
                viewModel.repostMoodInfo.postValue(list[0])
            }
        }

        /**
         * Errors are ignored, but statusText keeps the key, so the same text is not requested
         * again until it changes.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {}
    }

    ///////////////////////////////////////////////////////////////////////////
    // 网页链接解析
    ///////////////////////////////////////////////////////////////////////////

    val linkLoading = MutableLiveData(false)
    val linkError = MutableLiveData(false)

    /**
     * Builds a bar bean carrying only the link, with the other three constructor arguments null.
     */
    fun setPreviewLink(previewLink: String?) {
        setBarBean(PublishBarBean(null, null, previewLink, null))
    }

    fun setBarBean(barBean: PublishBarBean?) {
        // postValue lets network callbacks call this off the main thread. Several posts made
        // before the main thread runs collapse into the last one.
        this.barBean.postValue(barBean)
    }

    /**
     * The link preview is set before the privacy check, so it shows even when adding links is
     * refused.
     */
    fun parseWebLink(link: String, isInit: Boolean = false) {
        setPreviewLink(link)

        if (!canAddWebLink()) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_add_web_link)
            return
        }

        // An empty link creates no request, and the parse-failed toast is shown instead. The
        // preview was already set to the empty link.
        val request = when {
            link.isNotEmpty() -> {
                ConfiguredRequest(
                    PublishRecommendApi.requestByLinkUrl(link),
                    { parsePublishBar(it) },
                    object : ResponseListener<NGBaseDataBean<PublishBarBean>> {
                        override fun onResponse(requestId: Int, response: NGBaseDataBean<PublishBarBean>) {
                            val data = response.data
                            // For this one response code, the bar is cleared and the server's msg
                            // is shown, falling back to the error string when msg is empty.
                            if ("1120516" == response.code) {
                                setBarBean(null)
                                if (response.msg.isNullOrEmpty()) {
                                    ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_add_web_link_error)
                                } else {
                                    ToastUtils.showToast(Core.context(), response.msg)
                                }
                            } else {
                                // Any other code shows the add-link toast. The bar then shows the
                                // parsed data, or just the link if the data is null.
                                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_add_web_link)
                                if (data != null) {
                                    setBarBean(data)
                                } else {
                                    setPreviewLink(link)
                                }
                            }
                            // The pending linkUrl in the shared publish data is cleared after any
                            // successful response, but not after an error.
                            PublishFlowManager.getInstance().getPublishData().linkUrl = null
                        }

                        // On a network error, the plain link preview stays and linkUrl is left
                        // untouched.
                        override fun onErrorResponse(requestId: Int, error: VolleyError) {
                            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_add_web_link)
                            setPreviewLink(link)
                        }
                    }
                )
            }
            else -> null
        }

        if (request != null) {
            fragment?.showDialog(request)
        } else {
            PublishHelper.showToast(ResourceIds.biz_reader_publish_parse_failed)
        }
    }

    /**
     * 清除推荐位置信息
     */
    fun clearLocations() {
        // Cancels any reply still in flight before emptying the list, so that reply cannot refill
        // it afterwards.
        locationRequest?.cancel()
        locations.postValue(emptyList())
    }

    /**
     * Cancels both tracked requests and drops their references, so no callback posts into the
     * cleared view model. The web link request is not tracked here.
     */
    override fun onCleared() {
        super.onCleared()
        locationRequest?.cancel()
        locationRequest = null
        contentRequest?.cancel()
        contentRequest = null
    }
}
