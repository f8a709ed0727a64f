/*
 * A list row view that inflates a fixed layout, caches its child views once in init, then fills
 * them from a reward record whenever setUserInfo is called. Taps on the record container open the
 * bound user's profile, and each new bind overwrites the stored record and the click listener.
 */
package com.netease.community.modules.comment.reward

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import res.AppLayouts as LayoutIds
import app.res.ViewIds
import app.text2.TimeUtils
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.view.image.NTESImageView2

class CommentRewardUserItemView(
    context: Context?,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * The click listener reads this field when tapped, so the most recently bound record decides
     * which profile opens.
     */
    private var userInfo:CommentRewardUserInfo? = null
    private var avatarView: NTESImageView2? = null
    private var nameView: TextView? = null
    private var timeView: TextView? = null
    private var giftIconView: NTESImageView2? = null
    private var giftNumView: TextView? = null
    private var valueView:TextView? = null

    init {
        inflate(context, LayoutIds.comment_reward_user_list_item,this)
        avatarView = findViewById(ViewIds.iv_avatar)
        nameView = findViewById(ViewIds.user_name)
        timeView = findViewById(ViewIds.time)
        giftIconView = findViewById(ViewIds.gift_icon)
        giftNumView = findViewById(ViewIds.gift_num)
        valueView = findViewById(ViewIds.gift_value)
    }

    fun setUserInfo(userInfo: CommentRewardUserInfo?){
        this.userInfo = userInfo
        giftIconView?.loadImage(userInfo?.giftIcon)
        nameView?.text = userInfo?.nick
        // A null record or null time falls back to the current moment.
        timeView?.text = TimeUtils.formatRelative(userInfo?.rewardTime ?: System.currentTimeMillis())
        avatarView?.loadImage(userInfo?.head)
        giftNumView?.text = this.userInfo?.giftCount?.toString()
        // The amount is kept in hundredths: 1234 becomes 12.34, and null shows 0.00.
        val rewardAmount = userInfo?.rewardAmount?: 0L
        val formatStr = String.format("%.2f", rewardAmount / 100f) // 保留两位小数
        valueView?.text = "可"+ "提现" + formatStr + "元"
        findViewById<View>(ViewIds.record_container).setOnClickListener {
            AppRouter.openProfile(context, this.userInfo?.userId)
        }
    }

    companion object
}
