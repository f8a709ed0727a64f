/*
 * Combines a cropping title view with a tips text and forwards clicks on each to one listener.
 * setTitleText hides the tips text and passes the title to the title view. The tips text becomes
 * visible again only when the title view calls back through onSplitTitle, so for each new title
 * setTitleText has to run before that callback. The component's height always follows the title
 * view's measured height.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import comment.helper.PressableLinkMovement
import app.databinding.TipsTextBinding

class WithTipsTextViewComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), CropTipsWithTextView.SplitTitleListener {
    // The binding's tipsView is the cropping title (CropTipsWithTextView), its titleText the tips text.
    private val binding = TipsTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until setCompClickListener runs; no click listeners are installed on the children
     * before then.
     */
    private var clickListener: CompClickListener? = null

    init {
        binding.tipsView.movementMethod = PressableLinkMovement.getSharedInstance()
        binding.tipsView.highlightColor = 0
        binding.tipsView.spliteTitleListener = this
        binding.tipsView.highlightColor = Color.TRANSPARENT
        binding.tipsView.movementMethod = PressableLinkMovement.getSharedInstance()
    }

    /**
     * The split title passed in is ignored; only the tips text's visibility changes.
     */
    override fun onSplitTitle(splitedTitle: CharSequence?) {
        binding.titleText.visibility = View.VISIBLE
    }

    /**
     * The tips text is hidden first, so it stays hidden unless the title view reports a split for
     * this title.
     */
    fun setTitleText(title: CharSequence?) {
        binding.titleText.visibility = View.GONE
        binding.tipsView.setTextFromOuter(title)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure must run first so tipsView has a measured height to copy as this view's
        // exact height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 高度与标题控件一致
        setMeasuredDimension(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(binding.tipsView.measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    fun setCompClickListener(clickListener: CompClickListener) {
        this.clickListener = clickListener

        // Each child reports itself to the listener, not the view passed to the lambda.
        binding.tipsView.setOnClickListener { view ->
            dispatchTitleClick(view)
        }
        binding.titleText.setOnClickListener { view ->
            dispatchTipsClick(view)
        }
    }

    fun setTitleMaxLines(maxLines: Int) {
        binding.tipsView.maxLines = maxLines
    }

    private fun dispatchTitleClick(view: View) {
        clickListener?.onTitleClick(binding.tipsView)
    }

    private fun dispatchTipsClick(view: View) {
        clickListener?.onTipsClick(binding.titleText)
    }

    interface CompClickListener {
        fun onTitleClick(titleView: TextView)
        fun onTipsClick(tipsView: TextView)
    }
}
