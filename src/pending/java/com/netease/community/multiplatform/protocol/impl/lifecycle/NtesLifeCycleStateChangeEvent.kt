/*
 * Reports the hosting fragment's lifecycle to the JS side as "lifeCycle" events. addEventListener
 * attaches an observer to the fragment's lifecycle, which dispatches a small state JSON for each
 * lifecycle event. From ON_CREATE until ON_DESTROY, the same observer also keeps a listener on
 * AppPauseResumeManager. That listener dispatches FragmentStateHelper's JSON for the fragment
 * whenever the app pauses or resumes.
 */
package com.netease.community.multiplatform.protocol.impl.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import appstate.AppPauseResumeManager
import com.netease.community.multiplatform.protocol.core.NtesAbsEvent
import com.netease.newsreader.common.base.fragment.BaseFragment
import event.EventResult
import fragmentstate.FragmentStateHelper
import listener.ChangeListener
import org.json.JSONObject
import protocol.EventHandler

/**
 * 生命周期状态变化事件
 */
class NtesLifeCycleStateChangeEvent: NtesAbsEvent() {
    override fun moduleName(): String {
        return "lifeCycle"
    }

    override fun methodName(): String {
        return "stateChange"
    }

    override fun addEventListener(eventName: String, handler: EventHandler?) {
        // Pause and resume keys produce the same dispatch, and any other key is ignored. Nothing
        // is sent while fragment is null, and a non-null fragment must be a BaseFragment for the
        // cast to succeed.
        val valueChangeListener: ChangeListener<Any> = ChangeListener { key, target, oldvalue, value ->

            if ("key_app_pause" == key) {
                if (fragment != null) {
                    val stateJson: JSONObject = FragmentStateHelper.buildJson(fragment as BaseFragment?)
                    dispatch(EventResult.Json(stateJson), moduleName())
                }
            } else if ("key_app_resume" == key) {
                if (fragment != null) {
                    val stateJson: JSONObject = FragmentStateHelper.buildJson(fragment as BaseFragment?)
                    dispatch(EventResult.Json(stateJson), moduleName())
                }
            }

        }
        val lifecycle: LifecycleObserver = object : LifecycleObserver {

            // container encodes the event: 0 for create, 1 for start, 2 for resume, 3 for pause
            // and stop, and 4 for destroy. For example, ON_PAUSE with the app in the foreground
            // gives {"container":3,"visibility":true,"app":1}.
            fun buildStateJson(container: Int, visible: Boolean): JSONObject {
                return JSONObject().apply {
                    putOpt("container", container)
                    putOpt("visibility", visible)
                    putOpt("app", if (AppPauseResumeManager.instance().isForeground()) 1 else 0)
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun create() {
                // A newly added observer is brought up to the lifecycle's current state. So
                // create, and start or resume as applicable, run on registration even for an
                // already started fragment.
                AppPauseResumeManager.instance().addListener(valueChangeListener);
                val stateJson = buildStateJson(0, false)
                dispatch(EventResult.Json(stateJson), moduleName())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun start() {
                val stateJson = buildStateJson(1, false)
                dispatch(EventResult.Json(stateJson), moduleName())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun resume() {
                val stateJson = buildStateJson(2, true)
                dispatch(EventResult.Json(stateJson), moduleName())
            }


            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun pause() {
                // Pause and stop share container 3 and differ only in visibility: true for pause,
                // false for stop.
                val stateJson = buildStateJson(3, true)
                dispatch(EventResult.Json(stateJson), moduleName())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun stop() {
                val stateJson = buildStateJson(3, false)
                dispatch(EventResult.Json(stateJson), moduleName())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destory() {
                val stateJson = buildStateJson(4, false)
                dispatch(EventResult.Json(stateJson), moduleName())
                // The app listener is removed only after the final destroy event has been
                // dispatched.
                AppPauseResumeManager.instance().removeListener(valueChangeListener)
            }
        }
        // With no fragment, nothing is registered and no events are ever dispatched.
        fragment?.lifecycle?.addObserver(lifecycle)
    }

    override fun removeEventListener(eventName: String, handler: EventHandler?) {

    }

}
