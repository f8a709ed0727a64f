/*
 * Derives what a feed card shows from a NewsItemBean, and opens the pages and panels a card leads
 * to. Cover selection takes one source in a fixed order (music photos, then video, then game
 * cover, then plain images). It maps that source's width-to-height ratio to an ImgConfig. Identity
 * getters prefer the recommendation's read agent over the item's user. The visible-range flow
 * builds a selector panel whose handler writes a successfully applied user list back into the
 * VisibleRangeInfo the caller passed in. Column checks compare columnId against fixed ids.
 */
package com.netease.community.biz.feed.common

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeCallback
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeSelectorFragment
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeUpdater
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.common.bean.VerifyInfo
import com.netease.newsreader.common.dialog.CornerDialogHelper
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.card.holder.BaseViewHolder
import app.emoji.EmojiManager
import app.common.listener.ClickListener
import app.res.ResourceIds as StringIds
import app.theme.ThemeManager2

object FeedCardHelper {

    /**
     * Returns the first image's width divided by its height, together with its url. Falls back to
     * defaultRatio and an empty url when there is no first image or its height is 0. For example,
     * 300 by 400 gives 0.75.
     */
    private fun getFirstImageInfo(
        data: NewsItemBean,
        defaultRatio: Float = ImgConfig.TALL.whRatio
    ): ImageUiInfo {
        val first = data.images?.getOrNull(0)
        val width = first?.width ?: 0
        val height = first?.height ?: 0
        return ImageUiInfo(
            if (height != 0) width * 1f / height else defaultRatio,
            first?.url ?: ""
        )
    }

    /**
     * The branch order sets precedence, so an item with both musicInfo and videoInfo is treated as
     * music photos. A ratio below 1 gives TALL and above 1 gives FAT. Exactly 1 gives TALL for
     * music and video but SQUARE for game and plain images. For example, a 1080 by 1920 video
     * cover at 0.5625 is TALL.
     */
    fun getCoverConfig(data: NewsItemBean): ImgUrlWithConfig {
        var isDefaultTall = false
        val ratio: Float
        val url: String?
        if (isMusicPhotos(data)) {
            //音乐图集
            isDefaultTall = true
            val coverInfo = data.musicInfo?.coverInfo
            if (coverInfo != null) {
                ratio = coverInfo.ratio
                url = coverInfo.url
            } else {
                val imageInfo = getFirstImageInfo(data)
                ratio = imageInfo.whRatio
                url = imageInfo.url
            }
        } else if (hasVideoInfo(data)) {
            //视频
            isDefaultTall = true
            val coverInfo = data.videoInfo?.coverInfo
            if (coverInfo != null) {
                ratio = coverInfo.ratio
                url = coverInfo.url ?: ""
            } else {
                // hasVideoInfo has already found videoInfo non-null in this branch, so these
                // assertions hold.
                ratio = data.videoInfo!!.videoRatio
                url = data.videoInfo!!.cover ?: ""
            }
        } else if (isElreVanWithCover(data)) {
            //游戏卡片
            val coverInfo = data.gameInfo!!.coverInfo
            // isElreVanWithCover has already checked that gameInfo and its coverInfo are non-null.
            ratio = coverInfo!!.ratio
            url = coverInfo.url
        } else {
            //常规图集
            val imageInfo = getFirstImageInfo(data)
            ratio = imageInfo.whRatio
            // When the first image's url is turned to null by emptyToNull, one of two fixed
            // fallback images is used, chosen by the current dark-mode setting.
            url = imageInfo.url.emptyToNull() ?: if (ThemeManager2.getInstance().isDarkMode)
                "https://img1.cdn.example/2025/0912/a731c58f78ab4556b41c5bf81a44ebd0.png"
            else
                "https://img1.cdn.example/2025/0912/3e60c3aef9bd4f57b6107c40fff15d14.png"
        }
        val uiConfig: ImgConfig = when {
            ratio < 1 -> {
                ImgConfig.TALL
            }
            ratio > 1 -> {
                ImgConfig.FAT
            }
            else -> {
                if (isDefaultTall) ImgConfig.TALL else ImgConfig.SQUARE
            }
        }
        return ImgUrlWithConfig(url, uiConfig)
    }

    fun getPvCountInfo(
        data: NewsItemBean
    ): NegativeFeedbackCount {
        // Only PC_REC or HOME_SEARCH items that are the user's own get the flag true. A missing
        // pvCount still gives 0 with true, while every other item gets 0 with false.
        return if ((data.columnId == "PC_REC" || data.columnId == "HOME_SEARCH") && data.isMine) {
            NegativeFeedbackCount(data.recommendInfo?.pvCount
                ?: 0, true)
        } else {
            NegativeFeedbackCount(0, false)
        }
    }

    fun getFirstTagText(
        data: NewsItemBean?
    ): String? {
        return data?.tagList?.getOrNull(0)?.text
    }

    /**
     * Sets the view's ellipsize on every call, so a reused TextView never keeps the previous
     * item's mode: combined titles clear it and single titles truncate at the end. recTitle wins
     * over title and is used without emoji replacement. Without it, concateTitle is appended to
     * the first 10 characters of the emoji-processed title; for example, "abcdefghijkl" and "X"
     * give "abcdefghij...X".
     */
    fun buildTitleText(
        textView: TextView,
        data: NewsItemBean
    ): CharSequence {
        return if (!TextUtils.isEmpty(data.recTitle)) {
            if (!TextUtils.isEmpty(data.concateTitle)) {
                textView.ellipsize = null
                "${data.recTitle}...${data.concateTitle}"
            } else {
                textView.ellipsize = TextUtils.TruncateAt.END
                // Non-null here because TextUtils.isEmpty returns true for null.
                data.recTitle!!
            }
        } else {
            if (!TextUtils.isEmpty(data.concateTitle)) {
                textView.ellipsize = null
                val title = EmojiManager.getInstance().replaceEmojiSpans(SpannableStringBuilder(data.title ?: ""))
                title.subSequence(0, minOf(10, title.length)).toString() + "..." + data.concateTitle
            } else {
                textView.ellipsize = TextUtils.TruncateAt.END
                EmojiManager.getInstance().replaceEmojiSpans(SpannableStringBuilder(data.title ?: ""))
            }
        }
    }

    /**
     * Falls back to getNickName, so the order is read agent remark, read agent nick, user nick,
     * then the empty string.
     */
    fun getNickRemarkOrNick(data: NewsItemBean?): String {
        return data?.recommendInfo?.readAgent?.nickRemark?.emptyToNull()
            ?: getNickName(data)
    }

    /**
     * The user head is not passed through emptyToNull, unlike the user nick in getNickName. Only a
     * null user head falls through to the empty string.
     */
    fun getAvatarUrl(data: NewsItemBean?): String {
        return data?.recommendInfo?.readAgent?.head?.emptyToNull()
            ?: data?.user?.head
            ?: ""
    }

    /**
     * Same precedence as getAvatarUrl: the read agent value through emptyToNull first, then the
     * user's value as it is.
     */
    fun getUserIdText(data: NewsItemBean?): String {
        return data?.recommendInfo?.readAgent?.userId?.emptyToNull()
            ?: data?.user?.userId
            ?: ""
    }

    fun getNickName(data: NewsItemBean?): String {
        return data?.recommendInfo?.readAgent?.nick?.emptyToNull()
            ?: data?.user?.nick?.emptyToNull()
            ?: ""
    }

    /**
     * Reads only the read agent, with no fallback to the item's user. It is null whenever
     * recommendInfo or readAgent is absent.
     */
    fun getFirstVerifyInfo(data: NewsItemBean?): VerifyInfo? {
        return data?.recommendInfo?.readAgent?.firstVerifyInfo
    }

    fun isAnonymous(data: NewsItemBean): Boolean {
        return data.anonymous == 1
    }

    fun isElreVanWithCover(data: NewsItemBean): Boolean {
        return data.skipType == "elreVan" && data.gameInfo != null
                && data.gameInfo?.coverInfo != null
    }

    /**
     * Any one of four signals is enough. An item whose only signal is a photosCover that survives
     * emptyToNull still takes the music branch of getCoverConfig.
     */
    fun isMusicPhotos(data: NewsItemBean): Boolean {
        return (data.draftType == "musicPhotos")
                || (data.skipType == "recMusicPhotos")
                || data.musicInfo != null
                || data.photosCover.emptyToNull() != null
    }

    fun hasVideoInfo(data: NewsItemBean): Boolean {
        return data.videoInfo != null
    }

    fun openDetail(context: Context, data: NewsItemBean, holder: BaseViewHolder<Any>?) {
        AppRouter.openNewsItemTarget(context, data, holder)
    }

    /**
     * Opens the profile for profileUserId, passing docid and a fixed source label.
     */
    fun openProfile(context: Context, data: NewsItemBean) {
        AppRouter.openOwnProfile(
            context,
            data.profileUserId,
            data.docid,
            "信息流列表"
        )
    }

    /**
     * context must be a FragmentActivity, because its fragment manager hosts the panel. A null
     * visibleRangeInfo leaves the selector's range and users null.
     */
    fun showVisibleRangeSelector(
        context: Context,
        skipId: String,
        visibleRangeInfo: VisibleRangeInfo?,
        basicPos: Int,
        data: NewsItemBean
    ) {
        val selector = VisibleRangeSelectorFragment().apply {
            this.rangeType = visibleRangeInfo?.visibleRange
            this.selectedUsers = visibleRangeInfo?.selectedUserList
            // The handler keeps visibleRangeInfo so that a successful update can be written back
            // into the caller's object.
            this.selectCallback = VisibleRangeSelectHandler(skipId, visibleRangeInfo, data, context)
        }
        PagePanelHelper.newPanel(
            (context as FragmentActivity).supportFragmentManager,
            selector
        )
    }

    /**
     * Connects the selector's callbacks to VisibleRangeUpdater for the one item identified by
     * skipId.
     */
    private class VisibleRangeSelectHandler(
        private val skipId: String,
        private val visibleRangeInfo: VisibleRangeInfo?,
        private val data: NewsItemBean,
        private val context: Context
    ) : VisibleRangeCallback {

        override fun selectRange(range: Int, selectUser: List<SimpleUserInfo>?) {
            // The updater's lambda reports whether the change succeeded. Only a true result
            // replaces the stored user list.
            VisibleRangeUpdater.setVisibleRange(skipId, range, selectUser) {
                updateSelectedUsers(visibleRangeInfo, selectUser, it)
            }
        }

        private fun updateSelectedUsers(
            visibleRangeInfo: VisibleRangeInfo?,
            selectUser: List<SimpleUserInfo>?,
            updateState: Boolean
        ) {
            if (updateState) {
                visibleRangeInfo?.selectedUserList = selectUser
            }
        }

        /**
         * Every range is offered as selectable.
         */
        override fun isRangeEnabled(range: Int): Boolean = true

        override fun handleRangeClick(range: Int, clickToDo: (() -> Unit)?) {
            // Range 1, or a tip type other than TYPE_COLLECTION, proceeds at once. Otherwise the
            // change waits for the user to confirm the dialog.
            if (range == 1 || data.tipInfo?.type != NewsItemBean.TipInfo.TYPE_COLLECTION) {
                clickToDo?.invoke()
            } else {
                // clickToDo is invoked only from the first listener passed here, and that listener
                // then returns false. The second listener is null.
                CornerDialogHelper.showCornerDialog(
                    context as FragmentActivity,
                    Core.context().getString(StringIds.biz_detail_visiblerange_change_title),
                    Core.context().getString(StringIds.biz_detail_visiblerange_change_title_sub),
                    Core.context().getString(StringIds.confirm),
                    Core.context().getString(StringIds.cancel),
                    { clickToDo?.invoke();false },
                    null
                )
            }
        }

    }

    /**
     * Passed as the positive listener of the violation dialog. Its onClick always returns false.
     */
    private class ViolateDialogClickListener : ClickListener {
        override fun onClick(view: View): Boolean {
            return false
        }
    }

    fun showViolateDialog(
        context: Context,
        visibleRangeInfo: VisibleRangeInfo
    ) {
        // Title and subtitle come from visibleRangeInfo's violation fields. Loading and the close
        // button are both turned off.
        val violate = StandardCornerDialog.newBuilder()
            .setTitle(visibleRangeInfo.visibleRangeViolateTitle)
            .setPositiveText("我知道了")
            .setNeedLoading(false)
            .setSubtitle(visibleRangeInfo.visibleRangeViolateDescription).setContentWrapContent(true)
            .setPositiveListener(ViolateDialogClickListener())
            .setShowCloseButton(false)
            .create()
        // create() may return null. In that case nothing is shown. context must be a
        // FragmentActivity.
        violate?.showInActivity(context as FragmentActivity)
    }

    /**
     * Covers five fixed column ids. HOME_SEARCH, which getPvCountInfo accepts, is not among them.
     */
    fun isKnownFeedColumn(data: NewsItemBean): Boolean {
        return data.columnId == "HOME_FOLLOW"
                || data.columnId == "HOME_DISCOVER"
                || data.columnId == "HIVE_DETAIL"
                || data.columnId == "PC_FAV"
                || data.columnId == "PC_REC"
    }

    fun isHomeFollowColumn(data: NewsItemBean): Boolean {
        return data.columnId == "HOME_FOLLOW"
    }

    /**
     * HOME_FOLLOW also matches here, so an item can satisfy both this check and
     * isHomeFollowColumn. These three ids are a subset of isKnownFeedColumn.
     */
    fun isDiscoveryColumn(data: NewsItemBean): Boolean {
        return data.columnId == "HOME_FOLLOW"
                || data.columnId == "HOME_DISCOVER"
                || data.columnId == "HIVE_DETAIL"
    }
}
