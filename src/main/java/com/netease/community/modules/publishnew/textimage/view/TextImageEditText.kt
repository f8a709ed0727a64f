/*
 * A FrameLayout that hosts one CommentEditView and centres it horizontally, sized to fit a fixed
 * twelve-character sample at 22sp. It settles touch gestures between the field and its scrolling
 * parent, and it moves and scales itself vertically to fit the space it is given. An input filter
 * strips metric-affecting spans from incoming text. The text watcher and key listener are both
 * built with this view, which exposes its flags and counters to them. setScale stores the two
 * heights, and updateScale applies them once layout has run.
 */
package com.netease.community.modules.publishnew.textimage.view

import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.util.res.intToDpPx
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.newsreader.ui.text.CommentEditView
import textimage.PageSplitter
import kotlin.math.abs
import kotlin.math.min

class TextImageEditText : FrameLayout {
    internal lateinit var editTextView: CommentEditView
    var mOutCallback: PageSplitter? = null
    fun getInputBlocked(): Boolean{
        return this.inputBlocked
    }

    fun getSelectionChanging(): Boolean{
        return this.selectionChanging
    }

    fun getEditTextView(): CommentEditView{
        return this.editTextView
    }

    fun getTextChanging(): Boolean{
        return this.textChanging
    }

    fun setInputBlocked(value: Boolean){
        this.inputBlocked = value
    }

    fun setSelectionChanging(value: Boolean){
        this.selectionChanging = value
    }

    fun setTextChanging(value: Boolean){
        this.textChanging = value
    }

    /**
     * These are the backing fields for the accessors above; the state lives here rather than in
     * the watcher or the key listener.
     */
    private var textChanging = false
    private var selectionChanging = false
    private var inputBlocked = false
    var startInput = 0
    var changeCount = 0
    var beforeCount = 0
    var selectionOffset = 0
    private var downRawX = 0f
    private var downRawY = 0f
    private var touchSlop = 0
    private var intercepting = false

    private val textWatcher = TextImageWatcher(this)
    private val keyListener = EmptyDeleteKeyListener(this)
    /**
     * The filter is created once and added again to every field that createEditText makes.
     */
    private val inputFilter = InputFilter { source, start, end, dest, dstart, dend -> removeMetricSpans(source, start, end, dest, dstart, dend)}
    var lastSpaceHeight = 0
    var pagerContainerHeight = 0

    var lastS: CharSequence = ""

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, theme: Int) : super(context, attrs, theme) {
        init(context)
    }

    private fun createEditText(): CommentEditView {
        val editText =
            LayoutInflater.from(context).inflate(LayoutRes2.biz_comment_edit_view_no_bg, this, false) as CommentEditView
        editText.setTextSize(22f)
        val paint = editText.paint
        // The width is the measured width of the sample string at the current text size plus
        // horizontal padding, so the field fits exactly twelve of those glyphs per line.
        val editWidth = paint.measureText("壹贰叁肆伍陆柒捌玖拾壹贰") + editText.paddingStart + editText.paddingEnd
        val params = LayoutParams(editWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        editText.setThemeTextColorResId(ColorRes2.bee_Black33)
        editText.setThemeTextHintColorResId(ColorRes2.bee_Black99)
        editText.setBackground(null)
        editText.setLineSpacing(2.intToDpPx(),1f)
        editText.addTextChangedListener(textWatcher)
        editText.setOnKeyListener(keyListener)
        editText.layoutParams = params
        editText.addFilter(inputFilter)

        // The setTextCursorDrawable(int) overload exists only from API 29, so older devices keep
        // the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(DrawableIds.biz_edit_text_cursor_shape)
        }
        return editText
    }

    private fun hasSelection(): Boolean {
        val st = editTextView.selectionStart
        val end = editTextView.selectionEnd
        // Selection indices are -1 when there is no selection, and equal indices mean a bare
        // cursor, so this is true only for a non-empty selected range.
        return st >= 0 && end >= 0 && st != end
    }

    private fun init(context: Context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop()
        editTextView = createEditText()
        addView(editTextView)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                intercepting = false
                // While text is selected, the parent may not steal the drag, so selection handles
                // can move freely.
                if (hasSelection()) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (hasSelection()) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return super.dispatchTouchEvent(ev)
                }
                val dx = abs(ev.rawX - downRawX)
                val dy = abs(ev.rawY - downRawY)
                if (intercepting) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else if (dx >= touchSlop * 2 || dy >= touchSlop * 2) {
                    if (dy > dx) {
                        intercepting = true
                        parent?.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Both flags are cleared here so the next gesture starts undecided.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                intercepting = false
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getText(): CharSequence? {
        return editTextView.text
    }

    val selectionStart: Int
        get() = editTextView.selectionStart

    fun focusAndShowKeyboard(): Boolean {
        var ret = false
        // The keyboard is shown, and true returned, only when the field actually takes focus.
        if (editTextView.requestFocus()){
            KeyBoardUtils.showSoftInput(editTextView)
            ret = true
        }
        return ret
    }

    fun resetEditText(){
        // The old field's watcher and key listener are detached so that it stops feeding this
        // view's state. A fresh field is then built and the current scale applied to it again.
        removeAllViews()
        editTextView.removeTextChangedListener(textWatcher)
        editTextView.setOnKeyListener(null)
        editTextView = createEditText()
        addView(editTextView)
        updateScale()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    fun updateScale(){
        // The work is posted so that editTextView.height holds a measured value. Until a non-zero
        // container height arrives, nothing changes.
        this.post {
            if (pagerContainerHeight == 0) return@post
            val width = editTextView.height.toFloat()
            val remain = lastSpaceHeight - 60.intToDpPx()
            // With no space height, the view is only centred vertically in the container, and its
            // scale is left as it was.
            if (lastSpaceHeight == 0) {
                setY((pagerContainerHeight - width) / 2)
            } else {
                // The scale is min(0.9, remain/height) unless the ratio reaches 1. With
                // remain=220px: a height of 300 gives 0.733, a height of 200 gives 1.1, which
                // becomes 1, and ratios in [0.9,1) are capped at 0.9.
                var scale = min(0.9f, remain / width)
                if (remain / width >= 1f) {
                    scale = 1f
                }
                // The view is centred within the space height, then shifted down by 10dp.
                setY((lastSpaceHeight - width) / 2 +10.intToDpPx())
                animate().scaleX(scale).scaleY(scale).start()
            }
        }
    }

    fun setScale(spaceHeight: Int, viewPageHeight: Int) {
        lastSpaceHeight = spaceHeight
        pagerContainerHeight = viewPageHeight
        updateScale()
    }

    fun setHint(hintText: String){
        editTextView.hint = hintText
    }

    fun setSelection(selectionOff: Int){
        var aimSelectionOffset = selectionOff
        val len = editTextView.text?.length ?: 0
        // An out-of-range offset, including one equal to the length, moves the cursor to the end.
        // For length 5, both 7 and -1 become 5.
        if (aimSelectionOffset < 0 || aimSelectionOffset >= len) {
            aimSelectionOffset = len
        }

        editTextView.requestFocus()
        Selection.setSelection(editTextView.text, aimSelectionOffset)
    }

    fun setText(itemData: CharSequence?){
        editTextView.setText(itemData)
    }

    companion object {
        /**
         * Any MetricAffectingSpan (size, typeface and similar) is removed in place from a
         * SpannableStringBuilder source. Returning null tells the framework to accept the source
         * unchanged, so inserted text arrives without those spans while other spans survive.
         */
        private fun removeMetricSpans(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source is SpannableStringBuilder) {
                val list = source.getSpans(
                    0,
                    source.length, MetricAffectingSpan::class.java
                )
                for (span in list) {
                    source.removeSpan(span)
                }
            }
            return null
        }
    }
}
