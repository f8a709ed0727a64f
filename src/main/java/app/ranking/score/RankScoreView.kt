/*
 * Contract for a view that shows rank score info: set data, attach two click listeners, and clear.
 */
package app.ranking.score

import android.view.View
import com.netease.community.biz.square.bean.RankScoreObjectInfo

interface RankScoreView {
    fun setData(info: RankScoreObjectInfo?)
    fun setWriteCommentClick(listener: View.OnClickListener)
    fun setRateStarAreaClick(listener: View.OnClickListener)
    fun clear()
}
