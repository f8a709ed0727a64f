/*
 * Shows a tip bar pairing a sender and a receiver, each with an avatar and nickname, plus an SVGA
 * animation for the gift. The constructor inflates the layout and caches the child views. bind
 * then fills those views, starts the animation load, applies theme colours and wires taps to
 * profile pages. Every cached view is nullable and used only through safe calls, so a layout
 * without one of the ids just skips that part.
 */
package com.netease.newsreader.common.gift

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.propresource.PropResourceResolver
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.AppRouter
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.biz.RewardProp.DownloadFileBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import giftuser.GiftUserInfo
import theme.ThemeManager
import java.io.FileInputStream

/**
 * 打赏成功提示栏
 */
class DiamondGiftTipView(context: Context) : FrameLayout(context) {
    /**
     * Set once in init by findViewById, like the fields below; stays null if the inflated layout
     * has no view with that id.
     */
    private var fromUserAvatar: NTESImageView2? = null

    private var fromUserNick: TextView? = null

    private var toUserAvatar: NTESImageView2? = null

    private var toUserNick: TextView? = null

    private var actionText: TextView? = null

    private var userContainer: View? = null

    private var svgaImage: SVGAImageView? = null

    init {
        View.inflate(context, LayoutRes2.news_diamond_gift_tip, this)
        fromUserAvatar = findViewById(ViewIds.diamond_gift_tip_from_user_avatar)
        fromUserNick = findViewById(ViewIds.diamond_gift_tip_from_user_nick)
        toUserAvatar = findViewById(ViewIds.diamond_gift_tip_to_user_avatar)
        toUserNick = findViewById(ViewIds.diamond_gift_tip_to_user_nick)
        actionText = findViewById(ViewIds.diamond_gift_tip_action)
        userContainer = findViewById(ViewIds.diamond_gift_tip_user_container)
        svgaImage = findViewById(ViewIds.diamond_gift_svga)
    }

    /**
     * Looks colours up through ThemeManager on each call, so a later bind picks up the current
     * theme; the user container gets a new rounded background built from a 46dp size.
     */
    private fun applyThemeColors() {
        ThemeManager.getInstance().run {
            setTextColor(fromUserNick, ColorRes2.milk_black33)
            setTextColor(toUserNick, ColorRes2.milk_black33)
            setTextColor(actionText, ColorRes2.milk_black99)
            userContainer?.background = GradientUtils.createRoundBackground(
                    ColorRes2.milk_background_FF,
                    ScreenUtils.dp2pxInt(46f),
            )
        }
    }

    /**
     * Finds the gift's local file and picks the dark-mode or light variant. It decodes the file
     * and, only on success, sets and starts the animation. An invalid bean, an empty path, a parse
     * error or any thrown exception leaves the current drawable unchanged.
     */
    private fun loadSvgaGift(id: String?) {
        try {
            val bean: DownloadFileBean? = PropResourceResolver.getSmallPropFile(id)
            if (DataUtils.valid(bean)) {
                // The !! depends on DataUtils.valid having already rejected a null bean.
                val path = bean!!.getDownloadFilePath(ThemeManager.getInstance().isDarkMode())
                if (!TextUtils.isEmpty(path)) {
                    val parser = SVGAParser(context)
                    // The path is also passed as the parser's cache key; the final true asks the
                    // parser to close the FileInputStream itself.
                    parser.decodeFromInputStream(FileInputStream(path), path!!, object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            val drawable = SVGADrawable(videoItem)
                            svgaImage?.setImageDrawable(drawable)
                            svgaImage?.startAnimation()
                        }

                        override fun onError() {
                        }
                    }, true)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Accepts null users and giftId: nicknames are then cleared, and null values go to loadImage
     * and openProfile.
     */
    fun bind(fromUser: GiftUserInfo?, toUser: GiftUserInfo?, giftId: String?) {
        fromUserAvatar?.loadImage(fromUser?.avatarUrl())
        fromUserNick?.text = fromUser?.nickname()
        toUserAvatar?.loadImage(toUser?.avatarUrl())
        toUserNick?.text = toUser?.nickname()
        // Colours are applied after the content is set, so each bind restyles the bar.
        loadSvgaGift(giftId)
        applyThemeColors()
        // Avatar and nickname of each user open the same profile. Each bind replaces these
        // listeners, so they always use the users from the latest call.
        fromUserAvatar?.setOnClickListener {
            AppRouter.openProfile(context, fromUser?.userId())
        }
        fromUserNick?.setOnClickListener {
            AppRouter.openProfile(context, fromUser?.userId())
        }
        toUserAvatar?.setOnClickListener {
            AppRouter.openProfile(context, toUser?.userId())
        }
        toUserNick?.setOnClickListener {
            AppRouter.openProfile(context, toUser?.userId())
        }
    }
}
