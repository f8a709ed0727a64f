/*
 * Builds the free-text part of a report form: a title plus an InputEditView, with a 100-character
 * limit and a hint. User actions are forwarded to mListener. Clicks on the edit text go to
 * onClear, focus changes go to onSelectionChanged, and changes in text availability go to
 * onItemChecked. Callers read the result through getInputText and isTextAvailable, and reset
 * reapplies the theme colours.
 */
package com.netease.community.biz.report.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes

import app.ui.decoration.ImageSelectionCallback
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.theme.ThemeManager2

import com.netease.cm.core.Core
import com.netease.newsreader.common.base.view.InputEditView
import com.netease.newsreader.common.base.view.MyTextView

class InputTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var mTitle: MyTextView? = null

    var inputEditView: InputEditView? = null

    /**
     * Receives every callback wired in setupListeners. It must be set before the edit text is
     * clicked, because the click handler dereferences it with !!.
     */
    var mListener: ImageSelectionCallback? = null
    /**
     * Holds the last availability flag reported by InputEditView. It stays false until that
     * listener fires at least once.
     */
    var mTextAvailable = false

    init {
        inflate(context, LayoutRes2.biz_report_input_text_layout, this)
        mTitle = findViewById<MyTextView>(ViewIds.report_input_text_title)
        inputEditView = findViewById<InputEditView>(ViewIds.report_input_edit)
        setupListeners()
    }

    private fun setupListeners() {
        inputEditView?.applyThemeColors()
        inputEditView?.setTextHint(Core.context().getString(ResourceIds.biz_report_reason_others_hint))
        inputEditView?.setTextInputLimit(100)
        // Clicking the edit text reports onClear rather than a click event.
        inputEditView?.getEditTextView()?.setOnClickListener { view -> mListener!!.onClear() }
        // Keep the parent from intercepting touches while the edit box is being scrolled
        inputEditView?.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Touches first block the parent from intercepting. Up or cancel hands interception
            // back to the parent, then makes the edit text focusable and asks for focus, so focus
            // follows a finished tap or scroll.
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    this.inputEditView?.getEditTextView()?.isFocusable = true
                    this.inputEditView?.getEditTextView()?.isFocusableInTouchMode = true
                    this.inputEditView?.getEditTextView()?.requestFocus()
                }
            }
            // Returning false leaves the event unconsumed, so the edit view still handles it
            // normally.
            return@setOnTouchListener false
        }
        inputEditView?.getEditTextView()?.setOnFocusChangeListener { textView, hasFocus ->
            mListener?.onSelectionChanged(hasFocus)
        }
        // The flag is cached first, so isTextAvailable agrees with what the listener is told along
        // with the current text.
        inputEditView?.setOnAvailableChangeListener { view, b ->
            mTextAvailable = b
            mListener?.onItemChecked(inputEditView?.text, b)
        }
    }

    fun getEditTextView(): View? {
        return inputEditView?.getEditTextView()
    }

    fun getInputText(): String {
        // A hidden or gone view counts as no input, so callers get an empty string whatever was
        // typed.
        return if (visibility != View.VISIBLE) {
            ""
        } else {
            inputEditView?.text.toString()
        }
    }

    /**
     * Focus is judged only by the inner edit view, not by the layout itself or its title.
     */
    override fun hasFocus(): Boolean = inputEditView?.hasFocus() ?: false
    fun isTextAvailable() = mTextAvailable

    fun reset() {
        inputEditView?.applyThemeColors()
        ThemeManager2.getInstance().setTextColor(mTitle, ColorRes2.milk_black33)
    }

    fun setDrawableRight(@DrawableRes drawRes: Int) {
        mTitle?.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawRes, 0)
    }

}
