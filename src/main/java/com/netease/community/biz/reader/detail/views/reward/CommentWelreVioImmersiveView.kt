/*
 * Shows a comment card's lottery info in an immersive layout. bind hides the view when the info is
 * null. Otherwise it has WelreVioHelper fill in the prize and status views, and it keeps the
 * string that updateStatus returns in galaxyTag. statusGalaxyTag exposes galaxyTag read-only.
 */
package com.netease.community.biz.reader.detail.views.reward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.CommentWelreVioBinding
import app.welrevio.WelreVioHelper
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.newsreader.common.base.view.ThemeLinearLayout

/**
 * 评论区卡片的抽奖信息，信息不全时[CommentWelreVioImmersiveView]不可见
 */
class CommentWelreVioImmersiveView(context: Context, attrs: AttributeSet?) : ThemeLinearLayout(context, attrs) {

    /**
     * Inflated and attached to this layout at construction, so the child views exist before any
     * bind.
     */
    private var binding: CommentWelreVioBinding = CommentWelreVioBinding.inflate(LayoutInflater.from(context), this, true)

    var mCommentReward: WelreVioInfo? = null

    /**
     * Starts empty; a bind with null info hides the view but keeps the previous tag.
     */
    var galaxyTag: String? = ""

    val statusGalaxyTag: String?
        get() = galaxyTag

    fun bind(welreVioInfo: WelreVioInfo?, recommendId: String?) {
        // 1.判断是否需要显示
        if (welreVioInfo == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // run returns its last expression, so newTag is the result of updateStatus.
        val newTag = WelreVioHelper.run {
            // The binding names the layout's draw_prize_title hintText, draw_prize_count titleText
            // and draw_prize_status_tip countText.
            showPrizes(welreVioInfo, binding.hintText, binding.titleText)
            updateStatus(welreVioInfo, binding.countText, binding.countDownView)
        }
        this@CommentWelreVioImmersiveView.galaxyTag = newTag
    }
}
