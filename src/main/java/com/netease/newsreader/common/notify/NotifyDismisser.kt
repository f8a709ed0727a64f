/*
 * Tears down the notification overlay. A dismiss task slides the notification view up and removes
 * it and its container once the slide has ended. A foreground listener clears and detaches the
 * container when the app goes to the background. The dismiss task is posted when the current
 * activity becomes the popup dialog activity named in the comparison. A separate clear task
 * removes any views collected in the list.
 */
package com.netease.newsreader.common.notify

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import app.listener.ChangeListener
import com.netease.community.utils.MainHandler
import com.netease.community.utils.WindowUtils2
import com.netease.newsreader.support.Support

class NotifyDismisser(notifyComp: NotifyComp) : ChangeListener<Any> {
    private var views: MutableList<View> = ArrayList()
    private var notifyView: NotifyCompView? = null
    private var container: ViewGroup? = null

    /**
     * Each collected view is removed only when a container is set, but the list is emptied either
     * way, so a later run starts from nothing.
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
    private val dismissRunnable = Runnable {
        animateOut(notifyView)
        // Removal waits until the 200 ms slide-out has finished.
        container?.postDelayed({
            if (container != null)
                container!!.removeView(notifyView)
            try {
                // Exceptions from detaching the container are swallowed, so a failure here does
                // not escape the delayed task on the main thread.
                WindowUtils2.removeViewSafely(container)
            } catch (ignore: Exception) {
            }
        }, 200)
    }

    private fun animateOut(compView: NotifyCompView?) {
        val animation: TranslateAnimation
        // The slide runs from the view's own position to one full view height upward, with X
        // unchanged. fillAfter keeps the view there until it is removed.
        animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,  //fromXType
            0f,  //fromXValue
            Animation.RELATIVE_TO_SELF,  //toXType
            0f,  //toXValue
            Animation.RELATIVE_TO_SELF,  //fromYType
            0f, Animation.RELATIVE_TO_SELF,
            -1f
        )
        val duration = 200

        animation.duration = duration.toLong()
        animation.fillAfter = true
        animation.interpolator = DecelerateInterpolator()
        compView?.setAnimation(animation)
        compView?.startAnimation(animation)
    }

    fun onActivityChanged(activity: Activity?) {
        val activityName = activity?.localClassName
        if (TextUtils.equals(activityName, "com.netease.nr.phone.main.guide.PopupDialogActivity")) {
            // Removing before posting leaves at most one pending dismiss in the queue when
            // activity changes repeat.
            MainHandler.INSTANCE.removeCallbacks(dismissRunnable)
            MainHandler.INSTANCE.post(dismissRunnable)
        }
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        when (key) {
            "key_app_foreground" -> {
                // Only a false value, meaning the app has left the foreground, triggers the
                // teardown. The listener then unregisters itself, so it acts once.
                if (!(value as Boolean)) {
                    try {
                        container?.removeAllViews()
                        WindowUtils2.removeViewSafely(container)
                        Support.getInstance().cacheProvider.removeListener("key_app_foreground", this)
                    } catch (ignore: java.lang.Exception) {
                    }
                }
            }
        }
    }

}
