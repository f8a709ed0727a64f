/*
 * Fills one score-object search row from a ScoreObjInfoBean: its name, its score or negative text,
 * a closed-score label and the participant count. Views are looked up by id on each bind. The
 * visibility of the score, no-score, closed and count views is set on every bind, so reused rows
 * carry no state from earlier items.
 */
package scoreobj.search

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.text2.StringUtils
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.common.base.view.MyTextView
import glide.mediastore.ImageSession

class ScoreObjSearchViewHolder (requestManager: ImageSession?, parent: ViewGroup?) : BaseViewHolder<ScoreObjInfoBean>(requestManager, parent, LayoutRes2.biz_score_obj_search_item_layout) {

    override fun setData2(itemData: ScoreObjInfoBean?) {
        super.setData2(itemData)
        if(itemData == null){
            return
        }
        val itemTitle = findView(ViewIds.item_title) as? TextView
        itemTitle?.text = itemData.scoreObjName

        val itemTitleScore = findView(ViewIds.item_title_score) as? MyTextView
        // scoreStyle 0 shows the numeric value with the 分 suffix, and every other style shows
        // negativeText.
        itemTitleScore?.text = if (itemData.scoreStyle == 0) {
            "${itemData.scoreValue}分"
        } else {
            itemData.negativeText.toString()
        }
        // Only style 1 gets the smaller normal-weight text; every other style, including 0, gets
        // 13 bold.
        if(itemData.scoreStyle == 1){
            itemTitleScore?.textSize = 12f
            itemTitleScore?.setFontTypefaceStyle(Typeface.NORMAL)
        }else{
            itemTitleScore?.textSize = 13f
            itemTitleScore?.setFontTypefaceStyle(Typeface.BOLD)
        }

        val itemTitleScoreClose = findView(ViewIds.item_title_score_close) as? TextView
        // The closed label is rebuilt from the string resource on every bind.
        itemTitleScoreClose?.text = "（" + Core.context().getString(ResourceIds.biz_close_score) + ")"

        // A null count is taken as zero, which hides the count view; e.g. 1200 shows the formatted
        // count followed by 人参与.
        val joinPersonNum = itemData.joinPersonNum?:0L
        if(joinPersonNum > 0L){
            ViewUtils.show(findView(ViewIds.item_join_person_num))
            val itemJoinPersonNum = findView(ViewIds.item_join_person_num) as? TextView
            itemJoinPersonNum?.text = "${StringUtils.formatCount(joinPersonNum)}人参与"
        }else{
            ViewUtils.setGone(findView(ViewIds.item_join_person_num))
        }
        // scoreSwitch 为 2 时评分已关闭
        ViewUtils.setVisible(findView(ViewIds.item_title_no_score),itemData.scoreSwitch != 2 && (itemData.scoreCount?:0L) <= 0L)
        // With scoring open, exactly one of the no-score and score views shows, chosen by whether
        // scoreCount (null taken as 0) is above zero; e.g. scoreCount 3 shows the score.
        ViewUtils.setVisible(findView(ViewIds.item_title_score),itemData.scoreSwitch != 2 && (itemData.scoreCount?:0L) > 0L)

        // When scoreSwitch is 2, both score views are hidden and only the closed label shows.
        ViewUtils.setVisible(findView(ViewIds.item_title_score_close),itemData.scoreSwitch == 2)

    }

}
