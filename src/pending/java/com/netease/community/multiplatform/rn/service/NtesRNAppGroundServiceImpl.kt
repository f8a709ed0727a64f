/*
 * Forwards process-wide lifecycle changes to registered c_2 listeners and answers visibility
 * checks for fragments and activities, logging each answer. It observes ProcessLifecycleOwner from
 * construction onward. ON_RESUME calls each listener's a and ON_STOP calls b, both with
 * AppStateManager's current activity. Each dispatch loops over a copy taken under the list's lock,
 * so listeners added during a dispatch are not called in that round.
 */
package com.netease.community.multiplatform.rn.service

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import appstate.AppStateManager
import b4.c_2
import b4.d_2
import com.netease.community.multiplatform.rn.NtesRNWrapper
import java.util.ArrayList
import java.util.Collections
import visibility.FragmentVisibility

class NtesRNAppGroundServiceImpl : d_2, LifecycleObserver {
    /**
     * Listeners are only ever added, never removed, and duplicates are kept, so a listener
     * registered twice receives every event twice.
     */
    private var listeners = Collections.synchronizedList(
        ArrayList<c_2>()
    )

    init {
        // Registering in init ties every instance to the process lifecycle. Lifecycle's
        // addObserver expects the main thread, so the object must be built there.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun J(listener: c_2) {
        listeners.add(listener)
    }

    override fun Z(fragment: Fragment): Boolean {
        // The result is inverted: true means the fragment is not visible to the user.
        val isFragmentInVisible = !FragmentVisibility.isVisibleToUser(fragment)
        NtesRNWrapper.log(NtesRNWrapper.tag,"isFragmentInVisible:" + fragment.javaClass.name + " = " + isFragmentInVisible)
        return isFragmentInVisible
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The copy is made inside synchronized(listeners) because iterating a synchronizedList is
        // not guarded by its own lock. Null entries are skipped.
        for (listener in synchronized(listeners) { ArrayList(listeners) }) {
            if (listener == null) {
                continue
            }
            listener.a(AppStateManager.getInstance().currentActivity)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        for (listener in synchronized(listeners) { ArrayList(listeners) }) {
            if (listener == null) {
                continue
            }
            listener.b(AppStateManager.getInstance().currentActivity)
        }
    }


    override fun t(activity: Activity): Boolean {
        // An activity that is not a LifecycleOwner counts as invisible. STARTED or RESUMED counts
        // as visible, so a paused but still started activity returns true.
        val visible = (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
        NtesRNWrapper.log(NtesRNWrapper.tag,"isActivityVisible:" + activity.javaClass.name + " = " + visible)
        return visible
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }
}
