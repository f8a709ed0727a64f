/*
 * Tab bar for a ranking detail page that switches between the Score and Comment tabs and keeps an
 * attached ViewPager in step with them. Label clicks, pager page changes and direct calls all go
 * through selectTab. selectTab stores the tab, pushes it into the binding, moves the pager,
 * toggles the two topic tabs, and reports a page-name event when the tab actually changes. Pager
 * positions map to DetailTabType ordinals, so page 0 is Score and page 1 is Comment. Binding
 * adapters let layouts feed RankInfo into the bar and colour its labels by selection.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import analytics.GalaxyReporter
import analytics.GalaxyTracker
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.ViewPager
import app.databinding.RankDetailTabBinding2
import app.res.ColorRes2
import com.netease.cm.core.Core
import com.netease.community.biz.font.FontScaleConstants
import com.netease.community.biz.font.FontScaleUtil
import com.netease.community.biz.square.bean.RankInfo
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
class RankDetailTabComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener{

    var binding: RankDetailTabBinding2?=null

    private var rankingId: String ?= ""
    /**
     * Starts on Score; bindData pushes the current value into the binding, so binding new data
     * keeps the selected tab.
     */
    private var tabType: DetailTabType = DetailTabType.Score
    init {
        binding = RankDetailTabBinding2.inflate(LayoutInflater.from(context),this,true)

        binding?.rankDescText?.setOnClickListener(this)
        binding?.rankValueText?.setOnClickListener(this)
        binding?.rankTagText?.setOnClickListener(this)
        binding?.rankNameText?.setOnClickListener(this)
    }

    fun bindData(data:RankInfo?){
        data ?: return
        this.rankingId = data.rankingId
        binding?.setRankInfo(data)
        binding?.setDetailTabType(tabType)
        binding?.executePendingBindings()
    }


    /**
     * Each assignment adds a new page listener to the given pager. A selected page index becomes
     * the tab with the same ordinal, and an index outside the enum's range would throw.
     */
    var viewPager:ViewPager?=null
        set(value) {
            field =value
            field?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    selectTab(DetailTabType.values()[position])
                }

            })
        }

    fun selectTab(newType:DetailTabType,isInit:Boolean?=false,needGalaxy:Boolean?=true){
        // Report only when the tab changes (or on init), unless reporting is turned off
        var needBigData = (tabType!= newType) || (isInit == true)

        if(needGalaxy == false){
            needBigData = false
        }

        // The tab is stored before setCurrentItem because the pager calls back into selectTab
        // through onPageSelected. By then tabType already equals newType, so the nested call
        // reports nothing and the event is sent only once.
        tabType = newType
        binding?.setDetailTabType(tabType)

        viewPager?.setCurrentItem(newType.ordinal)


        // Only one topic tab shows at a time: the second on Score, the first on Comment.
        binding?.topicTabSecond?.visibility = if(tabType == DetailTabType.Score) View.VISIBLE else View.GONE
        binding?.topicTabFirst?.visibility =if(tabType == DetailTabType.Comment) View.VISIBLE else View.GONE

        if(needBigData){
            when(newType){
                DetailTabType.Score -> {
                    val tabTypeName = "评分"
                    GalaxyTracker.setPageName(tabTypeName)
                    GalaxyReporter.reportPageTabXSimple(tabTypeName);
                }

                DetailTabType.Comment->{
                    val tabTypeName = "评论"
                    GalaxyTracker.setPageName(tabTypeName)
                    GalaxyReporter.reportPageTabXSimple(tabTypeName);
                }

            }
        }


    }

    override fun onClick(v: View?) {
        // The description and value labels select Score; the tag and name labels, like any other
        // view, select Comment.
        var tab:DetailTabType = when(v){
            binding?.rankDescText -> DetailTabType.Score
            binding?.rankValueText ->DetailTabType.Score
            else ->DetailTabType.Comment
        }
        selectTab(tab)
    }

    enum class DetailTabType: IGsonBean {
        Score,Comment
    }

    companion object {
        @JvmStatic
        @BindingAdapter("bindTab")
        fun bindTabData(
            view: RankDetailTabComp?,
            data: RankInfo?
        ) {
            view?.bindData(data)
            // Automatic font scaling is applied only when the RankInfo carries more than one tab;
            // a null RankInfo or tab list counts as zero.
            val tabNum: Int = data?.tabList?.size ?: 0
            if (tabNum > 1) {
                FontScaleUtil.applyFontScaleType(view, FontScaleConstants.SCALE_AUTO)
            }
        }



        @JvmStatic
        @BindingAdapter("bindRankTabState")
        fun setRankTabState(view: TextView?, selected: Boolean?) {
            // Does nothing unless both arguments are present. A MyTextView gets the theme-aware
            // colour id; any other TextView gets the colour resolved from the app's resources.
            if (view != null && selected != null) {
                val colorId: Int
                colorId = if (selected == true) {
                    ColorRes2.milk_black33
                } else {
                    ColorRes2.milk_black99
                }
                if (view is MyTextView) {
                    view.setThemeTextColorResId(colorId)
                } else {
                    view.setTextColor(Core.context().resources.getColor(colorId))
                }
            }
        }
    }

}
