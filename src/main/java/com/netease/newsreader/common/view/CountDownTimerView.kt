/*
 * A horizontal countdown row made of inflated prefix, hour, colon, minute, colon, second and
 * suffix text views, styled from XML attributes through the theme manager. startCountDown creates
 * a CountDownTimerTicker, which reads the internal text views and unit constants on each tick and
 * calls the internal callback on finish. At most one timer runs at a time, and cancelCountDown
 * clears it. When the context is the imported base FragmentActivity, the timer is also cancelled
 * on that activity's ON_DESTROY.
 */
package com.netease.newsreader.common.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.StyleableIds
import app.res.ViewIds
import app.theme.ThemeManager2
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ThemeLinearLayout

class CountDownTimerView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0
) : ThemeLinearLayout(context, attributeSet, defStyleAttr) {

    private lateinit var prefixTextView: TextView
    /**
     * Internal rather than private so CountDownTimerTicker can write the hour, minute and second
     * text.
     */
    internal lateinit var hourTextView: TextView
    private lateinit var colonTextView1: TextView
    internal lateinit var minTextView: TextView
    private lateinit var colonTextView2: TextView
    internal lateinit var secTextView: TextView
    private lateinit var suffixSecTextView: TextView

    @DrawableRes
    private var textBackgroundRes: Int = 0

    @ColorRes
    private var textColorRes: Int = ColorRes2.milk_black33

    @ColorRes
    private var colonColorRes: Int = ColorRes2.milk_black33

    private var textPadding: Int = 0
    private var countMargin: Int = 0

    /**
     * Set by startCountDownWithCallback and cleared by cancelCountDown. It is read by the ticker's
     * onFinish and by startCountDown when the time is not positive.
     */
    internal var callback: Callback2? = null
    /**
     * Non-null while a countdown is running; startCountDown ignores new requests until
     * cancelCountDown sets it back to null.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Unit lengths in milliseconds that the ticker uses to split the remaining time.
     */
    internal val dayMillis: Long = (60 * 60 * 24 * 1000)
    internal val hourMillis: Long = (60 * 60 * 1000)
    internal val minuteMillis: Long = (60 * 1000)
    internal val secondMillis: Long = 1000

    interface Callback2 {
        fun onFinished()
    }

    /**
     * Order matters here: the layout must be inflated before bindViews looks up its children, and
     * the lateinit views must be bound before applyAttributes sets their text, size, padding and
     * colors.
     */
    init {
        orientation = HORIZONTAL
        View.inflate(context, LayoutRes2.count_down_timer_view_layout, this)
        bindViews()
        applyAttributes(context, attributeSet)
        applyTheme(true)
    }

    private fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
        // Without an attribute set the view keeps its defaults, and no prefix or suffix text is
        // set here.
        attributeSet ?: return
        val a = context.obtainStyledAttributes(attributeSet, StyleableIds.CountDownTimerView)

        textColorRes = a.getResourceId(StyleableIds.CountDownTimerView_cdtTextColor, textColorRes)
        // The colon color falls back to the text color just read, not to its own default.
        colonColorRes = a.getResourceId(StyleableIds.CountDownTimerView_cdtColonColor, textColorRes)
        textBackgroundRes = a.getResourceId(StyleableIds.CountDownTimerView_cdtTextBg, textBackgroundRes)
        // A size of 0 means the attribute is absent, and the views then keep the layout's text
        // size.
        val textSize = a.getDimensionPixelSize(StyleableIds.CountDownTimerView_cdtTextSize, 0)
        val prefix = a.getString(StyleableIds.CountDownTimerView_cdtPrefixText) ?: ""
        prefixTextView.text = prefix
        val suffix = a.getString(StyleableIds.CountDownTimerView_cdtSuffixText) ?: ""
        suffixSecTextView.text = suffix
        if (textSize > 0) {
            prefixTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            hourTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            colonTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            minTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            colonTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            secTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            suffixSecTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
        textPadding = a.getDimensionPixelSize(StyleableIds.CountDownTimerView_cdtTextPadding, textPadding)
        countMargin = a.getDimensionPixelSize(StyleableIds.CountDownTimerView_cdtCountMargin, countMargin)

        prefixTextView.setPadding(textPadding, textPadding, textPadding, textPadding)
        // The count margin is added only on the outer sides of the digits, the hour's left and the
        // second's right, so it spaces the digits from the prefix and suffix. With padding 4 and
        // margin 6, the hour gets a left padding of 10.
        hourTextView.setPadding(countMargin + textPadding, textPadding, textPadding, textPadding)
        colonTextView1.setPadding(textPadding, textPadding, textPadding, textPadding)
        minTextView.setPadding(textPadding, textPadding, textPadding, textPadding)
        colonTextView2.setPadding(textPadding, textPadding, textPadding, textPadding)
        secTextView.setPadding(textPadding, textPadding, countMargin + textPadding, textPadding)
        suffixSecTextView.setPadding(textPadding, textPadding, textPadding, textPadding)

        // Every attribute value has been read by this point, so the array can be recycled before
        // the theme calls below.
        a.recycle()

        // Zero means no resource, so the theme manager is only asked to apply backgrounds and
        // colors that are set.
        if (textBackgroundRes != 0) {
            ThemeManager2.getInstance().setViewBackgroundDrawable(hourTextView, textBackgroundRes)
            ThemeManager2.getInstance().setViewBackgroundDrawable(minTextView, textBackgroundRes)
            ThemeManager2.getInstance().setViewBackgroundDrawable(secTextView, textBackgroundRes)
        }
        if (textColorRes != 0) {
            ThemeManager2.getInstance().setTextColor(prefixTextView, textColorRes)
            ThemeManager2.getInstance().setTextColor(hourTextView, textColorRes)
            ThemeManager2.getInstance().setTextColor(minTextView, textColorRes)
            ThemeManager2.getInstance().setTextColor(secTextView, textColorRes)
            ThemeManager2.getInstance().setTextColor(suffixSecTextView, textColorRes)
        }
        if (colonColorRes != 0) {
            ThemeManager2.getInstance().setTextColor(colonTextView1, colonColorRes)
            ThemeManager2.getInstance().setTextColor(colonTextView2, colonColorRes)
        }
    }


    /**
     * Clearing the callback means a cancelled countdown never reports onFinished, and nulling the
     * timer lets startCountDown begin a new one.
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
        callback = null
        countDownTimer = null
    }

    fun bindViews() {
        prefixTextView = findViewById(ViewIds.prefix_text)
        hourTextView = findViewById(ViewIds.hour_text)
        colonTextView1 = findViewById(ViewIds.colon_text_1)
        minTextView = findViewById(ViewIds.min_text)
        colonTextView2 = findViewById(ViewIds.colon_text_2)
        secTextView = findViewById(ViewIds.sec_text)
        suffixSecTextView = findViewById(ViewIds.suffix_text)
    }

    /**
     * A time of zero or less starts no timer and reports completion at once through the current
     * callback. The destroy observer is added only when the context is the imported base
     * FragmentActivity; with any other context the countdown is not tied to a lifecycle.
     */
    fun startCountDown(time: Long) {
        if (countDownTimer != null) {
            return
        }
        if (time <= 0) {
            callback?.onFinished()
            return
        }
        countDownTimer = CountDownTimerTicker(time, this)
        countDownTimer?.start()
        if (context is FragmentActivity) {
            (context as FragmentActivity).lifecycle.addObserver(destroyObserver)
        }
    }

    /**
     * Initialized after the init block, which is fine because it is only read from startCountDown,
     * and that runs after construction.
     */
    private val destroyObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            cancelCountDown()
        }
    }

    /**
     * The callback is stored first so both the immediate-finish path and the ticker's onFinish see
     * it. If a countdown is already running, the callback is replaced but the new time is ignored.
     */
    fun startCountDownWithCallback(time: Long, callback: Callback2) {
        this.callback = callback
        startCountDown(time)
    }

    fun setPrefixText(pre: String) {
        prefixTextView.text = pre
    }

    fun setSuffixText(suffix: String) {
        suffixSecTextView.text = suffix
    }
}
