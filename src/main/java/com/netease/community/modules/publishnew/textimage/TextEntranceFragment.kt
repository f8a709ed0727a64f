/*
 * Shows a publishing entry page with a text-image card, a long-text entry that config can hide, a
 * back button and a blinking cursor. launch puts any outside text and title into a bundle and
 * starts ReaderPublishActivity with it. onViewReady binds the views, wires the clicks and builds
 * the blink animation. onResume and onPause start and stop the blink, and onDestroyView cancels
 * it. A delayed pass may enlarge the card once the layout has been measured.
 */
package com.netease.community.modules.publishnew.textimage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.compose.runtime.internal.StabilityInferred

import analytics.GalaxyReporter

import app.callback2.FragmentIntentHelper
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.ReaderPublishActivity
import com.netease.community.utils.ConfigUtils
import com.netease.newsreader.common.base.fragment.BaseFragment

/**
 * 文生图入口
 */
@StabilityInferred(parameters = 0)
class TextEntranceFragment: BaseFragment() {

    /**
     * 文字卡片
     */
    private lateinit var mTextImageEntrance: View

    private lateinit var textImageRoot: View

    /**
     * 发布长文
     */
    private lateinit var mLongTextEntrance: View

    /**
     * 光标
     */
    private lateinit var mCursorView: View

    private lateinit var mBackBtn: View

    /**
     * 闪烁动画
     */
    private var blinkAnimation: AlphaAnimation? = null

    override fun getViewId(): Int {
        return ViewIds.text_entrance_main_page
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        GalaxyReporter.reportEntryShow("发布页文生图入口")
        finishSingleActivity()
        mTextImageEntrance = view.findViewById(ViewIds.textImageEntrance)
        textImageRoot = view.findViewById(ViewIds.textImageRoot)
        mLongTextEntrance = view.findViewById(ViewIds.longTextEntrance)
        mCursorView = view.findViewById(ViewIds.cursor)
        mBackBtn = view.findViewById(ViewIds.back)
        // Both arguments are read on each click; a key that launch did not put, because its value
        // was null, yields null here.
        mTextImageEntrance.setOnClickListener {
            // 打开文生图编辑页面
            PublishFlowManager.getInstance().startTextEdit(context, arguments?.getString("TEXT_FROM_OUTSIDE"), arguments?.getString("TITLE_FROM_OUTSIDE"))
        }
        mLongTextEntrance.setOnClickListener {
            //打开草稿记录
            PublishFlowManager.getInstance().startLongTextEdit(context)
            GalaxyReporter.reportEntrance("发布页文生图_长文")
        }
        mBackBtn.setOnClickListener {
            activity?.finish()
        }
        // Fades from fully visible to invisible over 500 ms and then reverses, forever, so the
        // cursor blinks on a one-second cycle. It is only built here; onResume starts it.
        blinkAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 500  // 快速闪烁，500毫秒
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        // GONE rather than INVISIBLE, so the hidden entry takes no space in the layout.
        if (!ConfigUtils.isLongTextEnabled()) {
            mLongTextEntrance.visibility = View.GONE
        }
        // Delayed so that the measured sizes come from a finished layout pass; read too early they
        // can still be zero.
        textImageRoot.postDelayed({
            adjustEntranceHeight()
        }, 100)
    }

    /**
     * Sets the card to half the root height only if it is shorter than both half the root and its
     * own width. With a root of 1600 and a 900 wide, 600 high card, 600 < 800 and 600 < 900, so
     * its height becomes 800. A card 850 high keeps its size.
     */
    private fun adjustEntranceHeight() {
        // 等根View完成布局
        if (mTextImageEntrance.measuredHeight < textImageRoot.measuredHeight / 2 &&
            mTextImageEntrance.measuredHeight < mTextImageEntrance.measuredWidth) {
            mTextImageEntrance.layoutParams?.height = textImageRoot.measuredHeight / 2
            mTextImageEntrance.requestLayout()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancel first, then clear the view, and drop the reference so a destroyed view's
        // animation is not kept.
        blinkAnimation?.cancel()
        mCursorView.clearAnimation()
        blinkAnimation = null
    }

    override fun onPause() {
        super.onPause()
        // Stops the blink while the page is not in the foreground.
        mCursorView.clearAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the same instance on every resume; nothing happens once onDestroyView has set
        // it to null.
        blinkAnimation?.let {
            mCursorView.startAnimation(it)
        }

    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_text_entrance_fragment_layout
    }

    companion object {

        /**
         * 跳转文生图入口页面
         *
         * @param textFromSide 外部带入的文字
         * @param titleFromSide 外部带入的标题
         */
        fun launch(context: Context?, textFromSide: String?, titleFromSide: String?) {
            // Without a context no intent can be built, so nothing is launched.
            if (context == null) {
                return
            }
            // These keys match the ones read back from arguments in onViewReady.
            val bundle = Bundle().apply {
                textFromSide?.let {
                    putString("TEXT_FROM_OUTSIDE", it)
                }
                titleFromSide?.let {
                    putString("TITLE_FROM_OUTSIDE", it)
                }
            }
            val intent = FragmentIntentHelper.createIntentWithClass(context, TextEntranceFragment::class.java.name, TextEntranceFragment::class.java.name, bundle, ReaderPublishActivity::class.java)
            FragmentIntentHelper.applyStatusBarType3(intent)
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }
}
