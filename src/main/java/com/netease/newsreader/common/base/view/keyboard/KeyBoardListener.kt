/*
 * Detects the soft keyboard showing, hiding and changing height for an activity or dialog window,
 * and reports this to a single KeyBoardCallback. setInsetsCallback measures the IME inset above
 * the system bars through a window-insets listener. setLayoutCallback compares the visible display
 * frame with the screen height through a global-layout listener. Both paths share keyboardHeight
 * and keyboardVisible and save each visible height through SoftInputPrefs. Both also write
 * softInputMode to the window, so setSoftInputMode must be called before either setter.
 */
package com.netease.newsreader.common.base.view.keyboard

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.sysinfo.SystemUtils2
import app.ui.keyboard.ImeAnimationListener
import app.ui.keyboard.ImeInsetsCallback
import comment2.SoftInputPrefs

class KeyBoardListener {

    private var window: Window? = null
    private var activity: Activity? = null
    // 状态栏高度
    private val statusBarHeight by lazy { SystemUtils2.getStatusBarHeight() }
    /**
     * Seeded from the stored height, so a keyboard that reopens at the same height does not count
     * as a height change.
     */
    private var keyboardHeight = SoftInputPrefs.getSoftInputHeight(705)
    private var keyboardVisible = false
    private var layoutLocked = false

    private var softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

    private var callback: KeyBoardCallback? = null

    interface KeyBoardCallback {
        fun onKeyBoardShow(height: Int)
        fun onKeyBoardHide()
    }

    interface KeyBoardPositionCallback : KeyBoardCallback {
        fun onKeyBoardPositionChanged(height: Int, inset: Int)
    }

    constructor(activity: Activity?) {
        // If the activity or its window is null, the constructor returns early and window stays
        // null, which makes every later setter a no-op.
        this.window = activity?.window ?: return
        this.activity = activity
    }

    constructor(dialog: Dialog?) {
        this.window = dialog?.window ?: return
        // ownerActivity may be null for a dialog without an owner.
        this.activity = dialog?.ownerActivity
    }

    private fun attachInsetsListener(window: Window) {
        val decorView = window.decorView
        window.attributes.softInputMode = softInputMode
        // Replaces any insets listener already on the decor view, including the one installed by
        // setImeAnimationCallback.
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { v: View, p: WindowInsetsCompat ->
            onInsetsChanged(
                this,
                v,
                p
            )
        }
    }

    private fun onInsetsChanged(
        listener: KeyBoardListener,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Locks on the class object, so callbacks from all instances run one at a time.
        synchronized(KeyBoardListener::class.java) {
            val isVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val insertIme = insets.getInsets(WindowInsetsCompat.Type.ime())
            val insertBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 键盘高度
            val visible = insertIme.bottom - insertBar.bottom > 0
            val heightChanged = insertIme.bottom - insertBar.bottom != keyboardHeight
            if (visible != keyboardVisible || heightChanged) {
                // 键盘弹出才记录高度
                if (visible) {
                    keyboardHeight = insertIme.bottom - insertBar.bottom
                    SoftInputPrefs.setSoftInputHeight(keyboardHeight)
                }
                // While the keyboard is hidden, the stored height usually differs from 0, so the
                // outer branch is entered on each pass, but no callback fires and only
                // keyboardVisible is reassigned.
                if (visible != keyboardVisible || (visible && keyboardVisible && heightChanged)) {
                    if (visible) {
                        callback?.onKeyBoardShow(insertIme.bottom - insertBar.bottom)
                        (callback as? KeyBoardPositionCallback)?.onKeyBoardPositionChanged(
                            insertIme.bottom - insertBar.bottom,
                            insertBar.bottom
                        )
                    } else {
                        callback?.onKeyBoardHide()
                    }
                }
                keyboardVisible = visible
                // The insets are returned unconsumed on both paths, so child views still receive
                // them.
                return insets
            }
            return insets
        }

    }

    private fun attachLayoutListener(window: Window, activity: Activity?) {
        val decorView = window.decorView
        window.attributes.softInputMode = softInputMode
        (decorView.viewTreeObserver)?.addOnGlobalLayoutListener {
            onGlobalLayout(
                this,
                activity,
                decorView
            )
        }
    }

    private fun onGlobalLayout(
        listener: KeyBoardListener,
        activity: Activity?,
        contentView: View
    ) {
        synchronized(KeyBoardListener::class.java) {
            if (layoutLocked) return
            val screenHeight = SystemUtils2.getScreenHeight()
            val rAppDisplay = Rect()
            contentView.getWindowVisibleDisplayFrame(rAppDisplay)
            // Skips any frame whose bottom does not reach below the status bar height.
            if (rAppDisplay.bottom <= statusBarHeight) return
            // 键盘弹出高度
            val stillKeyboardHeight = screenHeight - rAppDisplay.bottom
            // The quarter-screen threshold keeps the navigation bar from reading as a keyboard:
            // with a 2400 screen, a bottom of 1500 gives 900 > 600 (visible), but a bottom of 2280
            // gives 120 (hidden).
            val visible = stillKeyboardHeight > (screenHeight / 4)
            val stillHeightChanged = stillKeyboardHeight != keyboardHeight
            if (visible != keyboardVisible || stillHeightChanged) {
                if (visible) {
                    keyboardHeight = screenHeight - rAppDisplay.bottom
                    SoftInputPrefs.setSoftInputHeight(keyboardHeight)
                }
                if (visible != keyboardVisible || (visible && keyboardVisible && stillHeightChanged)) {
                    if (visible) {
                        callback?.onKeyBoardShow(screenHeight - rAppDisplay.bottom)
                        (callback as? KeyBoardPositionCallback)?.onKeyBoardPositionChanged(screenHeight - rAppDisplay.bottom, 0)
                    } else {
                        callback?.onKeyBoardHide()
                    }
                }
                keyboardVisible = visible
            }
        }
    }

    fun setImeAnimationCallback(listener: ImeAnimationListener) {
        this.window?.attributes?.softInputMode = softInputMode
        this.window?.decorView?.let {
            val animationListener = ImeInsetsCallback(listener)
            // One ImeInsetsCallback serves as both the insets listener and the animation callback,
            // replacing any listener set by setInsetsCallback.
            ViewCompat.setOnApplyWindowInsetsListener(
                it,
                animationListener
            )
            ViewCompat.setWindowInsetsAnimationCallback(
                it,
                animationListener
            )
        }
    }

    /**
     * Returns this for chaining. It only affects windows attached after the call.
     */
    fun setSoftInputMode(mode: Int): KeyBoardListener {
        softInputMode = mode
        return this
    }

    fun setLayoutCallback(listener: KeyBoardCallback?) {
        // The callback is shared with setInsetsCallback, so whichever setter runs last decides who
        // is notified.
        this.callback = listener
        window?.let {
            attachLayoutListener(it, activity)
        }
    }

    fun setInsetsCallback(listener: KeyBoardCallback?) {
        this.callback = listener
        window?.let {
            attachInsetsListener(it)
        }
    }

}
