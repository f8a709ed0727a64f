/*
 * Shows a small icon-plus-label badge that can act as an on/off switch for live photos. It keeps
 * two flags: `open` (whether live photo is on) and `switchMode` (whether it behaves as a switch).
 * Changing `switchMode` restyles the badge. Changing `open` redraws the icon and text, then
 * reports the new state to `onSwitchStateChangeListener`. A click flips `open` only in switch mode
 * and only while `switchClickable` is true; otherwise it can show a hint toast. A change made from
 * code is reported with fromUser false, and a user click is reported once with fromUser true.
 */
package com.netease.community.livephoto.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.util.res.dpToPx

/**“动图”标识
 */
class LivePhotoSwitch : LinearLayout {

    private val icon: ImageView
    private val text: TextView

    /**
     * This is true only inside the click handler, around the flip of `open`, so that the setter
     * skips its own notification.
     */
    private var togglingByUser = false

    /**
     * 动图功能是否开启
     */
    var open: Boolean = true
        set(value) {
            // This compares before assigning, so setting the same value again does nothing. For
            // example, if `open` is true, assigning true does not notify, and assigning false
            // notifies with fromUser false.
            val change = field != value
            field = value
            if (change && !togglingByUser) {
                notifyStateChanged(false)
            }
        }

    /**
     * 控件类型,目前有两种
     */
    var type: LivePhotoSwitchType = LivePhotoSwitchType.DEFAULT
    
    /**
     * 开关状态变化时的回调
     */
    var onSwitchStateChangeListener: OnSwitchStateChangeListener? = null


    /**
     * 是否为开关形态
     * 1.当 switchMode = true 时显示文字与背景,图标变小,点击可切换开关
     * 2.当 switchMode = false 时隐藏文字与背景,图标变大,点击不响应
     *
     */
    var switchMode: Boolean = false
        set(value) {
            // The badge is restyled only on a real change. Changing `type` does not restyle
            // anything by itself; it shows up on the next icon and text update.
            val change = field != value
            field = value
            if (change) {
                refreshLayout()
            }
        }

    /**
     * 当前是否可以点击,默认允许
     */
    var switchClickable = true

    /**
     * 当switchClickable 为false 且 点击事件发生时 ,会通过 toast 提示用户当前不可点击.
     * 此处用于设置该 toast 提示的文本
     */
    var toastHintTextOnClickDisabled: String? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The layout is inflated with this view as its root, so the `findViewById` lookups below
        // find the inflated children.
        View.inflate(getContext(), LayoutRes2.livephoto_switch_layout, this)

        icon = findViewById(ViewIds.icon);
        text = findViewById(ViewIds.text)
        setOnClickListener {
            if (switchMode) {
                if (switchClickable) {
                    // The setter stays silent here. The next call notifies once with fromUser true.
                    togglingByUser = true
                    open = !open
                    togglingByUser = false
                    //此处认为用户触发
                    notifyStateChanged(true)
                } else {
                    // If the hint is null or empty, a disabled click does nothing at all.
                    if (!toastHintTextOnClickDisabled.isNullOrEmpty()) {
                        Toast.makeText(context, toastHintTextOnClickDisabled, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        orientation = HORIZONTAL
        // The padding is 4dp on the left, top and bottom and 8dp on the right.
        setPadding(
            4f.dpToPx().toInt(),
            4f.dpToPx().toInt(),
            8f.dpToPx().toInt(),
            4f.dpToPx().toInt()
        )
        // The property initializers above ran before this block, so the badge starts with `open`
        // true and `switchMode` false.
        refreshLayout()
        // No listener can be set yet at this point, so in practice this call only refreshes the
        // icon and text.
        notifyStateChanged(false)
    }

    private fun refreshLayout() {
        //开关形态
        //switchMode = true 显示文字,显示背景,图标更小
        //switchMode = false 隐藏文字,不显示背景,图标更大
        text.visibility = if (switchMode) View.VISIBLE else View.GONE
        // A resource id of 0 removes the background when the view is not in switch mode.
        setBackgroundResource(if (switchMode) DrawableIds.livephoto_switch_bg else 0)
        val params = icon.layoutParams
        // The icon is 14dp square in switch mode and 20dp square otherwise.
        params.width = (if (switchMode) 14f.dpToPx() else 20f.dpToPx()).toInt()
        params.height = (if (switchMode) 14f.dpToPx() else 20f.dpToPx()).toInt()
        icon.layoutParams = params


        updateIconAndText()
    }

    /**
     * The icon and text are updated before the listener runs, so the listener sees the view
     * already in its new state.
     */
    private fun notifyStateChanged(triggerByUser: Boolean) = kotlin.run {
        updateIconAndText()
        onSwitchStateChangeListener?.onSwitchStateChanged(open, triggerByUser)
    }

    private fun updateIconAndText() {
        // The closed icon appears only when the badge is closed and also in switch mode. Outside
        // switch mode, the open icon shows even when `open` is false.
        icon.setImageResource(if (!open && switchMode) DrawableIds.livephoto_icon_close else DrawableIds.livephoto_icon_open)
        // DEFAULT always shows the same label. PRODUCE shows the static label only in the same
        // closed-and-switch-mode case.
        text.text = when (type) {
            LivePhotoSwitchType.DEFAULT -> context.getString(ResourceIds.live_photo_text)
            //关闭是静止，开启是动图
            LivePhotoSwitchType.PRODUCE -> context.getString(if (!open && switchMode) ResourceIds.live_photo_text_static else ResourceIds.live_photo_text)
        }
    }

    /**
     * This returns the same value as the `open` getter.
     */
    fun isOpen(): Boolean {
        return open
    }

    interface OnSwitchStateChangeListener {
        /**
         * 开关切换监听回调
         * @param fromUser true - 用户手动触发，false - 由其它外部接口触发
         */
        fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean)
    }
}
