/*
 * Custom FrameLayout that inflates its own layout and fills it from a BrileNiaItemBean: an icon
 * and ranking name, a hint line built from participant and scored-object counts, and an optional
 * block describing the attached score object. The rounded background is set once at construction.
 * setData can be called repeatedly and rewrites text, colours and visibility on each call. A null
 * bean leaves the current content as it was.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import app.databinding.BrileNiaListBinding
import app.res.ColorRes2
import app.text2.StringUtils
import app.util.res.dpToPxRounded
import com.netease.community.biz.square.brilenia.BrileNiaItemBean
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.chat.util.setVisible

@StabilityInferred(parameters = 0)
class BrileNiaComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){
    val binding = BrileNiaListBinding.inflate(LayoutInflater.from(context),this,true)

    init {

        // Solid fill with a 7dp corner radius, converted to pixels for the current density.
        binding.bottomLayout.background = GradientUtils.createSolidDrawable(ColorRes2.bee_BG_FF, 7.dpToPxRounded())

    }

    fun setData(relatedItemBean: BrileNiaItemBean?){
        relatedItemBean?: return
        binding.avatarImage.loadImage(relatedItemBean.icon)
        binding.nameText.text = relatedItemBean.rankingName

        // Each count gives a formatted, suffixed string only when it is above zero; a null or zero
        // count gives an empty string, e.g. null participants and 5 objects leave only the object
        // text.
        var joinPersonNum = if((relatedItemBean.joinPersonNum?:0L)>0)StringUtils.formatCount(relatedItemBean.joinPersonNum?:0L) +"人参与" else ""
        var scoreObjNum = if((relatedItemBean.scoreObjCount?:0L)>0)StringUtils.formatCount(relatedItemBean.scoreObjCount?:0L) +"个评分对象" else ""
        binding.hintText.visibility=View.VISIBLE
        // When both strings are present they are joined with two spaces; when neither is, the hint
        // line is hidden rather than left empty.
        if(!TextUtils.isEmpty(joinPersonNum) && !TextUtils.isEmpty(scoreObjNum)){
            binding.hintText.text ="$joinPersonNum  $scoreObjNum"
        }else if(!TextUtils.isEmpty(joinPersonNum)){
            binding.hintText.text =joinPersonNum
        }else if(!TextUtils.isEmpty(scoreObjNum)){
            binding.hintText.text =scoreObjNum
        }else{
            binding.hintText.visibility=View.GONE
        }


        if(relatedItemBean?.scoreObjInfo != null){
            binding.contentLayout.setVisible(true)
            // A positive rank becomes e.g. "No.3"; a missing or zero rank leaves the label blank.
            var ranking = if(relatedItemBean.scoreObjInfo?.rankingNum?:0>0) "No."+ relatedItemBean.scoreObjInfo?.rankingNum else ""
            binding.scoreText.text = ranking
            binding.rankText.text = relatedItemBean.scoreObjInfo?.scoreObjName
            binding.rateDoneView.renderScore("", relatedItemBean.scoreObjInfo?.scoreValue?:0F,true,false)

            // Ranks up to 10 take the yellow colour and higher ranks Black33, e.g. 3 is yellow and
            // 15 is not; a missing rank counts as 0 and so also takes yellow.
            if( relatedItemBean.scoreObjInfo?.rankingNum?:0<=10){
                binding.scoreText.setThemeTextColorResId(ColorRes2.bee_Medium_Yellow)
            }else{
                binding.scoreText.setThemeTextColorResId(ColorRes2.bee_Black33)
            }

            binding.rateText.text =relatedItemBean.scoreObjInfo?.uiScoreText()
            // Style 1 hides the title and shows the score text at 10sp, normal weight, in Black33;
            // every other style shows the title and uses 12sp bold text in Black3D.
            if(relatedItemBean.scoreObjInfo?.scoreStyle == 1){
                binding.titleText.visibility =View.GONE
                binding.rateText.setTextSize(10F)
                binding.rateText.setThemeTextColorResId(ColorRes2.bee_Black33)
                binding.rateText.setFontTypefaceStyle(Typeface.NORMAL)
            }else{
                binding.titleText.visibility =View.VISIBLE
                binding.rateText.setThemeTextColorResId(ColorRes2.bee_Black3D)
                binding.rateText.setTextSize(12F)
                binding.rateText.setFontTypefaceStyle(Typeface.BOLD)
            }


            // A scoreSwitch of 2 hides the rank label and header and shows the more text in their
            // place.
            if(relatedItemBean.scoreObjInfo?.scoreSwitch == 2){
                binding.scoreText.visibility=View.GONE
                binding.headerLayout.visibility = View.GONE
                binding.moreText.visibility =View.VISIBLE
            }

        }else{
            binding.contentLayout.setVisible(false)
        }
    }

}
