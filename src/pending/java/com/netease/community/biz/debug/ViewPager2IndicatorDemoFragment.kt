/*
 * A debug screen that shows a five-page ViewPager2 with a linear page indicator, previous/next
 * buttons, a page-status line and a demo voice item bound through data binding. onViewCreated runs
 * the setup steps in a fixed order: bindViews fills the lateinit view fields that the later steps
 * read, and setupPager creates the adapter that the click handlers and status text rely on. Page
 * changes reach updateStatus through the registered OnPageChangeCallback. The static start method
 * opens the fragment in a container activity.
 */
package com.netease.community.biz.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.netease.ASMPrivacyUtil
import app.R
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.biz.reader.detail.beans.VoiceStatusInfo
import com.netease.community.view.ViewPager2LinearIndicator
import com.netease.newsreader.common.base.view.topbar.define.defaultBar
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar
import com.netease.newsreader.common.base.view.topbar.define.element.backIcon
import f8.LayoutViewpager2IndicatorDemoBinding
import sj.FragmentIntentFactory

class ViewPager2IndicatorDemoFragment : BaseVDBFragment<LayoutViewpager2IndicatorDemoBinding>() {

    companion object {
        /**
         * Builds the container intent with the fragment class name and an empty argument Bundle.
         */
        fun start(context: Context) {
            val intent = FragmentIntentFactory.create(
                context,
                ViewPager2IndicatorDemoFragment::class.java.name,
                ViewPager2IndicatorDemoFragment::class.java.name,
                Bundle()
            )
            // A non-activity context needs a new task to start the activity
            if (context !is Activity && !ASMPrivacyUtil.hasIntentFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These lateinit fields are set in bindViews and setupPager; reading them before onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var indicator: ViewPager2LinearIndicator
    private lateinit var viewPager2: ViewPager2
    private lateinit var statusText: TextView
    private lateinit var adapter: PageAdapter

    override fun getLayoutId3(): Int {
        return R.layout.layout_viewpager2_indicator_demo
    }

    /**
     * bindViews must run first, because every later step reads indicator, viewPager2 or
     * statusText.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        setupPager()
        setupIndicator()
        bindClicks()
        bindVoiceDemo()
    }

    private fun bindViews() {
        indicator = dataBind.indicator
        viewPager2 = dataBind.viewPager2
        statusText = dataBind.statusText
    }

    /**
     * Binds a fixed VoiceInfo to the layout; executePendingBindings applies it now rather than on
     * the next frame.
     */
    private fun bindVoiceDemo() {
        val demoVoiceInfo = VoiceInfo(
            "http://media.example/2025/10/11/wCLcxXhqUZIXzyIkbvxGlTlyMKhqtATt0m3unafdk.spx", 7f, "一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。一日，马忠上表：赤兔马绝食数日，不久将亡。孙权大惊。",

            VoiceStatusInfo("识别到在唱歌", "")

        )
        dataBind.setVoiceInfo(demoVoiceInfo)
        dataBind.executePendingBindings()
    }

    private fun bindClicks() {
        dataBind.prevButton.setOnClickListener { onPrevClick() }
        dataBind.nextButton.setOnClickListener { onNextClick() }
    }

    /**
     * Guards the lower bound, so a tap on page 0 does nothing; setCurrentItem with one argument
     * scrolls smoothly.
     */
    private fun onPrevClick() {
        val currentItem = viewPager2.currentItem
        if (currentItem > 0) {
            viewPager2.setCurrentItem(currentItem - 1)
        }
    }

    /**
     * The upper bound is itemCount - 1, which is 4 for the five pages, so a tap on the last page
     * does nothing.
     */
    private fun onNextClick() {
        val currentItem = viewPager2.currentItem
        if (currentItem < adapter.itemCount - 1) {
            viewPager2.setCurrentItem(currentItem + 1)
        }
    }

    /**
     * Attaches the indicator only after setupPager has set the adapter, then sets its selected and
     * unselected colours.
     */
    private fun setupIndicator() {
        // 设置ViewPager2
        indicator.setupWithViewPager(viewPager2)

        // 设置指示器样式
        indicator.selectedColor = resources.getColor(R.color.bee_Red)
        indicator.unselectedColor = resources.getColor(R.color.bee_Black99)
    }

    /**
     * The callback is registered once, so every page change, whether from a swipe or a button,
     * updates the status text.
     */
    private fun setupPager() {
        adapter = PageAdapter()
        viewPager2.adapter = adapter

        // 页面切换监听
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateStatus(position)
            }
        })
    }

    /**
     * position is zero-based, so page index 1 shows as 2 / 5.
     */
    private fun updateStatus(position: Int) {
        val text = "当前页面: ${position + 1} / ${adapter.itemCount}"
        statusText.text = text
    }

    /**
     * The page count comes from colors, so titles needs at least as many entries, or
     * onBindViewHolder throws IndexOutOfBoundsException.
     */
    private inner class PageAdapter : RecyclerView.Adapter<PageViewHolder>() {
        private val colors = listOf(
            R.color.bee_Red,
            R.color.bee_Blue,
            R.color.bee_Green,
            R.color.bee_Yellow,
            R.color.bee_Khaki
        )
        private val titles = listOf("第一页", "第二页", "第三页", "第四页", "第五页")

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vpi_holder_test_demo, parent, false)
            return PageViewHolder(view)
        }

        /**
         * The same position indexes colors and titles in parallel.
         */
        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            val colorRes = colors[position]
            val title = titles[position]
            holder.bind(title, colorRes)
        }

        override fun getItemCount(): Int = colors.size
    }

    private inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view lookup runs once per holder, and the result is reused on every rebind.
         */
        private val nameText = itemView.findViewById<TextView>(R.id.name)

        /**
         * Text size, gravity and background are set again on each bind, so a recycled holder never
         * keeps the previous page's colour.
         */
        fun bind(title: String, colorRes: Int) {
            nameText.text = title
            nameText.textSize = 24f
            nameText.gravity = Gravity.CENTER
            itemView.setBackgroundColor(resources.getColor(colorRes))
        }
    }

    /**
     * Builds a top bar with a back icon on the left and a fixed title in the middle.
     */
    override fun createTopBar(): TopBarBar {
        return defaultBar(this) {
            left { backIcon(this@ViewPager2IndicatorDemoFragment) }
            middle {
                title { setText("ViewPager2 指示器") }
            }
        }
    }
}
