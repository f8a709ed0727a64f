/*
 * Receives in-app notification messages, reports each arrival, then passes the message to a set of
 * registered interceptors that may each veto it. An interceptor is either a plain predicate that
 * stays in the set for good, or a lifecycle-bound one. A LifecycleBinder adds a lifecycle-bound
 * interceptor on its owner's ON_CREATE and removes it on ON_DESTROY. The single lazily built
 * instance starts with one predicate that intercepts when the app is in the background or the
 * current activity is in landscape. Dispatch visits every interceptor in insertion order and does
 * not stop at the first one that intercepts.
 */
package com.netease.newsreader.common.notify

import analytics.GalaxyReporter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.lifecycle.ActivityTracker
import com.netease.cm.core.log.NTLog
import com.netease.skynet.KeyedData
import com.netease.skynet.SkyNet
import kotlin.LazyThreadSafetyMode

class InnerNotificationManager : SkyNet.MessageCallback<InnerNotificationData> {

    interface Interceptor {
        /**
         * Returning true means this interceptor intercepts the notification.
         */
        fun intercept(data: InnerNotificationData): Boolean
    }

    /**
     * Dispatch asks this kind of interceptor only while its lifecycle is at least leastState, or
     * at any state when leastState is null. addInterceptor ties its presence in the set to its
     * lifecycle's ON_CREATE and ON_DESTROY.
     */
    abstract class LifecycleInterceptor
    /**
     * @param lifecycle 生命周期拦截
     * @param leastState 拦截起始节点，为空代表一直拦截
     */
    constructor(val lifecycle: Lifecycle, val leastState: Lifecycle.State?) : Interceptor

    /**
     * The built-in foreground and orientation check is registered first, so it always comes first
     * in the insertion-ordered set.
     */
    private constructor() {
        registerPredicate(null, null) { data: InnerNotificationData ->
            shouldIntercept(data)
        }
    }

    companion object {
        /**
         * SYNCHRONIZED mode means concurrent first calls to getInstance build only one manager,
         * and so register only one copy of the built-in check.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            create()
        }

        fun getInstance(): InnerNotificationManager = lazyInstance.value

        private fun create(): InnerNotificationManager {
            return InnerNotificationManager()
        }

        /**
         * The foreground test comes first, so the current activity is never looked up while the
         * app is in the background. An orientation value of 2 is
         * Configuration.ORIENTATION_LANDSCAPE.
         */
        private fun shouldIntercept(data: InnerNotificationData): Boolean {
            if (!ActivityTracker.isInForeground()) {
                NTLog.i("InnerNotificationManager", "intercepted! app is background")
                return true
            }
            val currentActivity = ActivityTracker.getCurrentActivity()
            if (2 == currentActivity.resources.configuration.orientation) {
                NTLog.i("InnerNotificationManager", "intercepted! current activity is LANDSCAPE")
                return true
            }
            NTLog.i("InnerNotificationManager", "InitInterceptor - false")
            return false
        }

    }

    /**
     * LinkedHashSet keeps registration order for dispatch and ignores a second add of the same
     * interceptor instance.
     */
    private val interceptors: MutableSet<Interceptor> = LinkedHashSet()

    override fun onMessage(wrapperData: KeyedData<InnerNotificationData>) {
        val data = wrapperData.data
        // Arrival is reported before any interceptor runs, so intercepted notifications are still
        // counted as arrived.
        GalaxyReporter.reportInnerPushArrive(data.type, data.id)
        dispatchToInterceptors(data)
    }

    /**
     * Example with three interceptors where the first returns true: intercepted becomes true, yet
     * the second and third still run, and each true result is logged. A lifecycle interceptor with
     * leastState RESUMED whose owner is only STARTED is skipped and counts as not intercepting.
     */
    private fun dispatchToInterceptors(data: InnerNotificationData): Boolean {
        var intercepted = false
        interceptors.forEach {
            var pass = true
            if (it is LifecycleInterceptor && it.leastState != null) pass = it.lifecycle.currentState.isAtLeast(it.leastState)
            if (pass) {
                if (it.intercept(data)) {
                    intercepted = true
                    NTLog.i("InnerNotificationManager", "intercepted! $it")
                }
            }
        }
        return intercepted
    }

    class PredicateInterceptor(private val predicate: (InnerNotificationData) -> Boolean) : Interceptor {
        override fun intercept(data: InnerNotificationData): Boolean {
            return predicate(data)
        }
    }

    class LifecyclePredicateInterceptor(lifecycle: Lifecycle, state: Lifecycle.State?, private val predicate: (InnerNotificationData) -> Boolean) :
        LifecycleInterceptor(lifecycle, state) {
        override fun intercept(data: InnerNotificationData): Boolean {
            return predicate(data)
        }
    }

    /**
     * When observed on a lifecycle that is already past CREATED, the lifecycle library replays
     * ON_CREATE, so the item is added at once.
     */
    private class LifecycleBinder<E>(private val item: E, private val collection: MutableCollection<E>) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun add() {
            collection.add(item)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun remove() {
            collection.remove(item)
        }
    }

    /**
     * @param [lifecycle] 生命周期绑定，如果传空会当作普通拦截器处理
     */
    fun registerPredicate(lifecycle: Lifecycle?, leastState: Lifecycle.State?, predicate: (InnerNotificationData) -> Boolean) {
        if (lifecycle == null) addInterceptor(PredicateInterceptor(predicate))
        else addInterceptor(LifecyclePredicateInterceptor(lifecycle, leastState, predicate))
    }

    /**
     * 添加拦截器
     */
    fun addInterceptor(interceptor: Interceptor) {
        // Lifecycle interceptors reach the set only through the binder. An interceptor registered
        // on an already destroyed lifecycle therefore never gets ON_CREATE and is never added.
        if (interceptor is LifecycleInterceptor) {
            interceptor.lifecycle.addObserver(LifecycleBinder(interceptor, interceptors))
        } else {
            interceptors.add(interceptor)
        }
    }

}
