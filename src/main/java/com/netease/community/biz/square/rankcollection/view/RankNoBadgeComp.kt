/*
 * Shows a rank number through a binding fed by bindRank or the rankNum/rankType adapter. The
 * companion also holds static helpers for the number's background colour, text size and icon: the
 * colour and icon helpers single out ranks 1 to 3, and the text-size adapter shrinks the text as
 * the number gains digits.
 */
package com.netease.community.biz.square.rankcollection.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.databinding.RankNoBadgeBinding
import com.netease.community.biz.square.bean.RankInfo
import theme.ThemeManager
import app.res.ColorRes2 as ColorRes
import app.res.DrawableIds

/**
 * 榜单的数字
 */
class RankNoBadgeComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):FrameLayout(context, attrs, defStyleAttr) {



    val binding:RankNoBadgeBinding = RankNoBadgeBinding.inflate(LayoutInflater.from(context) , this , true)


    /**
     * A null rank becomes 0 and a null ranking type 1; bindRankNum never passes squareStyle, so
     * the XML adapter always sets showBadge to false.
     */
    fun bindRank(rankNum: Int? , rankingType: Int? , squareStyle:Boolean? = false){
        binding.setRank(rankNum ?: 0)
        binding.setBadgeStyle(rankingType ?: 1)
        binding.setShowBadge(squareStyle ?: false)
        binding.executePendingBindings()
    }

    companion object{

        // Binding adapters

        @JvmStatic
        @BindingAdapter("rankNum" , "rankType")
        fun bindRankNum(view: RankNoBadgeComp? , rankNum: Int? , rankingType :Int?){
            view?.bindRank(rankNum , rankingType)
        }

        @JvmStatic
        @BindingAdapter("bindRankNumBg")
        fun bindRankNumBg(view: View? , rankNum: Int?){
            view ?: return
            // The colour comes from rankNumberColor, so ranks 1 to 3 each get their own background
            // and all others share one.
            ThemeManager.getInstance().setViewBackground(view , rankNumberColor(rankNum))
        }


        @JvmStatic
        @BindingAdapter("bindRankNumTextSize")
        fun bindRankNumTextSize(view:TextView? , rankNum: Int?){
            view ?: return
            val number = rankNum ?: 0
            // Sized by digit count: 5 gives 12sp, 42 gives 10sp, and 100 or more gives 8sp; null
            // and negatives land in the 12sp case.
            val textSize = if (number >= 100) {
                8f
            } else if (number >= 10) {
                10f
            } else {
                12f
            }
            view.setTextSize(COMPLEX_UNIT_SP , textSize)
        }

        @JvmStatic
        fun isHotRank(rankingType: Int?):Boolean{
            // Only RANKING_TYPE_HOT counts as hot; null and every other value do not.
            return rankingType != null && rankingType == RankInfo.RANKING_TYPE_HOT
        }

        @JvmStatic
        fun rankNumberIcon(rankNum: Int? , rankingType:Int?):Int{
            val isHotRank = isHotRank(rankingType)
            // Null counts as 0, which like any non-positive rank returns -1 instead of a drawable
            // id; every rank from 4 up shares one background icon.
            return when(rankNum?: 0){
                1 -> if (isHotRank) DrawableIds.rank_number_icon_hot_1 else DrawableIds.rank_number_icon_1
                2 -> if (isHotRank) DrawableIds.rank_number_icon_hot_2 else DrawableIds.rank_number_icon_2
                3 -> if (isHotRank) DrawableIds.rank_number_icon_hot_3 else DrawableIds.rank_number_icon_3
                in (4 .. Int.MAX_VALUE) -> DrawableIds.rank_number_icon_bg
                else -> -1
            }
        }

        fun rankNumberColor(rankNum: Int?):Int{
            return when(rankNum?: 0){
                1 -> ColorRes.biz_rank_number_color_1
                2 -> ColorRes.biz_rank_number_color_2
                3 -> ColorRes.biz_rank_number_color_3
                else -> ColorRes.milk_black99
            }
        }
    }
}
