/*
 * Stateless helpers that turn a NewsItemBean feed item into display values and open the screens
 * and dialogs that follow from it. The getters read the bean and return a value or a small result
 * object, with no shared state, so they can be called in any order. Name and avatar lookups prefer
 * the recommendation's readAgent over the publishing user, and getDisplayName builds on
 * getDisplayNick. The visible-range methods cast the given Context to FragmentActivity, so they
 * need an activity context.
 */
package com.netease.community.biz.feed.common

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.netease.cm.core.Core
import app.R
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo
import com.netease.community.modules.publishnew.visiblerange.OnVisibleRangeSelectListener
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeChecker
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeSelectorFragment
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.common.bean.VerifyInfo
import theme.ThemeManager

import richtext.CollectionItem

import dialog.OnDialogClickListener

import voice.VoiceTitleHelper

import app.card.holder.BaseViewHolder as CommentViewHolder

import popup.PopupFragmentHelper

/**
 * FeedItem 数据提取与展示逻辑。
 */
object FeedItemHelper {

    /** 是否为「相册」列表（串联相册） */
    fun isMusicPhotos(data: NewsItemBean): Boolean {
        // True when any one of four signals holds: the draft type, the skip type, a non-null
        // musicInfo, or a photosCover that ChatUtils.nullIfEmpty does not turn into null; no
        // single field is required.
        return data.draftType == "musicPhotos" ||data.skipType == "recMusicPhotos" ||
                data.musicInfo!= null ||
                ChatUtils.nullIfEmpty(data.photosCover) != null
    }

    /**
     * 构建封面图 URL 与配置
     */
    fun buildCoverImage(data: NewsItemBean): CoverImageInfo {
        // Album items skip the ratio logic entirely and are always TALL, even when their first
        // image is wide.
        val isMusicPhotos = isMusicPhotos(data)
        if (isMusicPhotos){
            val imagesBean:String?=  data.photosCover?.let { ChatUtils.nullIfEmpty(it) }
            // Fallback order is photosCover, then the first image's url, then an empty string.
            val imageUrl = imagesBean
                ?: data.images?.getOrNull(0)?.url
                ?: ""
            return CoverImageInfo(imageUrl, ImgConfig.TALL)
        }

        var imageUrl: String
        val ratio: Float
        // Video items take both ratio and cover from videoInfo; a null cover becomes an empty URL.
        if (data.videoInfo != null) {
            val videoInfo = data.videoInfo
            ratio = videoInfo.videoRatio
            imageUrl = videoInfo.cover ?: ""
        } else {
            val images = data.images
            val imgInfo = images?.getOrNull(0)
            val width = imgInfo?.width ?: 0
            val height = imgInfo?.height ?: 0
            // A missing image or zero height gives ratio 1 and so SQUARE, which also avoids
            // dividing by zero; e.g. 1080x1920 gives 0.5625 -> TALL, and 1920x1080 gives about
            // 1.78 -> FAT.
            ratio = if (height == 0) 1f else width * 1f / height
            // With no first image, or a first image whose url is null, one of two fixed
            // placeholder URLs is picked by the current dark-mode state.
            imageUrl = imgInfo?.url ?: if (!ThemeManager.getInstance().isDarkMode()) {
                "https://img1.images.example/2025/0912/a731c58f78ab4556b41c5bf81a44ebd0.png"
            } else {
                "https://img1.images.example/2025/0912/3e60c3aef9bd4f57b6107c40fff15d14.png"
            }
        }
        // Ratio is width over height and only exactly 1 is SQUARE; a video's videoRatio is
        // classified the same way as an image ratio.
        val config = when {
            ratio < 1f -> ImgConfig.TALL
            ratio > 1f -> ImgConfig.FAT
            else -> ImgConfig.SQUARE
        }
        return CoverImageInfo(imageUrl, config)
    }

    /**
     * 获取推荐榜相关的浏览量信息与显示控制。
     */
    fun getPvCountInfo(data: NewsItemBean): RecommendPvInfo {
        // The count is reported only for these two columns and only when isMine is true; otherwise
        // shouldDisplay is false and count is forced to 0. A missing recommendInfo also yields 0
        // while shouldDisplay stays true.
        val isRecommendColumn = data.columnId == "PC_REC" ||
                data.columnId == "HOME_SEARCH"
        val shouldDisplay = isRecommendColumn && data.isMine
        val count = if (shouldDisplay) {
            data.recommendInfo?.pvCount ?: 0
        } else {
            0
        }
        return RecommendPvInfo(count, shouldDisplay)
    }

    /**
     * 获取第一个标签文案，没有则返回 null
     */
    fun getFirstTagText(data: NewsItemBean?): String? {
        // A null bean, a null tagList or an empty list all give null.
        return data?.tagList?.getOrNull(0)?.text
    }

    /** 是否为视频（仅 videoInfo 存在，不含 draftType/skipType） */
    fun isVideo(data: NewsItemBean): Boolean {
        return data.videoInfo != null
    }

    /**
     * 构建标题显示内容。
     */
    fun buildTitleSequence(textView: TextView, data: NewsItemBean): CharSequence {
        // Three cases in order: a recTitle wins, then a plain title when concateTitle is empty,
        // otherwise a shortened title joined to concateTitle. Each branch also sets the TextView's
        // ellipsize as a side effect, so pass the TextView that will show the result.
        return when {
            !TextUtils.isEmpty(data.recTitle) -> {
                if (!TextUtils.isEmpty(data.concateTitle)) {
                    // Joined titles are shown without an end ellipsis; the "..." separator is part
                    // of the text itself.
                    textView.ellipsize = null
                    // recTitle is used raw here, without CollectionItem parsing or voice
                    // decoration.
                    data.recTitle + "..." + data.concateTitle
                } else {
                    textView.ellipsize = TextUtils.TruncateAt.END
                    data.recTitle
                }
            }
            TextUtils.isEmpty(data.concateTitle) -> {
                textView.ellipsize = TextUtils.TruncateAt.END
                // A null title becomes an empty builder; the parsed title is then decorated by
                // VoiceTitleHelper using voiceInfo.
                val parsedTitle = CollectionItem.getInstance().parse(SpannableStringBuilder(data.title ?: ""))
                VoiceTitleHelper.buildTitle(
                    textView.context,
                    SpannableStringBuilder(parsedTitle),
                    data.voiceInfo,
                    true
                )
            }
            else -> {
                textView.ellipsize = null
                // The joined result is a plain String, so spans from parsing do not survive. E.g.
                // a 15-character title with concateTitle "X" gives its first 10 characters +
                // "...X"; a 4-character title is kept whole.
                val parsedTitle = CollectionItem.getInstance().parse(SpannableStringBuilder(data.title ?: ""))
                StringBuilder()
                    .append(
                        // 标题最多保留前 10 个字符
                        parsedTitle.subSequence(0, minOf(10, parsedTitle.length)).toString()
                    )
                    .append("...")
                    .append(data.concateTitle)
                    .toString()
            }
        }
    }

    /**
     * 获取展示名称：阅读代理备注 > 阅读代理昵称 > user（发布者）昵称。
     */
    fun getDisplayName(data: NewsItemBean?): String {
        // Falls back to getDisplayNick, so the full order is readAgent nickRemark, readAgent nick,
        // user nick, then an empty string; it never returns null.
        return data?.recommendInfo?.readAgent?.nickRemark?.let { ChatUtils.nullIfEmpty(it) }
            ?: getDisplayNick(data)
    }
    /**
     * 获取头像链接：阅读代理 > user（发布者）
     */
    fun getAvatarUrl(data: NewsItemBean?): String {
        // The user head is taken as is, so an empty user head is returned rather than skipped,
        // unlike the readAgent head.
        return data?.recommendInfo?.readAgent?.head?.let { ChatUtils.nullIfEmpty(it) } ?: (data?.user?.head ?: "")
    }

    /**
     * 获取展示昵称：阅读代理 > user（发布者）
     */
    fun getDisplayNick(data: NewsItemBean?): String {
        // Each readAgent or user nick goes through ChatUtils.nullIfEmpty before the elvis, so only
        // a null result moves on to the next source.
        return data?.recommendInfo?.readAgent?.nick?.let { ChatUtils.nullIfEmpty(it) }
            ?: data?.user?.nick?.let { ChatUtils.nullIfEmpty(it) } ?: ""
    }

    /**
     * 作者身份标识，来自推荐信息 readAgent。
     */
    fun getAuthorVerifyInfo(data: NewsItemBean?): VerifyInfo? {
        // Unlike name and avatar there is no fallback to the user; the result is null when
        // readAgent is absent.
        return data?.recommendInfo?.readAgent?.firstVerifyInfo
    }

    /** 是否匿名 */
    fun isAnonymous(data: NewsItemBean): Boolean {
        // Only the exact value 1 counts as anonymous.
        return data.anonymous == 1
    }

    /**
     * Six column ids count as feed columns; PC_REC and HOME_SEARCH are also the two checked by
     * getPvCountInfo.
     */
    fun isFeedColumn(data: NewsItemBean): Boolean {
        return data.columnId == "HOME_FOLLOW"
                || data.columnId == "HOME_DISCOVER"
                || data.columnId == "PC_FAV"
                || data.columnId == "PC_REC"
                || data.columnId == "HIVE_DETAIL"
                || data.columnId == "HOME_SEARCH"
    }

    fun isFollowColumn(data: NewsItemBean): Boolean {
        return data.columnId == "HOME_FOLLOW"
    }

    /**
     * A subset of isFeedColumn: HOME_FOLLOW, HOME_DISCOVER and HIVE_DETAIL.
     */
    fun isFollowOrDiscoverColumn(data: NewsItemBean): Boolean {
        return data.columnId == "HOME_FOLLOW"
                || data.columnId == "HOME_DISCOVER"
                || data.columnId == "HIVE_DETAIL"
    }

    /**
     * 跳转详情页。
     */
    fun openDetail(context: Context, data: NewsItemBean, experimentParams: CommentViewHolder<Any>?) {
        com.netease.community.biz.AppRouter.openNewsItemTarget(context, data, experimentParams)
    }

    /**
     * 跳转用户主页。
     */
    fun openUserProfile(context: Context, data: NewsItemBean) {
        // profileUserId is passed on unchecked, together with docid and a fixed source label.
        val userId = data.profileUserId
        com.netease.community.biz.AppRouter.openProfileWithSource(context, userId, data.docid, "信息流列表")
    }

    /**
     * 弹出可见范围选择器。
     * @param skipId 可见范围选人请求使用的 ID。
     */
    fun showVisibleRangeSelector(context: Context, skipId: String, info: VisibleRangeInfo?, index: Int, data: NewsItemBean) {
        // The fragment is seeded with the current range and selected users before it is shown;
        // both are null when info is null.
        var fragment = VisibleRangeSelectorFragment();
        fragment.setVisibleRange( info?.visibleRange)
        fragment.setSelectedUserList(info?.selectedUserList)
        fragment.setOnSelectListener( object : OnVisibleRangeSelectListener {
            override fun onConfirm(
                range: Int,
                action: (() -> Unit)?
            ) {

                // 改为非公开范围且提示类型为 2 时，先弹窗确认
                if (range != 1 && data.tipInfo != null && data.tipInfo.type == 2) {
                    // Here action is deferred into the callback passed after the button texts
                    // instead of running at once; a null action does nothing in either branch.
                    com.netease.newsreader.common.dialog.CommonDialogs.showConfirmDialog(
                        context as FragmentActivity,
                        Core.context().getString(R.string.biz_detail_visiblerange_change_title),
                        Core.context().getString(R.string.biz_detail_visiblerange_change_title_sub),
                        Core.context().getString(R.string.confirm),
                        Core.context().getString(R.string.cancel),
                        {
                            action?.invoke()
                            false
                        },
                        null
                    )
                } else {
                    action?.invoke()
                }
            }

            override fun onSelected(
                range: Int,
                list: List<SimpleUserInfo>?
            ) {
                // The new list is stored on info only when the check reports true through its
                // callback; with a null info nothing is kept.
                VisibleRangeChecker.checkSelection(skipId, range, list) { check ->
                    if (check) {
                        info?.selectedUserList = list
                    }
                }
            }

            // Every range is offered as selectable.
            override fun isRangeEnabled(range: Int): Boolean = true
        } )
        // Any Context that is not a FragmentActivity throws ClassCastException here.
        PopupFragmentHelper.show((context as FragmentActivity ).supportFragmentManager,fragment)
    }

    /**
     * 展示可见范围违规提示弹窗。
     */
    fun showVisibleRangeViolateDialog(context: Context, visibleRangeInfo: VisibleRangeInfo) {
        // Title and message come straight from visibleRangeInfo with no fallback text.
        val builder = StandardCornerDialog.builder()
        builder.setTitle( visibleRangeInfo.visibleRangeViolateTitle)
        val dialog = builder
            .setPositiveButtonText("我知道了")
            .setCancelable(false)
            .setMessage( visibleRangeInfo.visibleRangeViolateDescription)
            .setSingleButton(true)
            .setPositiveClickListener(NoOpClickListener())
            .setCanceledOnTouchOutside(false)
            .build()
        // When build() returns null nothing is shown and the FragmentActivity cast is never
        // evaluated.
        dialog?.show( context as FragmentActivity )
    }

    /**
     * Used as the positive-button handler; it performs no action and always returns false.
     */
    class NoOpClickListener : OnDialogClickListener {
        override fun onClick(v: View?): Boolean = false
    }
}
