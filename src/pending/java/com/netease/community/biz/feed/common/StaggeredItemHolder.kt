/*
 * Binds a news item into a staggered-grid card: cover image, title, author row, like view, tag
 * text, a tip badge and a long-press feedback menu. bindData runs the bind steps in a fixed order
 * and finishes by installing the long-press and item click handlers. Long press either opens a
 * popup or publishes this holder's position to the shared FeedViewModel, whose position observer
 * shows the feedback overlay on the matching holder only. Menu choices go back through a
 * DalveTixCallback that removes or updates the item by dispatching events. Follow-status
 * broadcasts and the position observer are registered in onAttach and removed in onDetach.
 */
package com.netease.community.biz.feed.common

import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.listener.ChangeListener
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.call.Priority
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.module.image.internal.DecodeFormat
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.DensityUtils
import app.R
import com.netease.community.biz.dalvetix.DalveTixMaskView
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.image.utils.ImageUrlUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import android.util.Pair
import databinding.LayoutStaggeredImgItemHolderBinding
import dispatcher.Dispatcher
import event.FeedEvent
import event.HolderEvent
import galaxy.GalaxyTag
import app.binding.DataBindingViewHolder as BaseHolder
import app.net.volley.ResponseListener
import statistics.ChatStatistics
import app.card.holder.BaseViewHolder as CommentViewHolder
import app.touch.ExpandedTouchDelegate
import app.touch.ViewUtils

/**
 * Open so subclasses can change the title, item click, holder-type handling and full-width image
 * sizing; dispatcher and feedVM are nullable, and every use of them is a safe call, so a missing
 * one just skips that action.
 */
open class StaggeredItemHolder(val dispatcher: Dispatcher?, val feedVM: FeedViewModel?, parent: ViewGroup) :
    BaseHolder<NewsItemBean, LayoutStaggeredImgItemHolderBinding>(parent, R.layout.layout_staggered_img_item_holder) {

    /**
     * Last image config applied to the image view, kept so that ratio and cut type are only reset,
     * with a relayout, when the next item's config differs.
     */
    private var imgConfig: ImgConfig? = null
    private val windowWidth: Int by lazy { ScreenUtils.getWindowWidth(context) }

    /**
     * Every attached holder observes the same position value and shows its feedback container only
     * when that value equals its own adapter position, so a single published position opens the
     * overlay on one card.
     */
    private val positionObserver = Observer<Int> {
        ChatUtils.setVisible(dataBinding.feedbackContainer, it == bindingAdapterPosition)
    }

    /**
     * Ignores other keys and payloads, and only acts when the followed user is this item's profile
     * user; it then stores the new status and redraws the follow tip badge.
     */
    private val followStatusListener = ChangeListener<Any> { action, _, _, value ->
        if (action == "key_follow_status_changed" && value is FollowResultBean) {
            if (value.followUserId == data2.profileUserId) {
                data2.followStatus = value.followStatus
                bindTipTag(data2)
            }
        }
    }

    private fun bindImage(bean: NewsItemBean) {
        val coverImg = FeedItemHelper.instance.buildCoverImage(bean)

        dataBinding.img.apply {
            if (coverImg.imgConfig != imgConfig ) {
                setWHRatio(coverImg.imgConfig.whRatio)
                cutType(coverImg.imgConfig.cutType)
                requestLayout()
            }
        }

        // Assigned after the comparison above so that the next bind compares against this item's
        // config.
        imgConfig = coverImg.imgConfig
        try {
            if (URLUtil.isNetworkUrl(coverImg.url)) {

                // Target size assumes a third of the window width, for example 1080 px gives 360
                // wide, and a whRatio of 0.75 gives a height of 360 / 0.75 = 480; a null config
                // falls back to ratio 1, giving a square.
                val displayWidth = windowWidth / 3
                val displayHeight = (displayWidth / (imgConfig?.whRatio ?: 1F)).toInt()

                // Asks for a server-side resize to the full window width, with no height limit.
                val customUrl = ImageUrlUtils.resizeUrl(coverImg.url, windowWidth, Int.MAX_VALUE)

                // When shouldUseFullWidth is true, both dimensions are passed as Int.MIN_VALUE
                // instead of the computed size; otherwise 360 by 480 in the example above.
                dataBinding.img.buildOption(requestManager, customUrl, false)
                    .size(
                        if (shouldUseFullWidth())
                            Int.MIN_VALUE
                        else
                            displayWidth,
                        if (!shouldUseFullWidth())
                            displayHeight
                        else
                            Int.MIN_VALUE
                    )
                    .decodeFormat(DecodeFormat.PREFER_RGB_565)
                    .priority(Priority.HIGH)
                    .display(dataBinding.img)
            } else if (coverImg.url.startsWith("content://") || coverImg.url.startsWith("file://")) {
                // Local URIs are only given an explicit size in full-width mode; otherwise the
                // builder's default sizing applies.
                val builder = dataBinding.img.buildOptionFromUri(requestManager, Uri.parse(coverImg.url), false)
                if (shouldUseFullWidth()) {
                    builder.size(Int.MIN_VALUE, Int.MIN_VALUE)
                }
                builder.display(dataBinding.img)
            } else {
                dataBinding.img.loadImage(coverImg.url, true)
            }
        } catch (e: Exception) {
            // Any exception from URL parsing or image loading is printed and swallowed, so binding
            // continues with the rest of the card.
            e.printStackTrace()
        }
    }

    /**
     * Only acts for tip type 3: followStatus 1 shows the followed badge, 2 shows the mutual badge,
     * and any other value hides the badge container. It is shared by bindData and the
     * follow-status listener.
     */
    private fun bindTipTag(bean: NewsItemBean) {
        if (bean.tipInfo?.type == 3) {
            ChatUtils.setVisible(dataBinding.tipTagContainer, true)
            when (bean.followStatus) {
                1 -> {
                    dataBinding.tipIcon.loadImageByResId(R.drawable.biz_followed_icon)
                    dataBinding.tipText.text = context.getString(R.string.biz_follow_status_followed)
                }
                2 -> {
                    dataBinding.tipIcon.loadImageByResId(R.drawable.biz_mutual_follow_icon)
                    dataBinding.tipText.text = context.getString(R.string.biz_follow_status_mute)
                }
                else -> {
                    ChatUtils.setVisible(dataBinding.tipTagContainer, false)
                }
            }
        }

    }

    /**
     * Long press is enabled only for feed-column items that have feedback options; any existing
     * long-click listener is cleared otherwise, since recycled holders keep their old one.
     */
    private fun bindActions() {
        val dalveTixData = FeedItemTracker.getDalveTixList(data2, data.columnId == "HOME_FOLLOW")

        if (!FeedItemHelper.instance.isFeedColumn(data2) || DataUtils.isEmpty(dalveTixData)) {
            itemView?.setOnLongClickListener(null)
        } else {
            itemView?.setOnLongClickListener {
                // Fake items do not consume the long press.
                if (data2.fake) {
                    return@setOnLongClickListener false
                }
                if(FeedItemHelper.instance.isFollowOrDiscoverColumn(data2)){
                    NegativeFeedbackPopupWindow(context, dataBinding.img, dalveTixData, buildDalveTixCallback(dalveTixData)).show()
                } else {
                    // Other columns use the in-card overlay, driven by the shared position
                    // observer rather than by a popup.
                    feedVM?.setPosition(bindingAdapterPosition)
                }
                true
            }
        }
        // Tapping the mask or the container clears the shared position, which hides the overlay on
        // every holder.
        dataBinding.feedbackMask.setOnClickListener { feedVM?.clearPosition() }
        dataBinding.feedbackContainer.setOnClickListener { feedVM?.clearPosition() }
        dataBinding.dalveTixView.setData(dalveTixData, buildDalveTixCallback(dalveTixData))
    }

    private fun buildDalveTixCallback(dalveTixData: List<DalvetixDataItemBean>): DalveTixMaskView.DalveTixCallback {
        return object : DalveTixMaskView.DalveTixCallback {
            /**
             * Order of handling: null is ignored, then handleHolderType may claim the option, then
             * holder types 2 and 3, then the "hiveRemove" type, and anything else is reported and
             * handled by its type string. Each removal path dispatches REMOVE_DATA with the bean
             * before REMOVE_POSITION with its position.
             */
            override fun onDalvetixSelected(bean: DalvetixDataItemBean?) {
                if(bean == null) return
                if(handleHolderType(bean.holderType)) return
                if (bean.holderType == 2) {
                    feedVM?.showFeedActionMenu(context as FragmentActivity, data2, bindingAdapterPosition) { position, itemBean ->
                        ChatStatistics.trackDalveTix(bean.title, "", itemBean.skipId, itemBean.skipType)
                        dispatcher?.dispatch(FeedEvent.REMOVE_DATA, itemBean)
                        dispatcher?.dispatch(HolderEvent.REMOVE_POSITION, position)
                    }
                } else if (bean.holderType == 3) {
                    feedVM?.submitNegativeFeedback(context as FragmentActivity, data2, bindingAdapterPosition) { position, itemBean ->
                        dispatcher?.dispatch(FeedEvent.REMOVE_DATA, itemBean)
                        dispatcher?.dispatch(HolderEvent.REMOVE_POSITION, position)
                    }
                } else if (TextUtils.equals(bean.type, "hiveRemove")) {
                    feedVM?.showRemoveConfirm(context as FragmentActivity, data2, bindingAdapterPosition) { position, itemBean ->
                        ChatStatistics.trackDalveTix(bean.uiReason, "", itemBean.skipId, itemBean.skipType)
                        ToastUtils.show(
                            Core.context(),
                            Core.context().getString(R.string.biz_hive_content_remove_tip)
                        )
                        dispatcher?.dispatch(FeedEvent.REMOVE_DATA, itemBean)
                        dispatcher?.dispatch(HolderEvent.REMOVE_POSITION, position)
                    }
                } else {
                    // The report result only produces a toast for the "hiveZan" and "hiveCai"
                    // types; errors are ignored.
                    FeedItemTracker.reportDalveTix(data2, bean.title, object : ResponseListener<BaseCodeMsgBean> {
                        override fun onResponse(requestCode: Int, result: BaseCodeMsgBean?) {
                            if(TextUtils.equals(bean.type, "hiveZan") || TextUtils.equals(bean.type, "hiveCai")){
                                ToastUtils.show(Core.context(), result?.msg)
                            }
                        }

                        override fun onErrorResponse(requestCode: Int, error: VolleyError) {
                        }
                    })
                    var type: String
                    var iconSuffix: String
                    // Splits the title at its last slash: "A/b" gives type "A" and iconSuffix "/b"
                    // (the slash is kept), and a title with no slash uses the whole title and an
                    // empty suffix.
                    val i = bean.title.lastIndexOf("/")
                    if(i < 0) {
                        type = bean.title
                        iconSuffix = ""
                    } else {
                        iconSuffix = bean.title.substring(i, bean.title.length)
                        type = bean.title.substring(0, i)
                    }
                    ChatStatistics.trackDalveTix(type, "", data2.skipId, data2.skipType)
                    // "hiveZan" marks the up option and "hiveCai" the down option; every other
                    // type removes the item from the feed and shows a not-interested toast.
                    if(TextUtils.equals(bean.type, "hiveZan")){
                        updateDalvetixData(dalveTixData, false, iconSuffix)
                    } else if (TextUtils.equals(bean.type, "hiveCai")){
                        updateDalvetixData(dalveTixData, true, iconSuffix)
                    } else {
                        dispatcher?.dispatch(FeedEvent.REMOVE_DATA, data2)
                        dispatcher?.dispatch(HolderEvent.REMOVE_POSITION, bindingAdapterPosition)
                        ToastUtils.show(Core.context(), Core.context().getString(R.string.biz_nointrest_tip))
                    }
                }
            }
        }
    }

    // Toggles the "recommended" / "less recommended" titles of the sub-options
    private fun updateDalvetixData(dalveTixData: List<DalvetixDataItemBean?>?, isDown: Boolean, iconSuffix: String){
        dalveTixData?.let {
            val secondLevelItems = ArrayList<DalvetixDataItemBean?>()
            dalveTixData.forEach {
                if(it?.subkeys == null) {
                    secondLevelItems.addAll(emptyList())
                } else {
                    secondLevelItems.addAll(it.subkeys!!)
                }
            }
            secondLevelItems.forEach(){
                if(isDown){
                    if(it?.type == "hiveCai"){
                        it.title = "已减少推荐" + iconSuffix
                    } else if(it?.type == "hiveZan"){
                        it.title = it.title.replace("已推荐", "推荐")
                    }
                }else {
                    if (it?.type == "hiveZan") {
                        it.title = "已推荐" + iconSuffix
                    } else if (it?.type == "hiveCai") {
                        it.title = it.title.replace("已减少推荐", "减少推荐")
                    }
                }
            }
        }
        // Runs even when the list is null, in which case null is stored; it then hides the overlay
        // and asks for this position to be rebound with the updated bean.
        data2.dalveTixDataList = dalveTixData
        feedVM?.clearPosition()
        dispatcher?.dispatch(HolderEvent.UPDATE_ITEM, Pair(bindingAdapterPosition, data2))
    }

    /**
     * Reads the tracking tag stored on convertView and records a click only when it is a
     * GalaxyTag.
     */
    private fun unbindGalaxyTag() {
        val tag = convertView.getTag(R.id.galaxy_tag_1)
        if(tag is GalaxyTag) {
            ChatStatistics.trackItemClick(tag)
        }
    }

    override fun onAttach() {
        super.onAttach()
        // observeForever has no lifecycle owner, so the removal in onDetach is the only thing that
        // stops callbacks to this holder.
        feedVM?.positionData?.observeForever(positionObserver)
        Support.get().listenerManager.addListener("key_follow_status_changed", followStatusListener)
    }

    override fun onDetach() {
        // Unregisters both listeners before the base detach runs.
        feedVM?.positionData?.removeObserver(positionObserver)
        Support.get().listenerManager.removeListener("key_follow_status_changed", followStatusListener)
        super.onDetach()
    }

    open fun bindTitle(data: NewsItemBean) {
        ChatUtils.setText(dataBinding.title, FeedItemHelper.instance.buildTitleSequence(dataBinding.title, data))
    }

    /**
     * The tip badge is first shown whenever tipInfo exists, then configured or hidden by type;
     * actions and click handling are bound last.
     */
    override fun bindData(data: NewsItemBean) {
        super.bindData(data)
        bindImage(data)
        ChatUtils.setVisible(dataBinding.icVideo, FeedItemHelper.instance.isVideo(data) || FeedItemHelper.instance.isMusicPhotos(data))
        bindTitle(data)

        dataBinding.avatar.loadImage(FeedItemHelper.instance.getAvatarUrl(data))
        dataBinding.userName.text = FeedItemHelper.instance.getDisplayName(data)
        ChatUtils.setVisible(dataBinding.anonymousTag, FeedItemHelper.instance.isAnonymous(data))
        dataBinding.userInfoContainer.setOnClickListener {
            NTLog.i("StaggeredItemHolder", "userInfoContainer clicked")
            FeedItemHelper.instance.openUserProfile(context, data)
        }

        dataBinding.attitudeView.setHint("赞")
        dataBinding.attitudeView.setImageSrc(R.drawable.biz_list_praise_icon_selector)
        dataBinding.attitudeView.bind(data)
        // The expanded touch area is computed from the view's current layout position and size.
        setTouchAreaExpanded(dataBinding.attitudeView)
        
        dataBinding.authorVerifyView.setVerifyInfo(FeedItemHelper.instance.getAuthorVerifyInfo(data))

        ViewUtils.setTagText(dataBinding.tagText, FeedItemHelper.instance.getFirstTagText(data), true)
        ChatUtils.setVisible(dataBinding.tipTagContainer, data.tipInfo != null)

        // Types 1 and 2 use built-in icons and strings, 3 depends on follow status, 4 uses the
        // icon and title sent with the item, and unknown types hide the badge.
        when (data.tipInfo?.type) {
            1 -> {
                dataBinding.tipIcon.loadImageByResId(R.drawable.biz_collection_update_icon)
                dataBinding.tipText.text = context.getString(R.string.biz_collection_update)
            }
            2 -> {
                dataBinding.tipIcon.loadImageByResId(R.drawable.biz_comment_reward_icon)
                dataBinding.tipText.text = context.getString(R.string.biz_comment_reward_tag)

            }
            3 -> {
                bindTipTag(data)
            }
            4 -> {
                dataBinding.tipIcon.loadImage(data.tipInfo?.icon)
                dataBinding.tipText.text = data.tipInfo?.title
            }
            else -> {
                ChatUtils.setVisible(dataBinding.tipTagContainer, false)
            }
        }

        bindActions()
        bindItemClick()
    }

    /**
     * The whole card opens the item detail, passing this holder cast to the comment holder type.
     */
    open fun bindItemClick() {
        itemView.setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            openFeedbackDialog(data2, this as CommentViewHolder<Any>)
        }
    }

    /**
     * Adds up hit-rect offsets while walking up the parents until itemView. If the chain ends
     * before reaching itemView, no delegate is set. For example, a 60x30 view at (40,100) inside a
     * parent at (0,200) gives left 40, top 300, right 100 and bottom 330; with 8dp = 24 px, left
     * becomes 16, top 276 and bottom 354, while the right edge is not extended. This replaces any
     * earlier touch delegate on itemView.
     */
    fun setTouchAreaExpanded(view: View) {

        val rect = Rect()

        // Sum up the offsets of the view relative to itemView
        var p: View = view
        while (p != itemView) {
            val tmp = Rect()
            p.getHitRect(tmp)
            rect.left += tmp.left
            rect.top += tmp.top
            if (p.parent !is View) {
                break
            }
            p = p.parent as View
        }
        if (p == itemView) {
            rect.right = rect.left + view.width
            rect.bottom = rect.top + view.height
            val extraSpace = DensityUtils.dp2px(8f).toInt()
            rect.left -= extraSpace
            rect.top -= extraSpace
            rect.bottom += extraSpace
            itemView.touchDelegate = ExpandedTouchDelegate(rect, view)
        }
    }

    /**
     * Opens the detail first, then records the click from the item's tracking tag.
     */
    open fun openFeedbackDialog(newsItemBean: NewsItemBean, holder: CommentViewHolder<Any>) {
        FeedItemHelper.instance.openDetail(context, newsItemBean, holder)
        unbindGalaxyTag()
    }

    /**
     * Returning true stops the menu callback from handling the option further: type 4 dispatches a
     * holder feedback event with holderInfo, and type 5 dispatches a recommend feedback event with
     * the recommendId.
     */
    open fun handleHolderType(holderType: Int): Boolean {
        when (holderType) {
            4 -> {
                dispatcher?.dispatch(HolderEvent.HOLDER_FEEDBACK, holderInfo)
                return true
            }
            5 -> {
                dispatcher?.dispatch(HolderEvent.RECOMMEND_FEEDBACK, data2.recommendId)
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Subclasses returning true make bindImage request images with Int.MIN_VALUE sizes instead of
     * the one-third-width size.
     */
    open fun shouldUseFullWidth(): Boolean {
        return false
    }
}
