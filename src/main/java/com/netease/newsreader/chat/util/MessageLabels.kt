/*
 * Defines the fixed set of text tokens paired with drawables, each sized to 14.4 dp converted to
 * pixels once, when the object is first used.
 */
package com.netease.newsreader.chat.util

import app.res.DrawableIds
import com.netease.newsreader.support.utils.sys.ScreenUtils

object MessageLabels {
    private val iconSize = ScreenUtils.dp2px(14.4F).toInt()

    private val diamondLabel = MessageIconLabel(
        "[钻石]", DrawableIds.biz_im_message_label_diamond_icon, iconSize, iconSize)

    private val expiredDiamondLabel = MessageIconLabel(
        "[过期钻石]", DrawableIds.biz_im_message_label_expired_diamond_icon, iconSize, iconSize)

    val labels = arrayOf(diamondLabel, expiredDiamondLabel)
}
