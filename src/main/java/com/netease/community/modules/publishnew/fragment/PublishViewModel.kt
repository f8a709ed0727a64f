/*
 * Keeps the state of a post editor in LiveData and plain fields, and turns it into a
 * ReaderPublishParam when the post is sent. applyPublishSettings copies the download, watermark,
 * IP-switch and schedule settings of a target request into MemoryCache2. buildPublishParam reads
 * those keys back, falling back to CommonConfigDefault when a key is absent, and onCleared removes
 * them so they do not carry over to the next editor. For that reason applyPublishSettings has to
 * run before buildPublishParam for its settings to take effect. buildPublishParam starts from the
 * param that PublishFlowManager already holds, marks it modified when text or a video cover
 * changed, and copies every attachment into requestParams; publish hands the result to the publish
 * manager.
 */
package com.netease.community.modules.publishnew.fragment

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.netease.community.base.config.PrivateChatTextBean
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.modules.card.card_api.bean.RankingInfo
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.community.modules.mood.bean.MoodBean
import com.netease.community.modules.publish.api.bean.AuthorStatement
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.community.modules.publishnew.bean.PublishBarBean
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.utils.AtUserHelper
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.bean.GroupInfoUpLoadBean
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.common.bean.chat.ChatInfoUpload
import com.netease.newsreader.common.newsconfig.CommonConfigDefault

import app.emoji.EmojiManager
import app.storage.MemoryCache2
import app.scheme.DeepLinkRouter as UriUtils
import com.netease.community.modules.publishnew.PublishFlowManager
import viewmodel.BaseViewModel

/**
 * Open so screens can extend it; most public fields here exist to be read by buildPublishParam
 * when the post is assembled.
 */
open class PublishViewModel : BaseViewModel() {

    val repostMoodInfo = MutableLiveData<MoodBean>()
    val moodInfo = MutableLiveData<MoodBean>()
    var statusText: String? = null
    var pendingChanges: Boolean = false

    val coverMedia = MutableLiveData<PublishMediaBean>()
    var musicInfo: MusicInfo? = null
    /**
     * Starts as an empty string; buildPublishParam only looks for the value "video", to decide
     * whether a changed cover counts as a modification.
     */
    val draftType = MutableLiveData<String>("")

    /**
     * These three start with an explicit null value, so observers get null until a real value is
     * posted.
     */
    val voiceInfo: MutableLiveData<VoiceInfo> = MutableLiveData(null)
    val authorStatement: MutableLiveData<AuthorStatement> = MutableLiveData(null)
    val voteInfo: MutableLiveData<VoteInfo> = MutableLiveData(null)

    val poiInfo = MutableLiveData<PoiInfo>()

    var publishCallback: PublishActionListener? = null

    private val isSubmitting = MutableLiveData(false)
    private val publishEnabled = MutableLiveData<Boolean>()

    val allowForward =
        MutableLiveData(false)

    val allowComment =
        MutableLiveData(false)

    val mediaCount =
        MutableLiveData(0)

    val allowDownload =
        MutableLiveData(false)

    val allowWatermark =
        MutableLiveData(false)

    val ipSwitchEnabled =
        MutableLiveData(false)

    /**
     * Called with a null target, it clears authorStatement and stores null under every key. The IP
     * switch goes under two keys: the plain one is what buildPublishParam reads, and the B4_EDIT
     * copy keeps the value as it was before editing.
     */
    fun applyPublishSettings(targetReqBean: PublishTargetReqBean?) {
        authorStatement.value = targetReqBean?.authorStatement
        MemoryCache2.put("KEY_PUBLISH_SETTING_DOWNLOAD", targetReqBean?.allowDownload)
        MemoryCache2.put(
            "KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK",
            targetReqBean?.hasWaterMark
        )
        MemoryCache2.put("KEY_PUBLISH_SETTING_IP_SWITCH", targetReqBean?.ipSwitch)
        MemoryCache2.put("KEY_PUBLISH_SETTING_IP_SWITCH_B4_EDIT", targetReqBean?.ipSwitch)
        MemoryCache2.put("KEY_PUBLISH_SCHEDULED_RELEASE", targetReqBean?.scheduledPublishTime)
        MemoryCache2.put("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS", targetReqBean?.scheduled)
    }

    val canPublish =
        MutableLiveData(true)

    /**
     * Gives its result straight from EmojiManager's package check, with false as the argument.
     */
    fun isConfigEnabled() = EmojiManager.getInstance().hasPackages(false)

    val ipDisplayEnabled =
        MutableLiveData(false)

    val scoreObjInfo =
        MutableLiveData<ScoreObjInfoBean>()

    // 聊吧
    val groupInfo =
        MutableLiveData<GroupInfo>()

    // 私信文本
    val privateChatText =
        MutableLiveData<PrivateChatTextBean>()

    val collectionInfo =
        MutableLiveData<CollectionInfoBean>()

    // 文章标签
    var topicSelector: TopicTextUtils? = null

    // @人
    var atUserProvider: AtUserHelper? = null


    // 蜂巢
    val hiveInfo =
        MutableLiveData<HiveInfo>()

    /**
     * 可见范围
     */
    val visibleRange =
        MutableLiveData(1)

    /**
     * Copied into both visibleRangeInfo and selectedUserList of the request, so both carry the
     * same list.
     */
    var selectedUsers: List<SimpleUserInfo>? = null

    /**
     * Only builds the param and stores it on the publish manager; nothing in this method sends it.
     */
    fun publish(
        anonymous: Int,
        title: String?,
        content: String?,
        publishBean: PublishBarBean?,
        publishMediaInfos: MutableList<PublishMediaBean>?
    ) {
        ReaderPublishManager.getInstance().setPublishParam(
            buildPublishParam(
                anonymous, title, content, publishBean, publishMediaInfos
            )
        )
    }

    /**
     * Changes the param that PublishFlowManager holds in place when one exists, so calling this
     * twice updates the same object.
     */
    fun buildPublishParam(
        anonymous: Int,
        title: String?,
        content: String?,
        publishBean: PublishBarBean?,
        publishMediaInfos: MutableList<PublishMediaBean>?
    ): ReaderPublishParam {
        // Takes a snapshot of the LiveData values once, so each field below sees the same value
        // even if the LiveData is updated during the build.
        val scoreObjInfo: ScoreObjInfoBean? = scoreObjInfo.value
        val hiveInfoBean: HiveInfo? = hiveInfo.value
        // Reuses the param already held by PublishFlowManager when there is one, so any field not
        // assigned below keeps its earlier value.
        val publishparam = PublishFlowManager.getInstance().getPublishParam()
            ?: ReaderPublishParam()

        // Media, link, session, topics and cover are set before the modification check, and that
        // check reads only the old text fields.
        publishparam.mediaInfos(publishMediaInfos)
        publishparam.requestParams.linkParam = publishBean
        publishparam.sessionId(PublishFlowManager.getInstance().getPublishData().sessionId)
        publishparam.topicList(topicSelector?.topics)
        publishparam.photosCover(coverMedia.value)

        // Must run before viewpoint and recTitle are overwritten below, because it compares the
        // new text with the old. A null old value counts as "", so old null and new "" is no
        // change, while a null new title or content always counts as modified. The flag is only
        // ever set to true here, never reset.
        if (publishparam.requestParams.viewpoint ?: "" != content || publishparam.requestParams.recTitle ?: "" != title) {
            publishparam.isModified = true
        } else if (draftType.value == "video") {
            val firstVideoUrl = publishMediaInfos?.firstOrNull()?.coverUri?.toString()
            if (!TextUtils.isEmpty(firstVideoUrl)
                && !UriUtils.isHttpUri(publishMediaInfos?.firstOrNull()?.coverUri)
            ) { // 视频更换封面
                publishparam.isModified = true
            }
        }

        // A ranking is attached only when scoreObjId is non-empty; otherwise the ranking is null
        // but scoreObjId is still copied below.
        val scoreObjRank = if (!TextUtils.isEmpty(scoreObjInfo?.scoreObjId)) {
            RankingInfo().apply {
                rankingName = scoreObjInfo?.rankingName
                joinPersonNum = scoreObjInfo?.joinPersonNum
                this.scoreObjInfo = scoreObjInfo
            }
        } else {
            null
        }
        publishparam.requestParams.scoreObjRankInfo = scoreObjRank
        publishparam.requestParams.scoreObjId = scoreObjInfo?.scoreObjId
        publishparam.requestParams.hiveCode = hiveInfoBean?.hiveCode
        publishparam.requestParams.hiveInfo = hiveInfoBean
        publishparam.requestParams.viewpoint = content
        publishparam.requestParams.recTitle = title
        publishparam.requestParams.anonymous = anonymous
        publishparam.requestParams.atUserInfo =
            atUserProvider?.getAtUsers()?.toList()
        publishparam.requestParams.authorStatement = authorStatement.value
        // Null falls back to 1, and any value of zero or less is raised to 1, the public range.
        // For example -1 becomes 1, while 2, the private range, is kept.
        publishparam.requestParams.visibleRange = visibleRange.value ?: 1
        if (publishparam.requestParams.visibleRange <= 0) {
            publishparam.requestParams.visibleRange = 1
        }
        val publishVisibleRangeInfo = VisibleRangeInfo()
        publishVisibleRangeInfo.visibleRange = publishparam.requestParams.visibleRange
        publishVisibleRangeInfo.selectedUserList = selectedUsers
        publishparam.requestParams.visibleRangeInfo = publishVisibleRangeInfo
        publishparam.requestParams.selectedUserList = selectedUsers
        // A value in the cache wins. Without the key, the boolean config default maps to 1 or 0.
        // The watermark and IP switch below follow the same rule.
        publishparam.requestParams.allowDownload =
            if (MemoryCache2.contains("KEY_PUBLISH_SETTING_DOWNLOAD")) {
                MemoryCache2.getInt("KEY_PUBLISH_SETTING_DOWNLOAD")
            } else {
                if (CommonConfigDefault.getPublishSettingDownload()) 1 else 0
            }
        publishparam.requestParams.hasWaterMark =
            if (MemoryCache2.contains("KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK")) {
                MemoryCache2.getInt("KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK")
            } else {
                if (CommonConfigDefault.getPublishSettingDownloadWithWatermark()) 1 else 0
            }

        // Reads the current switch key, not the B4_EDIT copy.
        publishparam.requestParams.ipSwitch =
            if (MemoryCache2.contains("KEY_PUBLISH_SETTING_IP_SWITCH")) {
                MemoryCache2.getInt("KEY_PUBLISH_SETTING_IP_SWITCH")
            } else {
                if (CommonConfigDefault.getPublishSettingShowIP()) 1 else 0
            }

        // Only a positive cached time schedules the post; a missing, zero or negative value sends
        // 0L.
        if (MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE") > 0L) {
            publishparam.requestParams.scheduledPublishTime =
                MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE")
        } else {
            publishparam.requestParams.scheduledPublishTime = 0L
        }

        // 私信,聊吧
        val groupInfo = groupInfo.value
        val privateChatText = privateChatText.value
        // With neither a group nor private text, chatInfo is cleared rather than left over from a
        // reused param. Otherwise either part, or both, is attached.
        if (groupInfo == null && privateChatText == null) {
            publishparam.requestParams.chatInfo = null
        } else {
            val chatInfo = ChatInfoUpload()
            if (groupInfo != null) {
                val groupInfoUpBean = GroupInfoUpLoadBean()
                groupInfoUpBean.groupId = groupInfo.groupId
                groupInfoUpBean.name = groupInfo.name
                groupInfoUpBean.memberNum = groupInfo.memberNum
                chatInfo.addGroupChatPanel(groupInfoUpBean)
            }
            if (privateChatText != null) {
                val privateChatInfo = ChatInfoUpload.PrivateChatInfo()
                privateChatInfo.text = privateChatText.text
                chatInfo.privateChat = privateChatInfo
            }
            publishparam.requestParams.chatInfo = chatInfo
        }

        publishparam.requestParams.collectionInfo = collectionInfo.value

        // 打赏
        publishparam.requestParams.commentReward = commentReward.value
        //抽奖
        publishparam.requestParams.welreVioInfo = welreVioInfo.value

        // 心情、位置、投票、步骤、音乐
        publishparam.requestParams.moodInfo = moodInfo.value
        publishparam.requestParams.poiInfo = poiInfo.value
        publishparam.requestParams.voteInfo = voteInfo.value
        // The step is always "publish", whatever step value the reused param held before.
        publishparam.requestParams.step = "publish"
        publishparam.requestParams.musicInfo = musicInfo
        publishparam.requestParams.draftType = draftType.value
        // text2Media is a plain field, not LiveData, so it must be set directly before this method
        // runs.
        publishparam.requestParams.text2media = text2Media

        publishparam.requestParams.voiceInfo = voiceInfo.value
        return publishparam
    }

    /**
     * Declared after buildPublishParam but set up at construction, so they are ready before any
     * call.
     */
    val commentReward = MutableLiveData<CommentReward>()
    val welreVioInfo = MutableLiveData<WelreVioInfo>()
    var shouldRefresh: Boolean = true
    var text2Media: Text2MediaInfo? = null

    /**
     * Also removes IP_ADDRESS_B4_EDIT and the reward and prize time keys, which this class never
     * writes, so those entries end with the view model too.
     */
    override fun onCleared() {
        super.onCleared()
        MemoryCache2.remove("KEY_PUBLISH_SETTING_DOWNLOAD")
        MemoryCache2.remove("KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK")
        MemoryCache2.remove("KEY_PUBLISH_SETTING_IP_SWITCH")
        MemoryCache2.remove("KEY_PUBLISH_SETTING_IP_SWITCH_B4_EDIT")
        MemoryCache2.remove("KEY_PUBLISH_SETTING_IP_ADDRESS_B4_EDIT")
        MemoryCache2.remove("KEY_PUBLISH_SCHEDULED_RELEASE")
        MemoryCache2.remove("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS")
        MemoryCache2.remove("KEY_PUBLISH_REWARD_TIME")
        MemoryCache2.remove("KEY_PUBLISH_PRIZE_TIME")
    }

    companion object {
        /**
         * A value of 2 is the private range.
         */
        @JvmStatic
        fun getVisibleRangePrivate(): Int = 2

        /**
         * A value of 1 is the public range, matching the default of visibleRange and the fallback
         * in buildPublishParam.
         */
        @JvmStatic
        fun getVisibleRangePublic(): Int = 1

        /** audioState values: the audio entry shows and works for any other value. */
        @JvmStatic
        fun getAudioHiddenState(): Int = 1

        /**
         * A value of 2 is the disabled audio state.
         */
        @JvmStatic
        fun getAudioDisabledState(): Int = 2
    }
}
