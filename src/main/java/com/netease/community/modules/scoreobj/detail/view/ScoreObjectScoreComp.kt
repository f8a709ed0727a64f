/*
 * Renders a score object's rating summary in a TopicScoreView and keeps it current. setData stores
 * the bean in the binding and runs bindScoreView, which wires the tap listeners and picks one of
 * three displays: hidden score, empty score, or full score with star percentages. The data-binding
 * adapter and refresh both go through setData. While the view is attached, it listens on a shared
 * cache key for new score results and re-renders when one arrives for the same object.
 */
package com.netease.community.modules.scoreobj.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import app.databinding.ScoreObjectScoreBinding
import app.listener.ChangeListener
import app.text2.StringUtils
import com.netease.community.biz.topic.view.TopicScoreView
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.support.Support

class ScoreObjectScoreComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChangeListener<Any> {

    val binding = ScoreObjectScoreBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Listeners are rebuilt on every bind and capture the current bean, so each setData makes
     * later taps open the fragment with the newest data.
     */
    private fun bindScoreView(scoreView: TopicScoreView?, infoBean: ScoreObjInfoBean) {
        scoreView?.apply {
            visibility = View.VISIBLE
            scoreCallback = ScoreSelectListener(this, infoBean)
            commentCallback = CommentClickListener(this, infoBean)
            val scoreInfo = infoBean.scoreInfo
            // A scoreSwitch of 2 takes precedence over any counts and hides the score, so no star
            // data is read in that case.
            if (infoBean.scoreSwitch == 2) {
                showInvisibleScore()
            } else if (scoreInfo == null || scoreInfo.scoreCount == 0L) {
                showNothingScore()
            } else {
                //总数统计
                var totalCount: Long = scoreInfo.scoreCount;
                // Falls back to adding up the per-star counts when the stored total is not
                // positive.
                if (totalCount <= 0) {
                    scoreInfo.starList?.let {
                        totalCount += it.sumOf { eachScore -> eachScore.count }
                    }
                }
                //评星占比
                var widths = intArrayOf(0, 0, 0, 0, 0, 0);
                scoreInfo.starList?.let {
                    for (eachLevel in it) {
                        // Index 0 holds the 5-star share and index 5 the level-0 share, and levels
                        // outside 0..5 are skipped. Shares are truncated integer percentages: 7 of
                        // 30 gives 700 / 30 = 23.
                        val width = 5 - eachLevel.level
                        if (width >= 0 && width < widths.size) {
                            widths[width] = when {
                                totalCount > 0 -> ((100 * eachLevel.count) / totalCount).toInt()
                                else -> 0
                            }
                        }
                    }
                }
                //参与人数
                val commentNum = infoBean.joinPersonNum ?: 0L
                //绑定数据
                bindScore(
                    scoreInfo.scoreValue,
                    if (commentNum == 0L) "" else StringUtils.formatCount(commentNum) + "人参与评分",
                    widths,
                    scoreInfo,
                    infoBean.commentSwitch == 2
                )
            }
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("bindScoreObj")
        fun bindScoreObj(view: ScoreObjectScoreComp?, info: ScoreObjInfoBean?) {
            if (info != null && view != null) {
                view.setData(info)
            }
        }
    }

    fun refresh() {
        setData(binding.scoreInfo)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and removed on detach, so the shared cache provider keeps no
        // reference to a detached view.
        Support.getInstance().cacheProvider.addListeners(arrayOf("key_score_object_score_result"), this)
    }

    override fun onDetachedFromWindow() {
        Support.getInstance().cacheProvider.removeListeners(arrayOf("key_score_object_score_result"), this)
        super.onDetachedFromWindow()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if ("key_score_object_score_result" == key && value is ScoreObjInfoBean) {
            // Ignores results for other objects and any non-zero code, so only a successful result
            // for this object re-renders it with the returned bean.
            if (value.scoreObjId == binding.scoreInfo?.scoreObjId && code == 0) {
                setData(value)
            }
        }
    }

    fun setData(info: ScoreObjInfoBean?) {
        if (info == null) {
            return
        }
        // Stored first so that refresh and onListenerChange can later read the bean and its id
        // back from the binding.
        binding.scoreInfo = info
        bindScoreView(binding.scoreView, info)
        binding.executePendingBindings()
    }


}
