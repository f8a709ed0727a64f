/*
 * Binds one feed item into a staggered card: title, cover image, author row, like control and a
 * tip row. It also acts as a CardHolder whose playback is an animated WebP cover plus the game tag
 * view's own animation. bindCover starts the image load, and every drawable the image view
 * receives goes to handleDrawable. handleDrawable spots multi-frame WebP covers, halts them,
 * caches their first frame as a still and reports readiness through the finish listener. play,
 * resetFrame, isPlaying and isEligible then act on that cached state. Cover swaps the holder makes
 * itself pass through setCoverDrawable or setCoverBitmap so handleDrawable skips them. A
 * follow-status listener lives only while the view is attached, and detaching also stops playback.
 */
package com.netease.community.biz.feed.common

import analytics.GalaxyReporter
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.card.holder.BaseViewHolder
import app.data.ListItemEventCell
import app.databinding.FeedItemBinding
import app.listener.ChangeListener
import app.res.DrawableIds
import res.AppLayouts
import app.res.ResourceIds
import app.thumb.ImageUrlBuilder
import app.touch.ExpandedTouchDelegate
import app.touch.ViewUtils
import app.viper.ActionDispatcher
import feed.cardplayer.CardHolder
import glide.mediastore.ImageSession
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.netease.cm.core.Core
import com.netease.cm.core.call.Priority
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.module.image.internal.DecodeFormat
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.pc.feed.favorite.FavoriteDalvetixProvider
import com.netease.community.biz.dalvetix.DalveTixMaskView
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setTextOrGone
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.DrawableChangeListener
import com.netease.newsreader.support.Support
import feed.callback.ExposureTagKeys
import newslist.TextSpanUtils
import dalvetix.DalvetixTopProvider

/**
 * Inflates layout_staggered_img_item_holder through the base holder; data2 is the bound
 * NewsItemBean that tip, key and click logic read.
 */
open class FeedItemViewHolder(
    dispatcher: ActionDispatcher?,
    feedVM: FeedViewModel?,
    parent: ViewGroup
) : BaseFeedViewHolder<FeedItemBinding>(
    dispatcher,
    feedVM,
    parent,
    AppLayouts.layout_staggered_img_item_holder
), CardHolder {
    // Set while the holder itself swaps the cover, so the drawable listener ignores that change
    private var isSettingDrawable = false

    /**
     * Receives every drawable set on binding.img, both from image loads and from the holder's own
     * swaps, which handleDrawable filters out through isSettingDrawable.
     */
    private val drawableListener = DrawableChangeListener { drawable ->
        handleDrawable(drawable)
    }

    init {
        // The same listener is installed again on each bindCover, so one listener serves every
        // item the holder is reused for.
        binding.img.setImageDrawableListener(drawableListener)
        binding.gameTagView.setCoverView(binding.img)
    }

    /**
     * Last cover config applied. bindCover compares by identity, so ratio, cut type and relayout
     * are applied only when a different config object arrives.
     */
    private var imgConfig: ImgConfig? = null

    /**
     * Non-null only after handleDrawable has accepted a WebpDrawable with more than one frame;
     * reset on every bind.
     */
    private var webpDrawable: WebpDrawable? = null
    private var isAnimatedCover = false
    /**
     * True once a displayable cover exists. Non-WebP URLs count as ready at bind time, while WebP
     * URLs wait for handleDrawable.
     */
    private var coverReady = false
    private var finishListener: (() -> Unit)? = null
    /**
     * Set by play and cleared when a run ends, fails or is reset. The post in handleDrawable
     * leaves a running drawable alone while this is set.
     */
    private var isPlayingRequested = false
    /**
     * Private ARGB_8888 copy of the first WebP frame, shown as a still between plays.
     */
    private var cachedFrame: Bitmap? = null
    /**
     * True while the cover shows cachedFrame instead of the WebpDrawable; play swaps the drawable
     * back in before starting.
     */
    private var isFrameShown = false
    private var animationCallback: Animatable2Compat.AnimationCallback? = null
    /**
     * Window width is read once, on the first cover bind, and reused for every later item.
     */
    private val windowWidth = lazy {
        ScreenUtils.getWindowWidthWithCache(context2)
    }

    /**
     * Reacts only to follow-status events carrying a FollowResultBean for this card's author.
     * bindTipInfo then changes the row only if the tip type is TYPE_RECOMMEND_FOLLOW.
     */
    private val followStatusListener = ChangeListener<Any> { viewKey, position, type, obj ->
        if (viewKey == "key_follow_status_changed" && obj is FollowResultBean) {
            if (obj.followUserId == data2.profileUserId) {
                data2.followStatus = obj.followStatus
                bindTipInfo(data2)
            }
        }
    }

    open fun bindTitle(data: NewsItemBean) {
        // setTextOrGone hides the title view when the built text with its voice span is empty.
        binding.title.setTextOrGone(
            TextSpanUtils.addVoiceSpan(
                binding.title.context,
                SpannableStringBuilder(FeedCardHelper.buildTitleText(binding.title, data)),
                data.voiceInfo,
                true
            )
        )
    }

    /**
     * Rebinding always resets the previous item's animation state before loading, so a reused
     * holder never keeps another item's WebP drawable or frame.
     */
    private fun bindCover(data: NewsItemBean) {
        val cfg = FeedCardHelper.getCoverConfig(data)
        val img = binding.img
        // Identity, not equality: an equal but new config object still triggers a relayout.
        if (cfg.config !== imgConfig) {
            img.setWHRatio(cfg.config.whRatio)
            img.cutType(cfg.config.cutType)
            img.requestLayout()
        }
        imgConfig = cfg.config
        resetCoverState()
        // Non-WebP covers are treated as ready immediately. For WebP, handleDrawable decides once
        // the drawable arrives and sees whether it is animated.
        coverReady = !isWebpUrl(cfg.imgUrl)
        img.setImageDrawableListener(drawableListener)
        try {
            when {
                URLUtil.isNetworkUrl(cfg.imgUrl) -> {
                    // Decode box for half-width cards. Example: 1080 px window gives width 360;
                    // whRatio 0.75 gives height 480. Without a config the ratio is 1 and height
                    // equals width.
                    val width = getCoverWidth() / 3
                    val ratio = imgConfig?.whRatio ?: 1f
                    val height = (width / ratio).toInt()
                    val isWebp = isWebpUrl(cfg.imgUrl)
                    // WebP keeps its original URL, presumably so it can arrive as a WebpDrawable.
                    // Other URLs ask for a thumbnail as wide as the window with unbounded height.
                    val url = if (isWebp) {
                        cfg.imgUrl
                    } else {
                        ImageUrlBuilder.buildThumbUrl(cfg.imgUrl, getCoverWidth(), Integer.MAX_VALUE)
                    }
                    // Full-width cards pass Int.MIN_VALUE for both dimensions instead of the
                    // third-width box. WebP loads skip the memory-cache step of the loader
                    // strategy.
                    val builder = img.buildOption(ImageSession(context), url, false)
                        .size(if (isFullWidth()) Int.MIN_VALUE else width, if (!isFullWidth()) height else Int.MIN_VALUE)
                        .decodeFormat(DecodeFormat.PREFER_RGB_565)
                        .priority(Priority.HIGH)
                        .loaderStrategy(if (isWebp) LoaderStrategy.DISK_NET else LoaderStrategy.MEMORY_DISK_NET)
                    builder.display(img)
                }
                // Local content and file URIs load through the Uri builder, sized the same way
                // only when full width.
                cfg.imgUrl.startsWith("content://") || cfg.imgUrl.startsWith("file://") -> {
                    val builder = img.buildOptionFromUri(ImageSession(context), Uri.parse(cfg.imgUrl), false)
                    if (isFullWidth()) builder.size(Int.MIN_VALUE, Int.MIN_VALUE)
                    builder.display(img)
                }
                else -> {
                    // Anything that is neither a network URL nor a content or file URI goes to
                    // loadImage unchanged.
                    img.loadImage(cfg.imgUrl, true)
                }
            }
        } catch (e: Exception) {
            // Load errors are only printed, and the cover state stays as resetCoverState left it
            // (coverReady as set above).
            e.printStackTrace()
        }
    }

    /**
     * For other tip types this changes nothing, so the container keeps whatever visibility
     * bindTipTag gave it.
     */
    private fun bindTipInfo(data: NewsItemBean) {
        val tiptype = data.tipInfo
        // Acts only for TYPE_RECOMMEND_FOLLOW: status 1 is followed, 2 is mutual, and anything
        // else hides the tip.
        if (tiptype != null && tiptype.type == NewsItemBean.TipInfo.TYPE_RECOMMEND_FOLLOW) {
            binding.tipTagContainer.setVisible(true)
            when (data.followStatus) {
                1 -> {
                    binding.sourceImage.loadImageByResId(DrawableIds.biz_followed_icon)
                    binding.timeText.text = context2.getString(ResourceIds.biz_follow_status_followed)
                }
                2 -> {
                    binding.sourceImage.loadImageByResId(DrawableIds.biz_mutual_follow_icon)
                    binding.timeText.text = context2.getString(ResourceIds.biz_follow_status_mute)
                }
                else -> binding.tipTagContainer.setVisible(false)
            }
        }
    }

    private fun bindTipTag() {
        // Cleared first so a previous item's game title does not survive into a branch that never
        // sets one.
        binding.gameTagView.reset()
        // Shown for any non-null tip type; individual branches may hide it again, and unknown
        // types hide it in the else branch.
        binding.tipTagContainer.setVisible(data2.tipInfo?.type != null)
        binding.tagDesc.setVisible(false)
        // Holders are reused and TYPE_LOCATION can switch timeText to a weighted layout, so
        // wrap_content is restored first.
        resetTimeTextLayout()
        when (data2.tipInfo?.type) {
            NewsItemBean.TipInfo.TYPE_COLLECTION -> {
                binding.sourceImage.loadImageByResId(DrawableIds.biz_collection_update_icon)
                binding.timeText.text = context2.getString(ResourceIds.biz_collection_update)
            }

            NewsItemBean.TipInfo.TYPE_COMMENT_REWARD -> {
                binding.sourceImage.loadImageByResId(DrawableIds.biz_comment_reward_icon)
                // An empty or null server title falls back to the local comment-reward label.
                binding.timeText.text = data2.tipInfo?.title.emptyToNull() ?: context2.getString(ResourceIds.biz_comment_reward_tag)
            }

            NewsItemBean.TipInfo.TYPE_DRAW_PRIZE -> {
                binding.sourceImage.loadImageByResId(DrawableIds.biz_draw_prize_icon)
                binding.timeText.text = data2.tipInfo?.title.emptyToNull() ?: context2.getString(ResourceIds.biz_draw_prize_tag)
            }

            NewsItemBean.TipInfo.TYPE_RECOMMEND_FOLLOW -> {
                bindTipInfo(data2)
            }

            NewsItemBean.TipInfo.TYPE_LOCATION -> {
                val tagTxt = data2.locationInfo?.poiInfo?.name
                if (!tagTxt.isNullOrEmpty()) {
                    binding.tipTagContainer.setVisible(true)
                    binding.sourceImage.loadImageByResId(DrawableIds.biz_location_info_tag)
                    binding.timeText.text = tagTxt

                    // Distance is shown only when the viewer is not the author and the location
                    // scene is enabled.
                    if (ProfileManager.getProfile().userId != FeedCardHelper.getUserIdText(data2)
                        && SceneConfig.LOCATION_PUBLISH_CONTENT.enable
                    ) {
                        if (!data2.locationInfo?.distance.isNullOrEmpty()) {
                            val distanceTag = " | ${data2.locationInfo?.distance}"
                            binding.tagDesc.text = distanceTag
                            binding.tagDesc.setVisible(true)
                            (binding.timeText.layoutParams as LinearLayout.LayoutParams).apply {
                                width = 0
                                weight = 1f
                                binding.timeText.layoutParams = this
                            }
                        }
                    }
                } else {
                    binding.tipTagContainer.setVisible(false)
                }
            }
            // TYPE_REC_GAME hides the tip row and puts the title on the game tag view.
            NewsItemBean.TipInfo.TYPE_REC_GAME -> {
                binding.tipTagContainer.setVisible(false)
                binding.gameTagView.setTitle(data2.tipInfo?.title)
            }
            NewsItemBean.TipInfo.TYPE_RECOMMEND_REASON -> {
                // Unlike the other branches, the icon here is a remote image taken from the tip
                // itself.
                binding.sourceImage.loadImage(data2.tipInfo?.icon)
                binding.timeText.text = data2.tipInfo?.title
            }
            else -> binding.tipTagContainer.setVisible(false)
        }
    }

    /**
     * stopCoverAnimation runs before webpDrawable is dropped, because it needs the drawable
     * reference to unregister the callback.
     */
    private fun resetCoverState() {
        stopCoverAnimation()
        webpDrawable = null
        isAnimatedCover = false
        coverReady = false
        isPlayingRequested = false
        cachedFrame = null
        isFrameShown = false
    }

    @Suppress("UNCHECKED_CAST")
    private fun onItemClick(view: View) {
        // Passes this holder to openItem typed as BaseViewHolder<Any>; the unchecked cast is
        // suppressed.
        openItem(data2, this as BaseViewHolder<Any>)
    }

    private fun stopCoverAnimation() {
        // Only unregisters the callback; it does not stop the drawable. Callers stop it
        // separately.
        val callback = animationCallback ?: return
        animationCallback = null
        webpDrawable?.unregisterAnimationCallback(callback)
    }

    private fun getCoverWidth(): Int {
        return windowWidth.value
    }

    private fun isWebpUrl(url: String): Boolean {
        // Query and fragment are stripped before the suffix check, so "a/b.WEBP?w=1" and
        // "c.webp#x" both count as WebP.
        return url.substringBefore('?').substringBefore('#').endsWith(".webp", ignoreCase = true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Support.getInstance().cacheProvider.addListener(
            "key_follow_status_changed",
            followStatusListener
        )
    }

    /**
     * Listener removal and resetFrame(true) stop playback and put the still frame back before the
     * base detach runs.
     */
    override fun onDetachedFromWindow() {
        Support.getInstance().cacheProvider.removeListener(
            "key_follow_status_changed",
            followStatusListener
        )
        this.resetFrame(true)
        super.onDetachedFromWindow()
    }

    open fun setupItemClick() {
        itemView.setOnClickListener { onItemClick(it) }
    }

    private fun invokeFinishListener() {
        finishListener?.invoke()
    }

    private fun onUserInfoClick(data: NewsItemBean, view: View) {
        NTLog.i("StaggeredItemHolder", "userInfoContainer clicked")
        FeedCardHelper.openProfile(context2, data)
    }

    private fun isScheduledBlocked(data: NewsItemBean): Boolean {
        // A scheduled item shows a toast and returns true, which the like control uses to block
        // its action.
        if (data.isScheduledIng) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_schedule_release_prise_tip)
        }
        return data.isScheduledIng
    }

    /**
     * Offsets are summed from the target up through each ancestor, stopping at itemView. If
     * itemView is not an ancestor, the walk breaks and no delegate is set. Example: target at
     * (20,30) inside a child at (100,400), 48×48, with 8dp equal to 24 px, gives the area
     * (96,406)-(168,502). The right edge is not expanded. Each call replaces itemView's single
     * touch delegate.
     */
    fun applyTouchDelegate(target: View) {
        // 计算view到item view的实际左上角位置
        val area = Rect()
        var parent = target
        // 逐层计算view到根布局的位移
        while (parent !== itemView) {
            val rect = Rect()
            parent.getHitRect(rect)
            area.left += rect.left
            area.top += rect.top

            if (parent.parent is View) {
                parent = parent.parent as View
            } else {
                break
            }
        }

        // 改造view的点击区域范围。 View在自己坐标系内，因此right/bottom应当为目标view的宽/高
        if (parent === itemView) {
            area.right = area.left + target.width
            area.bottom = area.top + target.height

            //由左、上、下扩展热区大小
            val space = DensityUtils.dp2px(8f).toInt()
            area.left -= space
            area.top -= space
            area.bottom += space
            this.itemView.touchDelegate = ExpandedTouchDelegate(area, target)
        }
    }

    private fun handleDrawable(drawable: Drawable?) {
        // Changes made by setCoverDrawable or setCoverBitmap are the holder's own and must not
        // reset the cover state.
        if (isSettingDrawable) return
        val drawable2 = drawable as? WebpDrawable
        // Only multi-frame WebP counts as an animated cover; a single-frame WebP takes the plain
        // path below.
        if (drawable2 != null && drawable2.frameCount > 1) {
            stopCoverAnimation()
            // One loop per play, so onAnimationEnd fires and the still frame can be restored.
            drawable2.loopCount = 1
            if (drawable2.isRunning) {
                drawable2.stop()
            }
            webpDrawable = drawable2
            isAnimatedCover = true
            coverReady = true
            // The finish listener is called the moment the animated cover is ready and halted.
            invokeFinishListener()
            isFrameShown = false
            // Copied only if the first frame exists and is not recycled. Otherwise there is no
            // still, and showCoverFrame does nothing.
            cachedFrame = drawable2.firstFrame?.takeIf { !it.isRecycled }?.copy(Bitmap.Config.ARGB_8888, false)
            // Replaces the drawable with the still through setCoverBitmap, so this method is not
            // re-entered.
            this.showCoverFrame()
            // If the drawable starts running after this point while no play was requested and it
            // is still current, it is stopped on the next loop pass.
            binding.img.post {
                if (isPlayingRequested || webpDrawable !== drawable2 || drawable2.isRunning.not()) return@post
                drawable2.stop()
            }
            return
        }
        // A plain drawable arriving after an animated one, or a null, clears all animated state,
        // including coverReady.
        if (webpDrawable != null) {
            resetCoverState()
        }
        // The first non-null drawable marks the cover ready and calls the finish listener once per
        // bind.
        if (drawable != null && !coverReady) {
            coverReady = true
            invokeFinishListener()
        }
    }

    open fun openItem(data: NewsItemBean, holder: BaseViewHolder<Any>) {
        FeedCardHelper.openDetail(context2, data, holder)
        // The click is reported after the detail screen is opened.
        reportListItemExposure()
    }

    override fun isPlaying(): Boolean {
        val isBinderAnimating = binding.gameTagView.isAnimating
        // A WebP run counts only if it was requested; otherwise the answer is whether the game tag
        // view is animating.
        if (isPlayingRequested && webpDrawable?.isRunning == true) return true
        return isBinderAnimating
    }

    override fun setFinishListener(listener: (() -> Unit)?) {
        finishListener = listener
    }

    override fun play() {
        val drawable = webpDrawable
        // Before the animated drawable exists, only the request is recorded and the game tag
        // animation starts; handleDrawable does not start the WebP later.
        if (drawable == null) {
            isPlayingRequested = true
            notifyPlayStarted()
            return
        }

        this.stopCoverAnimation()
        drawable.loopCount = 1
        // The still is showing, so the real drawable must be back on the view before it can
        // animate visibly.
        if (isFrameShown) {
            isFrameShown = false
            setCoverDrawable(drawable)
        }
        if (drawable.isRunning) {
            drawable.stop()
        }

        // Registered before starting so the end of the single loop is always observed. On end the
        // still returns and the request clears.
        animationCallback = object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                stopCoverAnimation()
                showCoverFrame()
                isPlayingRequested = false
            }
        }.also {
            drawable.registerAnimationCallback(it)
        }
        isPlayingRequested = true
        try {
            drawable.startFromFirstFrame()
        } catch (e: RuntimeException) {
            stopCoverAnimation()
            isPlayingRequested = false
            NTLog.e("StaggeredItemHolder", "play animated cover failed: ${e.message}")
            return
        }
        notifyPlayStarted()
    }

    protected open fun notifyPlayStarted() {
        binding.gameTagView.startAnimation()
    }

    protected open fun notifyPlayStopped() {
        binding.gameTagView.stopAnimation()
    }

    open fun isFullWidth() : Boolean {
        return false
    }

    /**
     * docid, or recommendId when docid is empty; null when both are empty.
     */
    override fun getCardKey(): String? {
        return data2.docid.emptyToNull() ?: data2.recommendId.emptyToNull()
    }

    override fun isEligible(): Boolean {
        // An animated cover is always eligible. Otherwise the cover must be ready and the game tag
        // view must have playable content.
        if (isAnimatedCover && webpDrawable != null) return true
        if (!coverReady) return false
        return binding.gameTagView.hasPlayableContent()
    }

    override fun resetFrame(resetToFirstFrame: Boolean) {
        val drawable = webpDrawable
        // Captured before stopCoverAnimation clears the callback; a pending callback counts as an
        // active WebP run even if not running yet.
        val hasWebpAnimation = drawable?.isRunning == true || animationCallback != null
        val hasBinderAnimation = binding.gameTagView.isAnimating
        isPlayingRequested = false
        this.stopCoverAnimation()
        if (hasWebpAnimation && drawable?.isRunning == true) {
            drawable.stop()
        }
        // When nothing was playing, no stop notice is sent and the cover is left as it is.
        if (!hasWebpAnimation && !hasBinderAnimation) return

        notifyPlayStopped()
        if (resetToFirstFrame) {
            showCoverFrame()
        }
    }

    private fun showCoverFrame() {
        // Does nothing without a cached frame, when it is recycled, or when it is already shown.
        val frame = cachedFrame ?: return
        if (frame.isRecycled || isFrameShown) return
        isFrameShown = true
        setCoverBitmap(frame)
    }

    private fun setCoverDrawable(drawable: Drawable) {
        // Flag raised around the write and cleared in finally, so a throwing setter cannot leave
        // handleDrawable muted.
        isSettingDrawable = true
        try {
            binding.img.setImageDrawable(drawable)
        } finally {
            isSettingDrawable = false
        }
    }

    private fun setCoverBitmap(bitmap: Bitmap?) {
        isSettingDrawable = true
        try {
            binding.img.setImageBitmap(bitmap)
        } finally {
            isSettingDrawable = false
        }
    }

    private fun resetTimeTextLayout() {
        (binding.timeText.layoutParams as LinearLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            weight = 0f
            binding.timeText.layoutParams = this
        }
    }

    private fun reportListItemExposure() {
        // Reports only when the convert view carries a ListItemEventCell tag; otherwise nothing is
        // sent.
        getConvertView().getTag(ExposureTagKeys.LIST_ITEM_EVENT_CELL)?.let {
            if (it is ListItemEventCell) {
                GalaxyReporter.reportListItemClickSimple(it)
            }
        }
    }

    override fun getUseCase(): NegativeFeedbackHandler? {
        val columnId = data2.columnId
        return when {
            // PC_REC gets a provider only for the user's own items; other PC_REC items fall
            // through to null.
            columnId == "PC_REC" && data2.isMine -> {
                DalvetixTopProvider()
            }

            columnId == "PC_FAV" -> {
                FavoriteDalvetixProvider()
            }

            else -> null
        }
    }

    override fun getPrimaryActionView(): View? {
        return binding.avatarImage
    }

    override fun getIndicatorView(): View? {
        return binding.headerLayout
    }

    override fun getMaskView(): DalveTixMaskView? {
        return binding.dalvetixMask
    }

    override fun getItemView2(): View? {
        return binding.img
    }

    override fun getFollowTargetView(): View {
        return binding.img
    }

    /**
     * Cover binding restarts drawable handling for the new item; tip tag and click setup run last,
     * and setupItemClick is open to subclasses.
     */
    override fun onItemBound(data: NewsItemBean) {
        bindTitle(data)
        bindCover(data)
        binding.icVideo.setVisible(FeedCardHelper.hasVideoInfo(data) || FeedCardHelper.isMusicPhotos(data))
        binding.coverImage.loadImage(FeedCardHelper.getAvatarUrl(data))
        binding.summaryText.text = FeedCardHelper.getNickRemarkOrNick(data)
        binding.anonymousTag.setVisible(FeedCardHelper.isAnonymous(data))
        binding.userInfoContainer.setOnClickListener {
            onUserInfoClick(data, it)
        }

        binding.attitudeView.setHint("赞")
        binding.attitudeView.setImageSrc(DrawableIds.biz_list_praise_icon_selector)
        binding.attitudeView.applyData(data)
        binding.attitudeView.setBlockBeforePerform { isScheduledBlocked(data) }
        // Widens the like control's hit area using its current size and position in itemView.
        applyTouchDelegate(binding.attitudeView)

        binding.verifyInfoView.bindVerifyInfo(FeedCardHelper.getFirstVerifyInfo(data))
        ViewUtils.setText(
            binding.likeCountText, FeedCardHelper.getFirstTagText(data), true
        )
        bindTipTag()

        setupItemClick()
    }


}
