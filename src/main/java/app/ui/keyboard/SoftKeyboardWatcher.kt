/*
 * Reports soft keyboard show, hide and height changes for an activity or dialog window, either
 * from window insets (setInsetsCallback) or from the decor view's visible frame on global layout
 * (setGlobalLayoutCallback); setInsetsListener instead hands IME inset animation to an
 * ImeAnimationListener. Each setter first copies softInputMode into the window attributes, so
 * setSoftInputMode must come before it. Both paths share keyboardVisible and lastKeyboardHeight,
 * persist detected heights through SoftInputPrefs and run under the same class lock that
 * PopupKeyboardWatcher uses.
 */
package app.ui.keyboard

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.sysinfo.DisplayHelper
import app.sysinfo.SystemUtils2
import comment2.SoftInputPrefs

class SoftKeyboardWatcher {
    private var window: Window? = null
    private var activity: Activity? = null
    private var callback: KeyboardCallback? = null
    /**
     * Read only by the layout path, which ignores every pass while this is true.
     */
    private var suspended = false
    private var keyboardVisible = false
    private val navBarHeightLazy = lazy { computeNavBarHeight() }
    private var lastKeyboardHeight = SoftInputPrefs.getSoftInputHeight(705)
    private var softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

    interface KeyboardCallback {
        fun onKeyboardShow(keyboardHeight: Int)
        fun onKeyboardHide()
    }

    /**
     * The insets path passes the system-bars bottom inset as navHeight; the layout path always
     * passes 0.
     */
    interface NavKeyboardCallback : KeyboardCallback {
        /**
         * @param keyboardHeight 不包含导航键高度
         * @param navHeight 虚拟导航键高度, 底边隐藏的导航是为0
         */
        fun onKeyboardShowWithNav(keyboardHeight: Int, navHeight: Int)
    }

    /**
     * If the activity or its window is null the constructor stops early, leaving window null so
     * every setter does nothing.
     */
    constructor(activity: Activity?) {
        this.window = activity?.window ?: return
        this.activity = activity
    }

    constructor(dialog: Dialog?) {
        this.window = dialog?.window ?: return
        this.activity = dialog.ownerActivity
    }

    /**
     * Returns this for chaining; the mode is written into the window attributes only by a later
     * setter call.
     */
    fun setSoftInputMode(mode: Int): SoftKeyboardWatcher {
        this.softInputMode = mode
        return this
    }

    /**
     * Installs one ImeInsetsCallback as both insets listener and animation callback; callback and
     * keyboard state are not touched.
     */
    fun setInsetsListener(listener: ImeAnimationListener) {
        window?.attributes?.softInputMode = softInputMode
        val decorView = window?.decorView ?: return
        ImeInsetsCallback(listener).let {
            ViewCompat.setOnApplyWindowInsetsListener(decorView, it)
            ViewCompat.setWindowInsetsAnimationCallback(decorView, it)
        }
    }

    /**
     * Each call adds another layout listener on the decor view; all of them update this same
     * watcher's state.
     */
    fun setGlobalLayoutCallback(softKeyBoardChangeCallback: KeyboardCallback?) {
        this.callback = softKeyBoardChangeCallback
        window?.let { listenGlobalLayout(it, activity) } ?: return
    }

    /**
     * The decor view holds a single insets listener, so this replaces any set earlier, including
     * one from setInsetsListener.
     */
    fun setInsetsCallback(softKeyBoardChangeCallback: KeyboardCallback?) {
        this.callback = softKeyBoardChangeCallback
        window?.let { listenInsets(it) } ?: return
    }

    private fun listenInsets(window: Window) {
        val decorView: View = window.decorView
        window.attributes.softInputMode = softInputMode
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
            onApplyInsets(this, view, insets)
        }
    }

    private fun listenGlobalLayout(window: Window, activity: Activity?) {
        val decorView: View = window.decorView
        window.attributes.softInputMode = softInputMode
        decorView.viewTreeObserver?.addOnGlobalLayoutListener {
            onGlobalLayout(this, activity, decorView)
        }
    }

    private val navBarHeight: Int by navBarHeightLazy

    companion object {
        private fun onApplyInsets(
            watcher: SoftKeyboardWatcher, v: View, insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            synchronized(SoftKeyboardWatcher::class.java) {
                insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                // Example: an IME bottom of 900 with a bars inset of 120 gives 780; when hidden
                // the IME bottom is 0, so the height is 0 or negative and counts as not visible.
                val imeHeight = imeBottom - navHeight
                val isImeVisible = imeHeight > 0
                val isVisibilityChanged = isImeVisible != watcher.keyboardVisible
                val shouldRefreshIme = imeHeight != watcher.lastKeyboardHeight
                // Nothing changed, so no state is updated and the insets go straight to
                // ViewCompat.onApplyWindowInsets.
                if (!isVisibilityChanged && !shouldRefreshIme) return ViewCompat.onApplyWindowInsets(v, insets)
                val screenHeight = DisplayHelper.getDisplayHeight()
                if (isImeVisible) {
                    // Heights of 60% of the display or more still go into lastKeyboardHeight but
                    // are not persisted; with a 2400 display the limit is 1440.
                    val shouldUseHeight = imeHeight > 0 && imeHeight < screenHeight * 0.6
                    watcher.lastKeyboardHeight = imeHeight
                    if (shouldUseHeight) {
                        SoftInputPrefs.setSoftInputHeight(imeHeight)
                    }
                }
                // A NavKeyboardCallback gets onKeyboardShow first, then onKeyboardShowWithNav; a
                // height change while hidden fires nothing.
                if (isImeVisible != watcher.keyboardVisible ||
                    (isImeVisible && watcher.keyboardVisible && shouldRefreshIme)
                ) {
                    if (isImeVisible) {
                        watcher.callback?.onKeyboardShow(imeHeight)
                        (watcher.callback as? NavKeyboardCallback)?.onKeyboardShowWithNav(
                            imeHeight, navHeight
                        )
                    } else
                        watcher.callback?.onKeyboardHide()
                }
                watcher.keyboardVisible = isImeVisible
                // The view's default insets handling still runs after the watcher's update.
                return ViewCompat.onApplyWindowInsets(v, insets)
            }
        }

        private fun onGlobalLayout(
            watcher: SoftKeyboardWatcher, activity: Activity?, decorView: View
        ) {
            synchronized(SoftKeyboardWatcher::class.java) {
                if (watcher.suspended) return
                val screenHeight = DisplayHelper.getUsableHeight(activity)
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                // Rejects frames whose bottom is not below navBarHeight, such as an empty Rect
                // with bottom 0.
                if (rect.bottom <= watcher.navBarHeight) return
                // Example: usable height 2200 and frame bottom 1400 give 800, above the 550
                // quarter threshold, so the keyboard counts as shown.
                val imeHeight = screenHeight - rect.bottom
                val shouldShowIme = imeHeight > screenHeight / 4
                val shouldRefreshIme = imeHeight != watcher.lastKeyboardHeight
                if (shouldShowIme != watcher.keyboardVisible || shouldRefreshIme) {
                    // Unlike the insets path, every shown height is persisted without the 60% cap.
                    if (shouldShowIme) {
                        watcher.lastKeyboardHeight = imeHeight
                        SoftInputPrefs.setSoftInputHeight(imeHeight)
                    }
                    if (shouldShowIme != watcher.keyboardVisible ||
                        (shouldShowIme && watcher.keyboardVisible && shouldRefreshIme)) {
                        if (shouldShowIme) {
                            watcher.callback?.onKeyboardShow(imeHeight)
                            (watcher.callback as? NavKeyboardCallback)?.let {
                                it.onKeyboardShowWithNav(imeHeight, 0)
                            }
                        } else watcher.callback?.onKeyboardHide()
                    }
                    watcher.keyboardVisible = shouldShowIme
                }
            }
        }

        private fun computeNavBarHeight(): Int {
            return SystemUtils2.getStatusBarHeight()
        }
    }
}
