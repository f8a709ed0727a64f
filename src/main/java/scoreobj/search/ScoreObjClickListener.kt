/*
 * Callback receiving the ScoreObjInfoBean of a clicked search result, which may be null.
 */
package scoreobj.search

import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean

interface ScoreObjClickListener {
    fun onScoreObjClick(bean: ScoreObjInfoBean?)
}
