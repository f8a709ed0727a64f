/*
 * Wraps an inflated search top bar made of an EditText, a back control (titleText), a clear button
 * (leftImage) and a target list, and reports user actions to the one SearchInputListener held in
 * mSearchAction. Edits reach the listener through afterTextChanged, whose watcher is registered
 * only while the view is attached. A touch on the field reports the touch and re-sends the text if
 * it differs from what the previous touch saw. Clear and back clicks empty the field before
 * notifying, and the keyboard can be requested on a later message-loop turn or hidden on demand.
 */
package com.netease.newsreader.chat.search.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import app.databinding.SearchTopBarBinding
import app.res.ColorRes2
import app.res.DrawableIds
import theme.ThemeManager
import app.theme.ThemeRefreshable
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.support.utils.sys.ScreenUtils

/**
 * Description: 搜索框
 */
class SearchInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher, ThemeRefreshable {
    /**
     * Holds the text seen at the last touch-down; only the touch handler updates it, and edits
     * through afterTextChanged do not.
     */
    private var lastText: String? = null
    private val binding: SearchTopBarBinding = SearchTopBarBinding.inflate(LayoutInflater.from(context), this, true)
    var mSearchAction: SearchInputListener? = null
    private var clearEnabled = true

    init {
        initViews()
    }

    /**
     * Gives empty bodies for onClearClick and onTargetSelected, so a subclass overrides only the
     * callbacks it needs.
     */
    open class EmptySearchInputListener : SearchInputListener {
        override fun onClearClick() {

        }

        override fun onTargetSelected(target: ISearchData) {

        }
    }

    private fun initViews() {
        binding.titleText.visibility = View.VISIBLE
        binding.titleText.setOnClickListener(this)
        binding.leftImage.setOnClickListener(this)
        // Returning false leaves the touch to the EditText, so cursor placement and focus still
        // happen; any exception thrown by the listener is swallowed.
        binding.editText.setOnTouchListener { _, event ->
            try {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mSearchAction?.onInputTouched()
                    val input = binding.editText.text.toString()
                    if (!TextUtils.equals(input, lastText)) {
                        lastText = input
                        mSearchAction?.onTextChanged(input)
                    }
                }
            } catch (ignore: Throwable) {

            }
            false
        }
        binding.targetList.setListener(object : TargetListView.TargetListener {
            override fun onTargetSelected(target: ISearchData) {
                mSearchAction?.onTargetSelected(target)
            }
        })
        refreshTheme()
    }

    /**
     * Makes the field focusable, focuses it and asks for the soft keyboard before running nextFun;
     * if any step throws, nextFun is skipped silently.
     */
    private fun showKeyboard(nextFun: () -> Unit) {
        try {
            binding.editText.isFocusable = true
            binding.editText.isFocusableInTouchMode = true
            binding.editText.requestFocus()
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.editText, 0)
            nextFun()
        } catch (ignore: Throwable) {

        }
    }

    interface SearchInputListener : TargetListView.TargetListener {
        fun onInputTouched() {

        }

        fun onTextChanged(input: String) {

        }

        fun onClearClick() {

        }

        fun onBackClick() {

        }
    }

    /**
     * Fires on every edit, including clearing. The clear button is hidden for empty text and shown
     * for non-empty text only while clearEnabled is true.
     */
    override fun afterTextChanged(s: Editable?) {
        s ?: return
        val newWord = s.toString()
        mSearchAction?.onTextChanged(newWord)
        if (TextUtils.isEmpty(newWord)) {
            binding.leftImage.visibility = View.GONE
        } else {
            if (clearEnabled) {
                binding.leftImage.visibility = View.VISIBLE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * 清除输入内容
     */
    fun clearInput(clearFocus: Boolean = true) {
        // When attached, setText(null) goes through afterTextChanged, so the listener receives an
        // empty string and the clear button hides.
        binding.editText.setText(null)
        if (clearFocus) {
            binding.editText.clearFocus()
        }
        hideKeyboard()
    }

    fun hideKeyboard() {
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Returns this for chaining; hiding the back control leaves the divider margin as it was.
     */
    fun setBackIconVisible(show: Boolean): SearchInputView {
        binding.titleText.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            (binding.divider.layoutParams as MarginLayoutParams).leftMargin = ScreenUtils.dp2px(19.0f).toInt()
        }
        return this
    }

    fun showKeyboardWhenReady(nextFun: () -> Unit = {}) {
        // Posting defers the focus and keyboard request to a later turn of the UI message loop
        // instead of running it inside the caller.
        post {
            showKeyboard(nextFun)
        }
    }

    fun disableClearButton() {
        // Does not hide a button that is already visible; it only stops afterTextChanged from
        // showing it again.
        clearEnabled = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so each attach registers the watcher
        // once and each detach removes it.
        binding.editText.addTextChangedListener(this)
    }

    override fun onClick(v: View?) {
        // titleText acts as the back control and leftImage as the clear control. Both empty the
        // field first, which also sends onTextChanged with an empty string while attached.
        if (binding.titleText == v) {
            binding.editText.setText(null)
            mSearchAction?.onBackClick()
        } else if (binding.leftImage == v) {
            binding.editText.setText(null)
            mSearchAction?.onClearClick()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.editText.removeTextChangedListener(this)
    }

    override fun refreshTheme() {
        ThemeManager.getInstance().setViewBackgroundDrawable(binding.divider, ColorRes2.bee_BlackDD)
        ThemeManager.getInstance().setTextColor(binding.titleText, ColorRes2.bee_Black33)
        ThemeManager.getInstance().setEditTextHint(binding.editText, ColorRes2.bee_Black33)
        ThemeManager.getInstance().setEditTextColor(binding.editText, ColorRes2.bee_Black99)
        ThemeManager.getInstance().setImageDrawable(binding.rightImage, DrawableIds.skin0_news_main_search_bar_icon)
    }

    fun setCursorVisible(show: Boolean) {
        binding.editText.setCursorVisible(show)
    }
}
