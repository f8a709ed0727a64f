/*
 * Renders one row of a gift-wall record list: the other user's avatar, name and relative time, the
 * gift icon and count, and a source line saying where the gift came from. The layout is inflated
 * and its child views are cached once in init. bindDetail then stores the GiftBean and fills the
 * views, and the private click handlers read that stored bean when a tap happens, so they act on
 * whatever was bound last. The source line's text, arrow and click target are chosen from
 * itemType, then bizType, then contentType.
 */
package com.netease.community.biz.gift.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.netease.community.biz.AppRouter
import com.netease.community.biz.gift.bean.GiftBean
import com.netease.community.modules.video.VideoNavigator
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.text2.TimeUtils

class GiftWallDetailItemView constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) :
    RelativeLayout(context, attrs) {

    companion object {}

    /**
     * Last bean passed to bindDetail. Every click handler reads its user or content info at click
     * time, so it stays null until the first bind.
     */
    private var giftBean: GiftBean? = null

    private var avatarView: NTESImageView2? = null

    private var userNameView: TextView? = null

    private var timeView: TextView? = null

    private var giftIconView: NTESImageView2? = null

    private var giftNumView: TextView? = null

    private var giftSourceView: TextView? = null

    init {
        View.inflate(context, LayoutRes2.gift_wall_detail_record_list_item, this)
        avatarView = findViewById(ViewIds.iv_avatar)
        userNameView = findViewById(ViewIds.user_name)
        timeView = findViewById(ViewIds.time)
        giftIconView = findViewById(ViewIds.gift_icon)
        giftNumView = findViewById(ViewIds.gift_num)
        giftSourceView = findViewById(ViewIds.gift_source)
    }


    /*头像点击*/
    private fun onAvatarClick(v: View) {
        // Opens the profile of the record's user. bindDetail wires this to the whole record
        // container, not only to the avatar.
        AppRouter.openProfile(context, giftBean?.userInfo?.userId)
    }

    /**
     * Used as the click target for private-message gifts, so a tap on their source line does
     * nothing.
     */
    private fun onEmptyClick(v: View) {

    }

    private fun onSkipUrlClick(v: View) {
        val url = giftBean?.contentInfo?.skipUrl
        // Opens a link only when skipUrl is non-empty. This matches the bizType 4 branch, which
        // shows the arrow only for a non-empty URL.
        if (!TextUtils.isEmpty(url)) {
            AppRouter.openUrl(context, url)
        }
    }

    /*笔记跳转*/
    private fun onContentIdClick(v: View) {
        AppRouter.openReaderDetail(context, giftBean?.contentInfo?.contentId)
    }

    /*互动内容跳转*/
    private fun onRecContentClick(v: View) {
        // Goes to the same destination as onContentIdClick; it is the handler bound for
        // contentType elreVan.
        AppRouter.openReaderDetail(context, giftBean?.contentInfo?.contentId)
    }

    /*跳转视频*/
    private fun onVideoClick(v: View) {
        VideoNavigator.openVideoById(context, giftBean?.contentInfo?.contentId)
    }

    /*跳转到链接*/
    private fun onSkipLinkClick(v: View) {
        // Bound for recMusicPhotos content, which is opened by its URL rather than by contentId.
        AppRouter.openUrl(context, giftBean?.contentInfo?.skipUrl)
    }


    fun bindDetail(detailData: GiftBean?, isSend: Boolean?) {
        this.giftBean = detailData

        giftIconView?.loadImage(detailData?.giftIcon)
        // Prefers nickRemark and falls back to nick when emptyToNull turns the remark into null.
        userNameView?.text = detailData?.userInfo?.nickRemark.emptyToNull() ?: detailData?.userInfo?.nick
        // A missing timestamp is formatted as the current time.
        timeView?.text = TimeUtils.formatRelative(
            detailData?.timestamp ?: System.currentTimeMillis()
        )
        avatarView?.loadImage(detailData?.userInfo?.head)
        // Example: a giftNum of 3 shows x3, and a null count shows x0.
        giftNumView?.text = "x" + (this.giftBean?.giftNum ?: 0)

        // 礼物区域点击事件
        findViewById<View>(ViewIds.record_container).setOnClickListener {
            onAvatarClick(it)
        }

        // itemType 1 rows have no source line. Returning here skips every bizType branch below and
        // leaves the source view's text and listener as they were.
        if (this.giftBean?.itemType == 1) {
            giftSourceView?.visibility = View.GONE;
            return;
        }

        if (this.giftBean?.bizType == 2) {
            // A null isSend counts as not sent, so the label uses the received wording.
            val action = if (isSend == true) {
                "送出礼物"
            } else {
                "收到礼物"
            }
            giftSourceView?.text = "私信" + action
            giftSourceView?.visibility = View.VISIBLE
            giftSourceView?.setOnClickListener {
                onEmptyClick(it)
            }
            // Clears any arrow left from an earlier bind, because private-message rows have
            // nothing to open.
            giftSourceView?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            return
        } else if (this.giftBean?.bizType == 4) {
            val title = this.giftBean?.contentInfo?.contentTitle;
            giftSourceView?.text = "状态：" + title
            giftSourceView?.visibility = View.VISIBLE
            giftSourceView?.setOnClickListener {
                onSkipUrlClick(it)
            }
            // The arrow appears only when there is a URL for onSkipUrlClick to open.
            val skipUrlValue: String? = this.giftBean?.contentInfo?.skipUrl
            if (!TextUtils.isEmpty(skipUrlValue)) {
                giftSourceView?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    DrawableIds.common_arrow_black99,
                    0
                )
            } else {
                giftSourceView?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }

            return;
        }


        // Reaching this point means bizType is neither 2 nor 4. The view is shown and given an
        // arrow up front, and the final else hides it again for unknown content types.
        giftSourceView?.visibility = View.VISIBLE


        giftSourceView?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            DrawableIds.common_arrow_black99,
            0
        )

        val noSupport = "笔记："
        val support = "笔记 | 悬赏评论："
        var title = noSupport
        // bizType 3 switches the prefix to the reward-comment label. Every other bizType keeps the
        // plain note prefix.
        if (this.giftBean?.bizType == 3) {
            title = support
        }
        val contentType = this.giftBean?.contentInfo?.contentType
        // Each known contentType shows contentTitle when it is non-empty and otherwise a bracketed
        // placeholder. For example, recVideo with an empty title shows the prefix followed by the
        // video placeholder.
        if (contentType == "recImg") {
            val value = this.giftBean?.contentInfo?.contentTitle
            if (!TextUtils.isEmpty(value)) {
                giftSourceView?.text = title + value
            } else {
                giftSourceView?.text = title + "「图片」"
            }

            // 图片互动
            giftSourceView?.setOnClickListener {
                onContentIdClick(it)
            }
        } else if (contentType == "elreVan") {
            val value = this.giftBean?.contentInfo?.contentTitle
            if (!TextUtils.isEmpty(value)) {
                giftSourceView?.text = title + value
            } else {
                giftSourceView?.text = title + "「互动内容」"
            }
            giftSourceView?.setOnClickListener {
                onRecContentClick(it)
            }
        } else if (contentType == "recVideo") {
            val value = this.giftBean?.contentInfo?.contentTitle
            if (!TextUtils.isEmpty(value)) {
                giftSourceView?.text = title + value
            } else {
                giftSourceView?.text = title + "「视频」"
            }
            giftSourceView?.setOnClickListener {
                onVideoClick(it)
            }
        } else if (contentType == "recMusicPhotos") {
            // 音乐
            val value = this.giftBean?.contentInfo?.contentTitle
            if (!TextUtils.isEmpty(value)) {
                giftSourceView?.text = title + value
            } else {
                giftSourceView?.text = title + "「音乐图集」"
            }
            giftSourceView?.setOnClickListener {
                onSkipLinkClick(it)
            }
        } else {
            // An unrecognised or null contentType hides the line, even though the arrow was
            // already set above.
            giftSourceView?.visibility = View.GONE
        }
    }
}
