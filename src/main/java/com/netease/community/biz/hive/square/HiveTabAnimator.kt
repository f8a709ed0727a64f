/*
 * Runs the tab-bar animations. It cross-fades between a square tab and a fixed tab area, and
 * animates a tab appearing in or disappearing from a HiveSlidingTabLayout while the tabs after it
 * slide. Two fields hold the latest animators, one for switching and one shared by add and remove.
 * Each entry point ends a still-running animator of its kind before building a new one, so end
 * listeners fire and views land on their final values. Removal calls its callback when the
 * animation ends, or at once if there is no view at that position.
 */
package com.netease.community.biz.hive.square

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.PathInterpolator

import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.NTESLottieView

import app.touch.ViewUtils
import anim.AnimatorEndListener

/**
 * Tab 动画辅助类
 * 
 * 负责处理 Tab 切换和增减的动画效果
 */
class HiveTabAnimator {
    
    /**
     * Kept so a new switch can end the one before it.
     */
    private var tabSwitchAnimator: Animator? = null
    /**
     * Shared by add and remove, so starting either one ends the other if it is still running.
     */
    private var tabChangeAnimator: Animator? = null
    
    /**
     * 创建 Tab 切换动画器
     */
    private fun createCrossFadeAnimator(fadeInView: View, fadeOutView: View): Animator {
        // The two alphas run from 0 to 1 and from 1 to 0 over 300 ms. The listener shows the
        // incoming view at start and hides the outgoing view at end.
        return AnimatorSet().apply {
            duration = 300
            playTogether(
                ObjectAnimator.ofFloat(fadeInView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(fadeOutView, "alpha", 1f, 0f)
            )
            addListener(TabSwitchListener(fadeInView, fadeOutView))
        }
    }
    
    /**
     * 交叉淡入淡出Tab切换
     * 
     * @param showSquareTab 热聚Tab是否显示
     * @param squareTab 热聚Tab视图
     * @param fixedTab 普通Tab区域视图
     */
    fun crossFadeTabs(showSquareTab: Boolean, squareTab: View, fixedTab: View) {
        // end() jumps the old animation to its final values and fires its end listener, so the
        // view it was fading out is hidden before the new fade begins.
        tabSwitchAnimator?.takeIf { it.isRunning }?.end()
        tabSwitchAnimator = if (showSquareTab) {
            // 显示热聚Tab，隐藏普通Tab
            createCrossFadeAnimator(squareTab, fixedTab)
        } else {
            // 显示普通Tab，隐藏热聚Tab
            createCrossFadeAnimator(fixedTab, squareTab)
        }
        tabSwitchAnimator?.start()
    }
    
    /**
     * 新增 Tab 动画
     * 
     * @param tabLayout Tab 布局容器
     * @param addTabPosition 新增 Tab 的位置
     * @param iconUrl Tab 图标 URL
     * @param addTabAnimationView 添加 Tab 时的动画视图
     */
    fun animateAddTab(
        tabLayout: HiveSlidingTabLayout,
        addTabPosition: Int,
        iconUrl: String?,
        addTabAnimationView: NTESLottieView
    ) {
        // 停止之前的动画
        tabChangeAnimator?.takeIf { it.isRunning }?.end()
        
        // 为新增的 tab 添加放大动画效果
        val addTabView = tabLayout.getTabView(addTabPosition) ?: return
        
        // Alpha is set to 0 first so the new tab stays hidden until the delayed animation begins.
        // The pivot at the left edge, 15dp down, makes the scale grow from that point.
        addTabView.alpha = 0f
        addTabView.pivotX = 0f
        addTabView.pivotY = DensityUtils.dp2px(15f)
        
        // 创建插值器和动画
        val addTabAnim = ObjectAnimator.ofPropertyValuesHolder(
            addTabView,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.25f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.25f, 1f)
        ).apply {
            // The scale overshoots to 1.25 before settling at 1. The same curve, the 700 ms
            // duration and the 40 ms delay are used for the sliding tabs, so all parts move in
            // step.
            interpolator = PathInterpolator(0.42f, 0f, 0.58f, 1f)
            duration = 700
            startDelay = 40
        }
        
        // 添加位移动画效果，让其他Tab向右滑动
        ViewUtils.measureUnspecified(addTabView)
        val isSquareTab = addTabView is HiveTabView
        // The tab is measured with unspecified constraints so its width is known before layout.
        // That width is how far left the following tabs start.
        val tabWidth = addTabView.measuredWidth.toFloat()
        
        val translateAnimators = mutableListOf<Animator>()
        
        // 为新增Tab后面的所有Tab创建位移动画
        for (i in addTabPosition + 1 until tabLayout.getTabViewCount()) {
            val tabView = tabLayout.getTabView(i) ?: continue
            
            // Each following tab starts shifted left by the new tab's width, overshoots 15dp to
            // the right, then settles at 0. With a 60px new tab, it moves from -60px to 15dp to 0.
            val translateAnim = ObjectAnimator.ofPropertyValuesHolder(
                tabView,
                PropertyValuesHolder.ofFloat("translationX", -tabWidth, DensityUtils.dp2px(15f), 0f),
            ).apply {
                interpolator = PathInterpolator(0.42f, 0f, 0.58f, 1f)
                duration = 700
                startDelay = 40
            }
            
            translateAnimators.add(translateAnim)
        }
        
        // 创建整体动画集合
        tabChangeAnimator = AnimatorSet().apply {
            val allAnimators = mutableListOf<Animator>()
            allAnimators.addAll(translateAnimators)  // 所有Tab的位移动画
            allAnimators.add(addTabAnim)            // 新增Tab的动画
            
            // The slides of the following tabs and the new tab's fade and scale all start
            // together.
            playTogether(allAnimators)
        }.also { it.start() }
    }
    
    /**
     * 删除 tab 的动画
     * 
     * @param tabLayout Tab 布局容器
     * @param removeTabPosition 要删除的 Tab 位置
     * @param onAnimationEnd 动画结束后的回调
     */
    fun animateRemoveTab(
        tabLayout: HiveSlidingTabLayout,
        removeTabPosition: Int,
        onAnimationEnd: () -> Unit
    ) {
        // 停止之前可能正在运行的动画
        tabChangeAnimator?.takeIf { it.isRunning }?.end()
        
        val removeTabView = tabLayout.getTabView(removeTabPosition)
        // With no view at that position there is nothing to animate, so the callback runs at once.
        if (removeTabView == null) {
            onAnimationEnd.invoke()
            return
        }
        
        // 删除Tab的收缩动画
        val removeTabAnim = ObjectAnimator.ofPropertyValuesHolder(
            removeTabView,
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        ).apply {
            duration = 300
        }
        
        // 获取要删除Tab宽度作为位移参考
        val removeTabWidth = removeTabView.width.toFloat()
        
        // 设置靠左移动的Tab的动画
        val slideLeftAnimators = mutableListOf<Animator>()
        
        // 后面的Tab左移动画
        for (i in removeTabPosition + 1 until tabLayout.getTabViewCount()) {
            val tabView = tabLayout.getTabView(i) ?: continue
            // Each following tab slides left by the removed tab's current laid-out width.
            val holders = mutableListOf<PropertyValuesHolder>(
                PropertyValuesHolder.ofFloat("translationX", 0f, -removeTabWidth)
            )
            // 当前只有两个Tab时同时淡出
            if(tabLayout.getTabViewCount() == 2){
                // With exactly two tabs, the tab after the removed one also fades out while it
                // slides.
                holders.add(PropertyValuesHolder.ofFloat("alpha", 1f, 0f))
            }
            val slideLeft = ObjectAnimator.ofPropertyValuesHolder(
                tabView,
                *holders.toTypedArray()
            ).apply {
                duration = 300
            }

            slideLeftAnimators.add(slideLeft)
        }
        
        // 创建动画组合，左移动画与收缩动画同时执行
        val animatorSet = AnimatorSet()
        // The removed tab's fade and shrink and all the slides run together over 300 ms.
        animatorSet.playTogether(slideLeftAnimators + removeTabAnim)
        
        // The callback also runs when a later add or remove calls end() on this set, since end()
        // fires onAnimationEnd.
        animatorSet.addListener(AnimationEndListener(onAnimationEnd))
        animatorSet.start()
        // Stored so a following add or remove can end it.
        tabChangeAnimator = animatorSet
    }
    
    /**
     * Tab 切换动画监听器
     */
    class TabSwitchListener(
        private val fadeInView: View,
        private val fadeOutView: View
    ) : AnimatorEndListener() {
        /**
         * The view is made visible at start so it can fade in from alpha 0.
         */
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            fadeInView.setVisible(true)
        }
        
        /**
         * The outgoing view is hidden only after its fade finishes.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            fadeOutView.setVisible(false)
        }
    }
    
    /**
     * 动画结束监听器
     */
    class AnimationEndListener(private val onEnd: () -> Unit) : AnimatorEndListener() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onEnd.invoke()
        }
    }
}
