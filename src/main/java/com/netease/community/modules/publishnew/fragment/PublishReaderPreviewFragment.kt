/*
 * Renders a read-only preview of a reader post before it is published. onViewReady takes the
 * shared ReaderPublishParam from the publish manager, keeps it in publishParam, and passes it
 * through a series of bind methods; each bind method shows or hides one section of the detail
 * layout. Taps on sections, topic spans and at-user spans all go to previewTipAction, which shows
 * a toast instead of doing anything, and the mood action shows a toast of its own. The mood
 * section schedules a one-second delayed check, limited to one run by moodChecked, that plays
 * Lottie files downloaded to disk. The author line joins a time string, the IP location, an author
 * statement and a hive name, and reads the scheduled-release and IP settings from MemoryCache2.
 */
package com.netease.community.modules.publishnew.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.comment.api.data.TopicBean
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.community.modules.publishnew.utils.TimeFormatter
import com.netease.community.modules.video.immersive.view.CompData
import com.netease.community.modules.video.immersive.view.LinkCompData
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.community.utils.GradientUtils
import com.netease.community.utils.MainHandler
import com.netease.community.view.DoubleTapCheckContainer
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.utils.sys.ScreenUtils
import comment.helper.CommentListHelper
import comment.helper.PressableLinkMovement
import actionbar.createReaderProfileBar
import app.databinding.ReaderDetailBindingBase
import app.emoji.EmojiManager
import app.io.FileUtil
import app.propresource.PropResourceResolver
import app.reader.AuthorStatementSpans
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.storage.MemoryCache2
import theme.ThemeManager
import topbar.SectionBuilder
import app.touch.ViewUtils
import java.io.File

@StabilityInferred(parameters = 0)
class PublishReaderPreviewFragment : BaseVDBFragment<ReaderDetailBindingBase>() {
    /**
     * Stored in onViewReady so the delayed tryShowMood can read the mood info again after the
     * post. It stays null when the manager had no parameter.
     */
    private var publishParam: ReaderPublishParam? = null
    /**
     * Set by the first tryShowMood pass that gets past its guards, so the window-position check
     * and the animation happen at most once per fragment instance.
     */
    private var moodChecked = false
    /**
     * One lambda shared by the topic and at-user span callbacks and by every section click
     * handler, so each preview interaction shows the same preview toast, using this fragment's
     * context.
     */
    private val previewTipAction: () -> Unit = { showPreviewToast(this) }

    override fun getLayoutId3(): Int = LayoutRes2.biz_publish_reader_preview_layout

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        val data: ReaderPublishParam? = ReaderPublishManager.getInstance().publishParam
        publishParam = data
        // With no publish parameter there is nothing to preview. When the fragment sits inside a
        // parent fragment it only leaves the views unbound; otherwise it finishes the hosting
        // activity.
        if (data == null) {
            if (parentFragment != null) return
            activity?.finish()
            return
        }
        // Each bind call reads only data and toggles its own views. The one ordering dependency is
        // inside bindTitleAndVoice, which writes pointArray before bindPointPart reads it.
        bindMediaPreview(data)
        bindTitleAndVoice(data)
        bindCommentReward(data)
        bindWelreVio(data)
        bindMood(data)
        bindLink(data)
        bindGroupChat(data)
        bindVote(data)
        bindCollection(data)
        bindScoreRank(data)
        bindPoi(data)
        bindPrivateChat(data)
        // The time and tip icon views are passed in explicitly, so bindAuthorInfo works only on
        // the views it is given.
        bindAuthorInfo(data, binding3.pTime, binding3.tipIconView)
    }

    /**
     * Both branches clear the interact callback and install a long-click listener that returns
     * true, which consumes the long press so previewed images cannot be opened or acted on.
     */
    fun bindMediaPreview(data: ReaderPublishParam) {
        val text2MediaType = data.requestParams.text2media
        if (Text2MediaInfo.isLongTextOrRn2Img(text2MediaType?.mediaType)) {
            // Long-text or rendered-image posts are shown full-screen with an offset of 63dp +
            // 48dp = 111dp.
            binding3.publishPreviewImagesView.setImagesFullScreen(buildPreviewImages(data), ScreenUtils.dp2pxInt(63f) + ScreenUtils.dp2pxInt(48f))
            binding3.publishPreviewImagesView.setPreviewInteractCallback(null)
            binding3.publishPreviewImagesView.setOnLongClickListener { true }
        } else {
            binding3.publishPreviewImagesView.setImages(buildPreviewImages(data))
            binding3.publishPreviewImagesView.setPreviewInteractCallback(null)
            binding3.publishPreviewImagesView.setOnLongClickListener { true }
        }
    }

    /**
     * Maps each media info to a PreviewImagesBean. If DataUtils does not consider mediaInfos
     * valid, the method returns an empty list and the preview shows no images.
     */
    private fun buildPreviewImages(data: ReaderPublishParam): List<PreviewImagesBean> {
        val list: MutableList<PreviewImagesBean> = ArrayList()
        if (!DataUtils.valid(data.mediaInfos)) {
            return list
        }
        for (media in data.mediaInfos) {
            val image = PreviewImagesBean()
            // The network and local branches differ only in where the live-photo data comes from:
            // netLivePhoto for network media, livePhotoInfo for local media.
            if (media.isNet) {
                image.url = media.mediaUri.toString()
                // videoUrl stays null when the media has no live-photo video.
                image.videoUrl = media.livePhotoVideo?.toString()
                image.height = media.mediaHeight
                image.width = media.mediaWidth
                image.livePhotoData = media.netLivePhoto
            } else {
                image.url = media.mediaUri.toString()
                image.videoUrl = media.livePhotoVideo?.toString()
                image.height = media.mediaHeight
                image.width = media.mediaWidth
                image.livePhotoData = media.livePhotoInfo
            }
            // Edit data is attached in both branches; it is null when the media has no edit item.
            image.editData = media.editItem?.editData
            list.add(image)
        }
        return list
    }

    private fun bindTitleAndVoice(data: ReaderPublishParam) {
        val requestParams = data.requestParams
        binding3.bizReadExpertRectitle.text = requestParams.recTitle
        // The listener accepts every double tap reported by the container.
        binding3.doubleTapCheck.onDoubleTapListener = DoubleTapAcceptor()
        val title = requestParams.recTitle
        if (!TextUtils.isEmpty(title)) {
            binding3.bizReadExpertRectitle.text = title
            binding3.bizReadExpertRectitle.visibility = View.VISIBLE
            // The title is made neither focusable nor long-clickable, so in the preview it cannot
            // be selected or long-pressed.
            binding3.bizReadExpertRectitle.isFocusable = false
            binding3.bizReadExpertRectitle.isLongClickable = false
        } else {
            binding3.bizReadExpertRectitle.visibility = View.GONE
        }
        val voiceInfo = requestParams.voiceInfo
        val voicePlayComp = binding3.voicePlayComp
        // The voice component is shown only when voiceInfo exists. It is capped at 180dp wide,
        // shows and requests transcription info, and limits its font scale to 1.9.
        voicePlayComp.visibility = if (voiceInfo != null) View.VISIBLE else View.GONE
        if (voiceInfo != null) {
            voicePlayComp.setMaxWidthDp(180)
            voicePlayComp.setShowTransInfo(true)
            voicePlayComp.setRequestTransInfoMode(true)
            voicePlayComp.setVoiceInfo(voiceInfo)
            voicePlayComp.setTextFontScaleMax(1.9f)
        }
        val text = requestParams.viewpoint
        // Splits the viewpoint at the first literal "[语音]" marker into at most two parts: the
        // first part goes to the first text view and the rest to the second, around the voice
        // component. Example: "a[语音]b[语音]c" gives ["a", "b[语音]c"]. Text without the marker gives
        // one element, so the second view is hidden.
        data.pointArray = text.split("\\[语音\\]".toRegex(), 2).toTypedArray()
        bindPointPart(1, data)
        bindPointPart(2, data)
    }

    /**
     * Index 1 uses the first split part and index 2 the second. Any other index leaves both text
     * and view null. A missing part hides its view.
     */
    private fun bindPointPart(index: Int, data: ReaderPublishParam) {
        var text: CharSequence? = null
        var view: MyTextView? = null
        when (index) {
            1 -> {
                text = data.pointArray?.getOrNull(0)
                view = binding3.bizReadExpertViewpoint
            }

            2 -> {
                text = data.pointArray?.getOrNull(1)
                view = binding3.bizReadExpertViewpoint2
            }
        }
        // An empty string stands in for a missing part so the builder never gets null.
        val content = SpannableStringBuilder(text ?: "")
        view?.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (!TextUtils.isEmpty(content)) {
            val topics: MutableList<TopicBean> = ArrayList()
            val topicList = data.topicList
            if (topicList?.isNotEmpty() == true) {
                // Each topic keyword is wrapped in a TopicBean with an empty first field so
                // applyTopicSpans can find and mark it.
                topicList.forEach { keyword ->
                    topics.add(TopicBean("", keyword))
                }
            }
            // The shared PressableLinkMovement lets the clickable topic and at-user spans respond
            // to taps.
            view?.movementMethod = PressableLinkMovement.getSharedInstance()
            if (DataUtils.valid(topics)) {
                // If the text contains any non-empty topic keyword, one space is appended and the
                // loop stops, so at most one space is ever added. Example: text "hi #x" with
                // keyword "#x" becomes "hi #x ".
                for (topic in topics) {
                    if (TextUtils.isEmpty(topic.keyword)) continue
                    if (content.toString().contains(topic.keyword)) {
                        content.append(" ")
                        break
                    }
                }
            }
            // previewTipAction is the click callback here, so tapping a topic only shows the
            // preview toast. The empty strings and 0 fill the method's remaining parameters.
            val spannableString = CommentListHelper.applyTopicSpans(content, topics, "", "", "", 0, previewTipAction)
            // Emoji spans are replaced in place on the returned spannable before the at-user spans
            // are added on top.
            EmojiManager.getInstance().replaceEmojiSpans(spannableString)
            val atUserInfo = data.requestParams.atUserInfo
            // At-user spans are added only for a non-empty list and use the same preview-toast
            // callback.
            if (atUserInfo?.isNotEmpty() == true) {
                CommentListHelper.applyAtUserSpans(spannableString, data.requestParams.atUserInfo, "", "", "", 0, previewTipAction, null)
            }
            // A highlight color of 0 is fully transparent, so a pressed span shows no colored
            // highlight.
            view?.highlightColor = 0
            view?.text = spannableString
            view?.isFocusable = false
            view?.isLongClickable = false
            ViewUtils.show(view)

        } else {
            ViewUtils.setGone(view)
        }
    }

    /**
     * The reward view is bound with an empty second argument and shown only when commentReward
     * exists. Its click only shows the preview toast.
     */
    private fun bindCommentReward(params: ReaderPublishParam) {
        val bean = params.requestParams
        if (bean.commentReward != null) {
            ViewUtils.show(binding3.commentRewardView)
            binding3.commentRewardView.bindReward(bean.commentReward, "")
            binding3.commentRewardView.setOnClickListener { onCommentRewardClick(this, it) }
        } else {
            ViewUtils.setGone(binding3.commentRewardView)
        }
    }

    /**
     * Shown only when welreVioInfo exists. It is bound like the reward view, and its click only
     * shows the preview toast.
     */
    private fun bindWelreVio(params: ReaderPublishParam) {
        val bean = params.requestParams
        if (bean.welreVioInfo != null) {
            ViewUtils.show(binding3.welreVioView)
            binding3.welreVioView.bind(bean.welreVioInfo, "")
            binding3.welreVioView.setOnClickListener { onWelreVioClick(this, it) }
        } else {
            ViewUtils.setGone(binding3.welreVioView)
        }
    }

    /**
     * Shown only when both chatInfo and its groupChatList are non-null, and only the first group
     * in the list is displayed.
     */
    private fun bindGroupChat(params: ReaderPublishParam) {
        val bean = params.requestParams
        if (bean.chatInfo?.groupChatList == null) {
            ViewUtils.setGone(binding3.chatGroupView)
        } else {
            ViewUtils.show(binding3.chatGroupView)
            val infoList = bean.chatInfo.groupChatList
            val info = infoList.first()
            binding3.chatGroupView.bindData(
                CompData(
                    DrawableIds.immersive_in_comments_chat_group_icon,
                    Core.context().getString(ResourceIds.biz_comp_group_chat, info.name),
                    if ((info.memberNum ?: 0) > 0) Core.context().getString(ResourceIds.biz_comp_group_chat_member_num, info.memberNum) else "",
                )
            )
            binding3.chatGroupView.setOnClickListener { onGroupChatClick(this, it) }
        }
    }

    private fun bindCollection(params: ReaderPublishParam) {
        val bean = params.requestParams
        if (bean.collectionInfo == null) {
            ViewUtils.setGone(binding3.collectionView)
        } else {
            ViewUtils.show(binding3.collectionView)
            val collection = bean.collectionInfo
            binding3.collectionView.bindData(
                CompData(
                    DrawableIds.immersive_in_comments_collection_icon,
                    Core.context().getString(ResourceIds.biz_comp_collection, collection.title),
                    Core.context().getString(ResourceIds.biz_comp_collection_num, collection.contentNum ?: 0)
                )
            )
            binding3.collectionView.setOnClickListener { onCollectionClick(this, it) }
        }
    }

    /**
     * Hides both mood views when there is no moodInfo. Otherwise it fills in the icon, text and
     * action label, paints a gradient behind the text, and posts the delayed visibility check.
     */
    private fun bindMood(params: ReaderPublishParam) {
        val bean = params.requestParams
        val moodLayout = ViewUtils.findView(view, ViewIds.biz_reader_detail_mood) as ViewGroup?
        val moodBg = ViewUtils.findView(view, ViewIds.mood_bg_detail) as NTESLottieView?
        if (bean.moodInfo == null) {
            ViewUtils.setGone(moodLayout)
            ViewUtils.setGone(moodBg)
            return
        }
        ViewUtils.show(moodLayout, moodBg)
        val moodImage = moodLayout!!.findViewById<NTESImageView2>(ViewIds.mood_img)
        val moodText = moodLayout.findViewById<MyTextView>(ViewIds.mood_text)
        val moodAction = moodLayout.findViewById<TextView>(ViewIds.mood_action)
        moodImage.loadImage(bean.moodInfo.moodIcon)
        val len2 = moodText.paint.measureText(bean.moodInfo.actionName).toInt()
        // The right padding is 36dp plus the measured width of the action label. Example: at
        // density 3 with a 90px label, the padding is 108 + 90 = 198px.
        moodText.setPadding(moodText.paddingLeft, ScreenUtils.dp2pxInt(6f), ScreenUtils.dp2pxInt(36f) + len2, ScreenUtils.dp2pxInt(6f))
        moodText.text = bean.moodInfo.moodText
        moodAction.text = bean.moodInfo.actionName
        moodAction.setOnClickListener {
            onMoodActionClick(this, it)
        }
        // The gradient fades dayColor left to right to alpha 0. It starts at alpha 0.3 in dark
        // mode and at 1.0 otherwise, and uses 1000 for each of the four values after the
        // orientation.
        if (ThemeManager.getInstance().isDarkMode()) {
            moodText.background = GradientUtils.createGradientDrawable(
                GradientUtils.parseColorWithAlpha(bean.moodInfo.dayColor, 0.3f),
                GradientUtils.parseColorWithAlpha(bean.moodInfo.dayColor, 0.0f),
                GradientDrawable.Orientation.LEFT_RIGHT,
                1000,
                1000,
                1000,
                1000,
                true
            )
        } else {
            moodText.background = GradientUtils.createGradientDrawable(
                GradientUtils.parseColorWithAlpha(bean.moodInfo.dayColor, 1.0f),
                GradientUtils.parseColorWithAlpha(bean.moodInfo.dayColor, 0.0f),
                GradientDrawable.Orientation.LEFT_RIGHT,
                1000,
                1000,
                1000,
                1000,
                true
            )
        }
        // The check runs 1000ms later on MainHandler. By then the fragment may be gone, which is
        // why tryShowMood checks the activity and view first.
        MainHandler.handler.postDelayed({ onMoodCheckDelay(this) }, 1000L)
    }

    /**
     * Thin trampoline so the posted runnable calls tryShowMood on the given fragment.
     */
    private fun onMoodCheckDelay(fragment: PublishReaderPreviewFragment) {
        fragment.tryShowMood()
    }

    // Plays the mood animation once, only if the mood views are within the visible window area.
    private fun tryShowMood() {
        val bean = publishParam?.requestParams
        // Returns early if there is no mood info, the check already ran, or the activity or view
        // is missing or finishing. A late post after teardown therefore does nothing.
        if (bean?.moodInfo == null || moodChecked || activity == null || activity?.isFinishing == true || view == null) {
            return
        }
        // The flag is set before the position test, so a mood that is off screen at this moment is
        // never animated later.
        moodChecked = true
        val moodLayout = ViewUtils.findView(view, ViewIds.biz_reader_detail_mood) as ViewGroup
        val moodBg = ViewUtils.findView(view, ViewIds.mood_bg_detail) as NTESLottieView
        val moodRect = IntArray(2)
        moodLayout.getLocationInWindow(moodRect)
        val moodBgRect = IntArray(2)
        moodBg.getLocationInWindow(moodBgRect)
        // Plays only if the mood layout's top is above the window bottom minus 20dp and the
        // background's top is below 80dp. Example: window 2000px at density 3 gives limits of
        // 1940px and 240px, so tops at 1500 and 300 pass.
        if (moodRect[1] < ScreenUtils.getWindowHeight(context) - ScreenUtils.dp2px(20f) && moodBgRect[1] > ScreenUtils.dp2px(80f)) {
            loadMoodAnimation(publishParam)
        }
    }

    /**
     * Two independent animations: the background and the small icon each play only if
     * PropResourceResolver returns a record whose downloadFilePath exists on disk.
     */
    private fun loadMoodAnimation(listData: ReaderPublishParam?) {
        val bean = listData?.requestParams
        if (bean?.moodInfo == null) return
        val moodBg = ViewUtils.findView(view, ViewIds.mood_bg_detail) as NTESLottieView?
        val moodLayout = ViewUtils.findView(view, ViewIds.biz_reader_detail_mood) as ViewGroup
        val moodAnim = moodLayout.findViewById<NTESLottieView>(ViewIds.mood_img_anim)
        val moodImg = moodLayout.findViewById<View>(ViewIds.mood_img)
        if (moodBg == null) {
            return
        }
        val bgDetail = PropResourceResolver.getBgDetailFile(bean.moodInfo.moodId)
        if (bgDetail != null && null != bgDetail.downloadFilePath && File(bgDetail.downloadFilePath).exists()) {
            // The animation is loaded from a stream opened on the file, with the path passed
            // alongside it.
            moodBg.setAnimation(FileUtil.openInputStream3(bgDetail.downloadFilePath), bgDetail.downloadFilePath)
            moodBg.playAnimation()
        }
        val smallDetail = PropResourceResolver.getSmallFile(bean.moodInfo.moodId)
        if (smallDetail != null && null != smallDetail.downloadFilePath && File(smallDetail.downloadFilePath).exists()) {
            // While the small animation plays, the static mood image is made invisible.
            // MoodAnimationListener swaps the two back when the animation ends or is cancelled.
            ViewUtils.show(moodAnim)
            moodAnim.setAnimation(FileUtil.openInputStream3(smallDetail.downloadFilePath), smallDetail.downloadFilePath)
            moodAnim.setRepeatCount(1)
            moodAnim.playAnimation()
            ViewUtils.setInvisible(moodImg)
            ViewUtils.show(moodAnim)
            moodAnim.addAnimatorListener(MoodAnimationListener(moodImg, moodAnim))
        }
    }

    /**
     * Three cases. With no link, only the plain link view is hidden. A non-empty cover shows the
     * image variant. Otherwise the plain variant shows the title and a "go" label. Both clicks
     * only show the preview toast.
     */
    private fun bindLink(params: ReaderPublishParam) {
        val bean = params.requestParams
        val linkParam = bean.linkParam
        if (linkParam == null) {
            ViewUtils.setGone(binding3.linkView)
        } else if (!linkParam.cover.isNullOrEmpty()) {
            ViewUtils.show(binding3.linkWithImageView)
            ViewUtils.setGone(binding3.linkView)
            binding3.linkWithImageView.bindData(LinkCompData(linkParam.cover, linkParam.title))
            binding3.linkWithImageView.setOnClickListener { onLinkCoverClick(this, it) }
        } else {
            ViewUtils.show(binding3.linkView)
            ViewUtils.setGone(binding3.linkWithImageView)
            binding3.linkView.bindData(
                CompData(
                    DrawableIds.immersive_in_comments_link_icon,
                    linkParam.title,
                    Core.context().getString(ResourceIds.immersive_link_go)
                )
            )
            binding3.linkView.setOnClickListener { onCommonLinkClick(this, it) }
        }
    }

    /**
     * A voteType of "pk" uses pkView; any other value, null included, uses voteView. Voting is
     * disabled on both, and tapping the container shows the preview toast.
     */
    private fun bindVote(params: ReaderPublishParam) {
        val bean = params.requestParams
        if (bean.voteInfo == null) {
            ViewUtils.setGone(binding3.votePkView)
        } else {
            ViewUtils.show(binding3.votePkView)
            // Items are normalized first so that every item has an itemId before it reaches the
            // vote views.
            val voteInfo = withPreviewItemIds(bean.voteInfo)
            if (voteInfo.voteType == "pk") {
                binding3.pkView.bindData(voteInfo, viewLifecycleOwner)
                binding3.pkView.setVoteClickable(false)
                ViewUtils.setGone(binding3.voteView)
                ViewUtils.show(binding3.pkView)
            } else {
                binding3.voteView.bindData(voteInfo, viewLifecycleOwner)
                binding3.voteView.setVoteClickable(false)
                ViewUtils.show(binding3.voteView)
                ViewUtils.setGone(binding3.pkView)
            }
            binding3.votePkView.setOnClickListener { onVoteClick(this, it) }
        }
    }

    /**
     * 为缺少 itemId 的投票项生成预览用的 itemId，缺失的总票数按 0 处理。
     */
    private fun withPreviewItemIds(origin: VoteInfo): VoteInfo {
        // Example: items with ids [null, "a"] become ["preview_item_0" with itemCount 0, "a"
        // unchanged]. Null voteItems become an empty list.
        val items = origin.voteItems?.mapIndexed { index, item ->
            if (item.itemId.isNullOrEmpty()) {
                item.copy(itemId = "preview_item_$index", itemCount = 0)
            } else {
                item
            }
        } ?: emptyList()
        return origin.copy(voteItems = items, voteCount = origin.voteCount ?: 0)
    }

    /**
     * Shown with the rank data when scoreObjRankInfo exists; its click only shows the preview
     * toast.
     */
    private fun bindScoreRank(params: ReaderPublishParam) {
        val bean = params.requestParams
        if (bean.scoreObjRankInfo == null) {
            ViewUtils.setGone(binding3.detailTopicScoreView)
        } else {
            binding3.detailTopicScoreView.setData(bean.scoreObjRankInfo)
            ViewUtils.show(binding3.detailTopicScoreView)
            binding3.detailTopicScoreView.setOnClickListener { onScoreRankClick(this, it) }
        }
    }

    /**
     * Shown only when chatInfo.privateChat exists. It displays the chat's text next to the fixed
     * "私聊TA" label.
     */
    private fun bindPrivateChat(parmas: ReaderPublishParam) {
        val bean = parmas.requestParams
        if (bean.chatInfo?.privateChat == null) {
            ViewUtils.setGone(binding3.privateChatComp)
        } else {
            ViewUtils.show(binding3.privateChatComp)
            val privateChat = bean.chatInfo.privateChat
            binding3.privateChatComp.bindData(
                CompData(
                    DrawableIds.immersive_in_comments_private_chat_icon, privateChat.text, "私聊TA"
                )
            )
            binding3.privateChatComp.setOnClickListener { onPrivateChatClick(this, it) }
        }
    }

    /**
     * The poi view is bound with the activity and fixed flags and shown only when poiInfo exists.
     */
    private fun bindPoi(data: ReaderPublishParam) {
        val bean = data.requestParams
        if (bean.poiInfo != null) {
            ViewUtils.show(binding3.detailPoiInfoView)
            binding3.detailPoiInfoView.bindPoi(activity, bean.poiInfo, null, true, false, true)
            binding3.detailPoiInfoView.setOnClickListener { onPoiClick(this, it) }
        } else {
            ViewUtils.setGone(binding3.detailPoiInfoView)
        }
    }

    /**
     * Builds one line from the time and IP string, then the author statement span, then
     * "·来自<hive>蜂巢" when the hive name is non-empty. Example: "刚刚 北京·来自X蜂巢".
     */
    private fun bindAuthorInfo(data: ReaderPublishParam, authorInfoTv: TextView, publishTipIcon: NTESImageView2) {
        val bean: PublishTargetReqBean = data.requestParams
        val time = buildPublishInfo(bean)

        // Publish time and IP location
        val publishInfo = SpannableStringBuilder()
        publishInfo.append(time)

        // Add authorStatementSpan
        val maxWidth = authorInfoTv.paint.measureText(time).toInt()
        val authorStatementSpan = AuthorStatementSpans.createStatementSpan(bean.authorStatement, authorInfoTv, maxWidth)
        publishInfo.append(authorStatementSpan)

        // Add hive name
        val hiveInfo: HiveInfo? = bean.hiveInfo
        val hiveName = hiveInfo?.name
        if (!TextUtils.isEmpty(hiveName)) {
            publishInfo.append("·来自")
                .append(hiveName)
                .append("蜂巢")
        }

        // Set text to authorInfoTv
        if (!TextUtils.isEmpty(publishInfo)) {
            ViewUtils.show(authorInfoTv)
            ViewUtils.setText(authorInfoTv, publishInfo)

            // Set publishTipIcon visibility and image
            val scheduledRelease = MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE")
            if (scheduledRelease > 0) {
                ViewUtils.show(publishTipIcon)
                ViewUtils.loadImageRes(publishTipIcon, DrawableIds.biz_schedule_tip_icon)
            } else {
                ViewUtils.setGone(publishTipIcon)
                // Loading resource 0 clears any image left on the hidden icon.
                ViewUtils.loadImageRes(publishTipIcon, 0)
            }
            // LinkMovementMethod lets the clickable spans in the statement span receive taps.
            authorInfoTv.movementMethod = LinkMovementMethod.getInstance()
        } else {
            ViewUtils.setGone(authorInfoTv)
        }
    }

    /**
     * Picks the IP text in three ways. In a draft edit where both pre-edit keys are cached and
     * ipSwitch is unchanged, it reuses the cached address, treating "#" as none. Otherwise,
     * ipSwitch 1 uses realIpLocation or "IP未知". In all other cases the IP appears only when
     * realIpLocation equals ipLocation.
     */
    private fun buildPublishInfo(data: PublishTargetReqBean): String {
        val isDraftMode = PublishFlowManager.getInstance().isDraftEdit()
        var ip = ""
        if (isDraftMode && MemoryCache2.contains("KEY_PUBLISH_SETTING_IP_ADDRESS_B4_EDIT") && MemoryCache2.contains("KEY_PUBLISH_SETTING_IP_SWITCH_B4_EDIT") && data.ipSwitch == MemoryCache2.getInt("KEY_PUBLISH_SETTING_IP_SWITCH_B4_EDIT")) {
            ip = MemoryCache2.getString("KEY_PUBLISH_SETTING_IP_ADDRESS_B4_EDIT")
                ?.let { if ("#" == it) null else it } ?: ""
        } else if (data.ipSwitch == 1) {
            ip = ProfileManager.getProfile().realIpLocation.emptyToNull()
                ?: "IP未知"
        } else {
            val holder = ProfileManager
            if (holder.getProfile().realIpLocation == holder.getProfile().ipLocation) {
                ip = holder.getProfile().realIpLocation.emptyToNull()
                    ?: "IP未知"
            }
        }
        val publishInfo = StringBuilder()
        val scheduledRelease = MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE")
        // A positive timestamp is formatted through the schedule tip resource. Without one, the
        // text is "编辑于刚刚" when recommendId is set, else "刚刚".
        if (scheduledRelease > 0) {
            publishInfo.append(String.format(Core.context().getString(ResourceIds.biz_schedule_release_time_tip), TimeFormatter.format2(MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE"))))
        } else {
            publishInfo.append(if (!TextUtils.isEmpty(data.recommendId)) "编辑于刚刚" else "刚刚")
        }
        // The space is always appended, so an empty IP gives "刚刚 " with a trailing space.
        publishInfo.append(" $ip")
        return publishInfo.toString()
    }

    /**
     * Returns true for every double tap, whatever the position.
     */
    class DoubleTapAcceptor : DoubleTapCheckContainer.OnDoubleTapListener {
        override fun onDoubleTap(x: Float, y: Float): Boolean {
            return true
        }
    }

    /**
     * Swaps the static mood image and the Lottie view around playback. On end it shows the image
     * again and runs a 100ms alpha crossfade on both views. On cancel it swaps visibility without
     * any fade.
     */
    class MoodAnimationListener(private val imageView: View, private val animView: NTESLottieView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            ViewUtils.setInvisible(imageView)
            ViewUtils.show(animView)
        }

        override fun onAnimationEnd(animation: Animator) {
            ViewUtils.setInvisible(animView)
            ViewUtils.show(imageView)
            val set = AnimatorSet()
            set.duration = 100
            set.playTogether(
                ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f)
            )
            set.start()
        }

        override fun onAnimationCancel(animation: Animator) {
            ViewUtils.setInvisible(animView)
            ViewUtils.show(imageView)
        }

        /**
         * Repeats need no view changes.
         */
        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    override fun createTopBar(): SectionBuilder {
        // The top bar is built with an empty action block.
        return createReaderProfileBar(this) {

        }
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    /**
     * This and each handler below ignore the clicked view and only call previewTipAction, so every
     * section tap shows the same preview toast.
     */
    private fun onWelreVioClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onCommentRewardClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onCollectionClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onGroupChatClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onCommonLinkClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onLinkCoverClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onVoteClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onScoreRankClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onPrivateChatClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

    private fun onPoiClick(fragment: PublishReaderPreviewFragment, it: View) {
        fragment.previewTipAction()
    }

}

/**
 * Shows the preview-action string resource using the fragment's context, which may be null after
 * detach.
 */
private fun showPreviewToast(fragment: PublishReaderPreviewFragment) {
    ToastUtils.showToastFromRes(fragment.context, ResourceIds.biz_preview_actioin)
}

/**
 * The mood action shows a fixed-text toast saying viewing is not supported in preview mode,
 * instead of the shared resource toast.
 */
private fun onMoodActionClick(fragment: PublishReaderPreviewFragment, it: View) {
    ToastUtils.showToast(fragment.context, "预览模式不支持查看")
}
