/*
 * Renders a tab bar with hot, new and a high/low score-sort tab, turns clicks into a TabType and
 * keeps the selection in the data binding. Clicks on the four views go through onClick, which
 * picks the next type. selectTab then stores it, notifies the listener, updates the action label
 * and binding, and reports a tab event when the selection changed. The action view's tag remembers
 * the last high/low direction, so leaving that tab and coming back restores it. setupHighLowTab
 * can seed that tag before any click.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import analytics.GalaxyReporter
import app.databinding.RankTopicTabBinding
import app.res.ColorRes2
import com.netease.cm.core.Core
import com.netease.community.biz.square.bean.RankInfo
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.support.IdInterface.IGsonBean

class RankTopicTabComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    View.OnClickListener {

    /**
     * Nullable only by declaration; init assigns it at once, attaching the inflated layout to this
     * view.
     */
    var binding: RankTopicTabBinding? = null
    init {
        binding = RankTopicTabBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.titleText?.setOnClickListener(this)
        binding?.subtitleText?.setOnClickListener(this)
        binding?.actionText?.setOnClickListener(this)
        binding?.frame?.setOnClickListener(this)
    }

    private var tabType = TabType.TabByHot

    private var tabChangeListener: ((TabType) -> Unit)? = null

    /**
     * Prefix for the tab analytics label; a null or empty value turns reporting off in selectTab.
     */
    private var galaxyPrefix: String? = "评分_"

    companion object {

        @JvmStatic
        @BindingAdapter("bindTab")
        fun bindRankTab(view: RankTopicTabComp?, data: RankInfo?) {
            view?.bindRankInfo(data)
        }

        @JvmStatic
        @BindingAdapter("bindTabStates")
        fun bindTabStateColor(view: TextView?, selected: Boolean?) {
            // Leaves the color unchanged when either the view or the flag is null. MyTextView
            // takes the resource id through its themed setter, while other TextViews get the
            // resolved color.
            val view = view ?: return
            val selected = selected ?: return

            val colorId = if (selected) ColorRes2.bee_Black33 else ColorRes2.bee_Black99

            if (view is MyTextView) {
                view.setThemeTextColorResId(colorId)
            } else {
                view.setTextColor(Core.context().resources.getColor(colorId))
            }
        }

    }

    fun bindRankInfo(data:RankInfo?){
        if (data == null){
            return
        }
        binding?.setRankInfo(data)
        binding?.executePendingBindings()
    }

    fun selectTab(newType: TabType) {

        var same = tabType == newType
        if (tabType == TabType.TabFromHigh && newType == TabType.TabFromLow ||
            tabType == TabType.TabFromLow && newType == TabType.TabFromHigh
        ) {
            same = false
        }
        tabType = newType

        if (newType == TabType.TabFromHigh || newType == TabType.TabFromLow) {
            // Only sort types are remembered in the tag, so onClick can restore the last direction
            // after the user visits hot or new.
            binding?.actionText?.tag = newType
        }

        // The listener fires before the label and binding update, so it sees the new type while
        // the views still show the old one.
        tabChangeListener?.invoke(tabType)

        if (tabType == TabType.TabFromHigh || tabType == TabType.TabFromLow) {
            binding?.actionText?.text = if (tabType == TabType.TabFromHigh) "高分" else "低分"
        }

        binding?.setTabType(tabType)
        binding?.executePendingBindings()

        // Reports only on a real change, so tapping the already selected hot tab again sends
        // nothing; both sort directions share one label.
        if (!same && !galaxyPrefix.isNullOrEmpty()) {
            GalaxyReporter
                .reportPageTabXSimple(
                    galaxyPrefix + when (newType) {
                        TabType.TabByHot -> "热门"
                        TabType.TabByNew -> "最新"
                        else -> "高低分"
                    })
        }
    }

    /**
     * Passes the flag into the binding's selected variable; the layout decides how that looks.
     */
    fun setHidden(hidden:Boolean){
        binding?.setSelected(hidden)
        binding?.executePendingBindings()
    }

    override fun onClick(v: View?) {
        // Unknown view ids fall back to TabByHot.
        val type = when (v?.id) {
            binding?.titleText?.id -> TabType.TabByHot
            binding?.subtitleText?.id -> TabType.TabByNew
            binding?.actionText?.id, binding?.frame?.id -> {
                // If a sort tab is active, the tap flips the direction, so TabFromHigh becomes
                // TabFromLow. Otherwise it reuses the stored tag and falls back to TabFromHigh
                // when no tag is set.
                var tmp: Any = TabType.TabFromHigh
                if (tabType == TabType.TabFromHigh || tabType == TabType.TabFromLow) {
                    if (tabType == TabType.TabFromHigh) {
                        tmp = TabType.TabFromLow
                    } else {
                        tmp = TabType.TabFromHigh
                    }

                } else {
                    tmp = binding?.actionText?.tag ?: TabType.TabFromHigh
                }
                tmp as TabType
            }
            else -> TabType.TabByHot
        }

        selectTab(type)
    }

    /**
     * Seeds the remembered direction and its label without notifying, reporting or changing the
     * selected tab; hot and new are ignored.
     */
    fun setupHighLowTab(tabType:TabType){
        if (tabType == TabType.TabFromHigh || tabType == TabType.TabFromLow) {
            binding?.actionText?.tag = tabType
            binding?.actionText?.text = if (tabType == TabType.TabFromHigh) "高分" else "低分"
        }
    }

    fun setTabChangeListener(listener: (TabType) -> Unit) {
        tabChangeListener = listener
    }

    fun setGalaxyPrefix(prefix: String?) {
        galaxyPrefix = prefix
    }

    enum class TabType : IGsonBean {
        TabByHot, TabByNew, TabFromHigh, TabFromLow,// 评分时，按高分低分排序使用
    }
}
