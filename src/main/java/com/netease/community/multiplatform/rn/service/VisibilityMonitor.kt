/*
 * Observes the process lifecycle and tells registered ActivityListeners when the app goes to the
 * background (ON_STOP) or returns to the foreground (ON_RESUME). Both notifications pass along
 * ActivityTracker's current activity at that moment. The class also answers the SDK's visibility
 * checks. handlesActivity returns true for a visible activity, while handlesFragment returns true
 * for a fragment that is not visible to the user.
 */
package com.netease.community.multiplatform.rn.service

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import bridge.ActivityListener
import bridge.ActivityRouter
import com.netease.community.multiplatform.rn.RNHostManager
import app.lifecycle5.ActivityTracker
import visibility.FragmentVisibility
import java.util.Collections

/**
 * 监听应用前后台切换并通知监听者，同时提供页面可见性判断。
 */
internal class VisibilityMonitor : ActivityRouter, LifecycleObserver {

    /**
     * The list is synchronized and holds nullable entries, and null entries are skipped when
     * notifying.
     */
    private var mActivityListeners: MutableList<ActivityListener?> =
        Collections.synchronizedList(ArrayList())

    init {
        // Registering in init means each instance observes the process lifecycle for as long as it
        // exists, and is never removed as an observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun addListener(listener: ActivityListener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        mActivityListeners.add(listener)
    }

    // Visibility of Fragment
    override fun handlesFragment(fragment: Fragment): Boolean {
        // The result is the inverse of FragmentVisibility, which is the opposite sense from
        // handlesActivity.
        val isFragmentInVisible = !FragmentVisibility.isVisibleToUser(fragment)
        RNHostManager.logInfo(
            RNHostManager.TAG,
            "isFragmentInVisible:${fragment.javaClass.name} = $isFragmentInVisible"
        )
        return isFragmentInVisible
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {

        // do nothing

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {

        // do nothing

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

        // do nothing

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

        for (listener in mActivityListeners) {
            // The activity passed is whatever ActivityTracker reports when the event fires, not
            // one stored at attach time.
            listener?.onActivityDetached(ActivityTracker.getInstance().currentActivity)
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

        for (listener in mActivityListeners) {
            listener?.onActivityAttached(ActivityTracker.getInstance().currentActivity)
        }

    }

    // Visibility of Activity
    override fun handlesActivity(activity: Activity): Boolean {
        // An activity that is not a LifecycleOwner counts as not visible. STARTED or RESUMED
        // counts as visible.
        val isActivityVisible = (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
        RNHostManager.logInfo(
            RNHostManager.TAG,
            "isActivityVisible:${activity.javaClass.name} = $isActivityVisible"
        )
        return isActivityVisible
    }


}
