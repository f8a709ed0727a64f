/*
 * Places the notification container in the current activity's content view and moves it there
 * whenever the activity changes. It can also slide the notification view out and then remove it.
 * The container is left detached for the popup dialog activity named in the comparison. It gets a
 * top margin of the status bar height when the activity is judged full screen. The activity is
 * held only through a weak reference.
 */
package com.netease.newsreader.common.notify

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import app.sysinfo.SystemUtils2
import java.lang.ref.WeakReference

class NotifyViewAttacher(notifyComp: NotifyComp) {
    private var views: MutableList<View> = ArrayList()
    private var notifyView: NotifyCompView? = null
    private var container: ViewGroup? = null

    private var activityRef: WeakReference<Activity?>? = null

    /**
     * Views are removed only when a container is set, but the list is always cleared.
     */
    private val clearViewsRunnable: Runnable = Runnable {
        run {
            for (view: View in views) {
                if (container != null)
                    container!!.removeView(view)
            }
            views.clear()
        }
    }
    /**
     * Starts the 200 ms slide-out, then removes the notification view once the slide has ended.
     * Nothing is removed when no container is set.
     */
    private val dismissRunnable = Runnable {
        animateOut(notifyView)
        if (container != null)
            container!!.postDelayed({ container?.removeView(notifyView) }, 200)
    }

    fun setActivity(activity: Activity?) {
        // Passing the same activity does nothing, so repeated calls do not detach and reattach the
        // container. If the weak reference has been cleared, passing null also counts as
        // unchanged.
        if (activity != activityRef?.get()) {
            activityRef = WeakReference(activity)
            // The container must leave its previous parent first, because a view can have only one
            // parent and addView throws otherwise.
            if (container?.parent != null) {
                (container?.parent as ViewGroup?)?.removeView(container)
            }
            attachView()
        }
    }

    private fun attachView() {
        val activityName = activityRef?.get()?.localClassName
        // For the popup dialog activity the container stays detached, since the step above has
        // already removed it from the previous activity.
        if (TextUtils.equals(activityName, "com.netease.nr.phone.main.guide.PopupDialogActivity")) {
            return
        } else {
            try {
                val contentView = findContentView(activityRef?.get())
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // In full screen, the container's top margin equals the status bar height.
                if (isFullScreen()) {
                    params?.topMargin = SystemUtils2.getStatusBarHeight()
                }
                if (container != null && contentView != null) {
                    contentView.addView(container, params)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun findContentView(activity: Activity?): ViewGroup? {
        if (activity == null) {
            return null
        }
        return try {
            activity.window.decorView
                .findViewById<View>(android.R.id.content) as ViewGroup
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun isFullScreen(): Boolean {
        val decorView = activityRef?.get()?.window?.decorView
        // With no decor view, the flags default to 0, which never matches, so the UI check fails.
        val uiOptions = decorView?.systemUiVisibility ?: 0
        val flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        val isUiFullscreen = (uiOptions and flags) == flags
        if (isUiFullscreen) {
            return true
        }
        // When the UI check fails, the intent extra decides: 2, 3 or 4 count as full screen, while
        // a missing extra (0) or a missing activity (null) does not.
        val fragmentStatusBarType = activityRef?.get()?.intent?.getIntExtra(
            "fragment_status_bar_type",
            0
        )
        return if (fragmentStatusBarType == 2
            || fragmentStatusBarType == 3
            || fragmentStatusBarType == 4
        ) {
            true
        } else {
            false
        }
    }

    private fun animateOut(compView: NotifyCompView?) {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, //fromXType
            0f, //fromXValue
            Animation.RELATIVE_TO_SELF, //toXType
            0f, //toXValue
            Animation.RELATIVE_TO_SELF, //fromYType
            0f, Animation.RELATIVE_TO_SELF,
            -1f
        )
        val duration = 200
        animation.duration = duration.toLong()
        animation.interpolator = DecelerateInterpolator()
        animation.fillAfter = true
        // Clearing first restarts the slide from the view's own position, even if an earlier
        // animation is still running or its end state is being held by fillAfter.
        compView?.clearAnimation()
        compView?.animation = animation
        compView?.startAnimation(animation)
    }
}
