/*
 * Detects the soft keyboard through a full-width popup window anchored at the bottom of the
 * activity's decor view, shown with input-method-needed and adjust-resize modes so its visible
 * display frame shrinks when the keyboard opens. A global layout listener on the popup's content
 * turns each frame change into a keyboard height, persists shown heights through SoftInputPrefs
 * and reports show, hide or height changes to the callback. The popup is built in the constructor
 * and shown after a short delay; state is tracked even before setCallback, but nothing is reported
 * until then.
 */
package app.ui.keyboard

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.netease.cm.core.log.NTLog
import com.netease.community.utils.ConfigUtils
import res.AppLayouts as LayoutRes2
import app.sysinfo.DisplayHelper
import comment2.SoftInputPrefs

class PopupKeyboardWatcher(context: Activity) {
    private var callback: SoftKeyboardWatcher.KeyboardCallback? = null
    /**
     * Visible frame height from the last accepted update with the keyboard hidden; it starts at 0,
     * so the frame-difference form yields 0 until the first such update.
     */
    private var lastFrameHeight = 0
    private var keyboardVisible = false
    private var activity: Activity = context
    private var keyboardHeight = SoftInputPrefs.getSoftInputHeight(705)

    init {
        createPopup()
    }

    fun setCallback(softKeyBoardChangeCallback: SoftKeyboardWatcher.KeyboardCallback?) {
        this.callback = softKeyBoardChangeCallback
    }

    private fun registerLayoutListener(contentView: View) {
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            onLayoutChanged(this, contentView)
        }
    }

    fun createPopup() {
        val contentView = (LayoutInflater.from(activity).inflate(
            LayoutRes2.popup_layout, null
        ))
        val popupWindow = (PopupWindow(
            contentView, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        ))
        popupWindow.isFocusable = true
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow.setBackgroundDrawable(ColorDrawable(-0x10000))
        popupWindow.isFocusable = false
        registerLayoutListener(contentView)
        // Showing is posted to the main looper with a 100 ms delay and rechecked in
        // showPopupSafely, because the decor view may not be attached yet during construction.
        Handler(Looper.getMainLooper()).postDelayed({
            showPopupSafely(this, popupWindow)
        }, 100)
    }

    companion object {
        private fun onLayoutChanged(watcher: PopupKeyboardWatcher, contentView: View) {
            // Locks on the SoftKeyboardWatcher class, so these updates never interleave with that
            // class's handlers.
            synchronized(SoftKeyboardWatcher::class.java) {
                val screenHeight = DisplayHelper.getUsableHeight(watcher.activity)
                val rect = Rect()
                contentView.getWindowVisibleDisplayFrame(rect)
                val currentHeight = rect.height()

                // Either the gap between frame bottom and usable height, or how far the frame has
                // shrunk since the last accepted update with the keyboard hidden.
                val imeHeight = if (!ConfigUtils.shouldUseScreenHeight()) {
                    screenHeight - rect.bottom
                } else {
                    // Example: after a hidden update at 2000, a frame of 1200 gives max(2000,
                    // 1200) - 1200 = 800, and a frame taller than lastFrameHeight gives 0.
                    maxOf(watcher.lastFrameHeight, currentHeight) - currentHeight
                }

                // The keyboard counts as shown above a quarter of the usable height: with 2200 the
                // threshold is 550, so 800 shows and 0 hides.
                val shouldShowIme = imeHeight > screenHeight / 4
                val shouldRefreshIme = imeHeight != watcher.keyboardHeight

                // This block is also entered while the keyboard is hidden whenever imeHeight
                // differs from the stored height, which keeps lastFrameHeight following the
                // keyboard-free frame without firing a callback.
                if (shouldShowIme != watcher.keyboardVisible || shouldRefreshIme) {
                    if (shouldShowIme) {
                        watcher.keyboardHeight = imeHeight
                        SoftInputPrefs.setSoftInputHeight(imeHeight)
                    }
                    // Callbacks fire on a visibility flip or on a height change while the keyboard
                    // stays visible.
                    if (shouldShowIme != watcher.keyboardVisible ||
                        shouldShowIme && watcher.keyboardVisible && shouldRefreshIme
                    ) {
                        if (shouldShowIme) watcher.callback?.onKeyboardShow(imeHeight)
                        else watcher.callback?.onKeyboardHide()
                    }
                    watcher.keyboardVisible = shouldShowIme
                    // lastFrameHeight moves only on an accepted update with the keyboard hidden, so
                    // the frame-difference form measures from the keyboard-free frame.
                    if (!shouldShowIme) watcher.lastFrameHeight = currentHeight
                }
            }
        }

        /**
         * Skips showing when the activity is finishing, destroyed or detached, and logs a
         * BadTokenException instead of throwing; nothing retries, so the popup then stays unshown.
         */
        private fun showPopupSafely(watcher: PopupKeyboardWatcher, popupWindow: PopupWindow) {
            if (watcher.activity.isFinishing || watcher.activity.isDestroyed
                || !watcher.activity.window.decorView.isAttachedToWindow) {
                return
            }
            try {
                popupWindow.showAsDropDown(watcher.activity.window.decorView, Gravity.BOTTOM, 0, 0)
            } catch (e: WindowManager.BadTokenException) {
                NTLog.e("KeyboardListenerBelowR", e)
            }
        }
    }
}
