/*
 * Shows an in-app notification banner built from a data-bound layout. bind() fills in the icon,
 * title, subtitle and button text. A button tap runs the supplied callback, or opens the bean's
 * URL when there is no callback. Touch dispatch watches each gesture: an upward move past the
 * system touch slop cancels the children's gesture and notifies onSwipeUpListener.
 * setStatusBarPadding() is called separately to push the content below the status bar.
 */
package com.netease.newsreader.common.notify

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.UserRowBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.applyThemeBackgroundRes
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.notify.QuameNiaContentBean
import com.netease.newsreader.common.base.view.MyTextView

class QuameNiaView(context: Context): FrameLayout(context) {
    private val binding: UserRowBinding
    private val touchSlop: Int
    /**
     * Y position of the last ACTION_DOWN, used as the start point for the swipe check.
     */
    private var touchDownY = 0f

    private fun handleButtonClick(
        onButtonClick: (() -> Unit)?,
        bean: QuameNiaContentBean,
        buttonView: MyTextView,
        view: View
    ) {
        // When a callback exists, invoke() returns Unit, which is non-null, so the elvis branch is
        // skipped. Only a null callback falls through to routing, and routing happens only when
        // the URL is non-empty.
        onButtonClick?.invoke() ?:let {
            if(!TextUtils.isEmpty(bean.url)){
                AppRouter.openUrl(buttonView.context, bean.url)
            }
        }
    }

    private fun handleRootClick(view: View) {
        // 根布局点击不做处理
    }

    fun bind(bean: QuameNiaContentBean, onButtonClick: (() -> Unit)?) {
        // The background is reapplied on every bind so that it matches the current theme.
        binding.rootLayout.applyThemeBackgroundRes(DrawableIds.notify_component_bg)
        binding.avatarView.loadImage(bean.icon ?: "")
        binding.contentView.text = bean.title ?: ""
        binding.timeView.text = bean.subTitle ?: ""
        binding.nameView.let { buttonView ->
            buttonView.text = bean.buttonText ?: ""
            buttonView.setOnClickListener {
                handleButtonClick(onButtonClick, bean, buttonView, it)
            }
        }
        binding.root.setOnClickListener {
            handleRootClick(it)
        }
    }

    /**
     * An upward move longer than the touch slop counts as a swipe. For example, with slop 24, down
     * at 200 and up at 170 gives -30 < -24. The event is then consumed and children receive a
     * CANCEL instead of the UP, so no click fires.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchDownY = event.y
            // Both UP and CANCEL are checked, so a gesture cancelled by the parent also counts as
            // a swipe once it has moved far enough up.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.y - touchDownY < -touchSlop) {
                    // The cancel is dispatched on a copy, so the original event is not changed.
                    // The copy is recycled right after dispatch.
                    val cancelEvent = MotionEvent.obtain(event)
                    cancelEvent.action = MotionEvent.ACTION_CANCEL
                    super.dispatchTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                    onSwipeUpListener?.invoke()
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Called once for each gesture that is recognised as an upward swipe.
     */
    var onSwipeUpListener: (() -> Unit)? = null

    fun setStatusBarPadding(statusBarPadding: Int) {
        applyThemeBackgroundRes(DrawableIds.notify_component_bg)
        // Only the top padding is replaced. The left, right and bottom padding keep their current
        // values.
        setPadding(paddingLeft, statusBarPadding, paddingRight, paddingBottom)
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        // attachToParent is true, so the inflated layout becomes this FrameLayout's child.
        binding = DataBindingUtil.inflate(layoutInflater, LayoutRes2.news_notify_component_layout, this, true)
        // The slop is in pixels and scaled for the screen density, so the swipe threshold covers
        // about the same physical distance on every device.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
}
