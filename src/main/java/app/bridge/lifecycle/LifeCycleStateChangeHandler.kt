/*
 * Sends lifecycle state changes of the host fragment to the front end as StateChangeEvent calls
 * under the "lifeCycle" module. registerEvent builds a ChangeListener for app pause and resume and
 * attaches a LifecycleObserver2 to the fragment's lifecycle. The observer then emits one event per
 * lifecycle callback, and keeps the listener registered with AppStateManager from ON_CREATE to
 * ON_DESTROY.
 */
package app.bridge.lifecycle

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.lifecycle5.AppStateManager
import com.netease.newsreader.common.base.fragment.BaseFragment
import app.jsbridge.JsEvent
import app.listener.ChangeListener
import org.json.JSONObject
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker

class LifeCycleStateChangeHandler : BaseFEPlugin() {
    /**
     * Links one fragment lifecycle to the front end. It holds the app-state listener so it can add
     * it on create and remove it on destroy, and it sends each event through the owning plugin.
     */
    class LifecycleObserver2(
        private val listener: ChangeListener<Any>,
        private val plugin: LifeCycleStateChangeHandler,
    ) : LifecycleObserver {

        /**
         * Each callback supplies fixed container and visibility values, and "app" is read live: 1
         * while AppStateManager is not paused, 0 while it is. For example, resume() on a running
         * app gives container 2, visibility true, app 1.
         */
        fun buildStateJson(container: Int, visibility: Boolean): JSONObject {
            val obj: JSONObject = JSONObject()
            obj.putOpt("container", container)
            obj.putOpt("visibility", visibility)
            obj.putOpt("app", if (AppStateManager.getInstance().isPaused()) 0 else 1)

            return obj
        }

        /**
         * A LifecycleObserver added late is brought up to the current state, so this also runs
         * when registerEvent is called on a fragment that already exists. App pause and resume
         * events therefore reach the front end only while the observed lifecycle is alive.
         */
        @OnLifecycleEvent(Event.ON_CREATE)
        fun create() {
            AppStateManager.getInstance().addListener(this.listener)
            val json = buildStateJson(0, false)
            this.plugin.invokeFEMethod(JsEvent.StateChangeEvent(json), this.plugin.getDefaultModuleName())
        }

        @OnLifecycleEvent(Event.ON_START)
        fun start() {
            val json = buildStateJson(1, false)
            this.plugin.invokeFEMethod(JsEvent.StateChangeEvent(json), this.plugin.getDefaultModuleName())
        }

        @OnLifecycleEvent(Event.ON_RESUME)
        fun resume() {
            val json = buildStateJson(2, true)
            this.plugin.invokeFEMethod(JsEvent.StateChangeEvent(json), this.plugin.getDefaultModuleName())
        }

        /**
         * Pause and stop share container code 3. The front end tells them apart by visibility,
         * which is true after ON_PAUSE and false after ON_STOP.
         */
        @OnLifecycleEvent(Event.ON_PAUSE)
        fun pause() {
            val json = buildStateJson(3, true)
            this.plugin.invokeFEMethod(JsEvent.StateChangeEvent(json), this.plugin.getDefaultModuleName())
        }

        @OnLifecycleEvent(Event.ON_STOP)
        fun stop() {
            val json = buildStateJson(3, false)
            this.plugin.invokeFEMethod(JsEvent.StateChangeEvent(json), this.plugin.getDefaultModuleName())
        }

        /**
         * The final event is sent before the listener is removed. After removal, AppStateManager
         * pause and resume changes no longer reach this plugin.
         */
        @OnLifecycleEvent(Event.ON_DESTROY)
        fun destory() {
            val json = buildStateJson(4, false)
            this.plugin.invokeFEMethod(JsEvent.StateChangeEvent(json), this.plugin.getDefaultModuleName())
            AppStateManager.getInstance().removeListener(this.listener)
        }
    }

    override fun getModuleName(): String {
        return "stateChange"
    }

    override fun getDefaultModuleName(): String {
        return "lifeCycle"
    }

    /**
     * eventName and impl are not used. Each call made while a fragment is present adds a new
     * observer, and with it a new listener, to that fragment's lifecycle.
     */
    override fun registerEvent(eventName: String, impl: MethodInvoker?) {
        val listener: ChangeListener<Any> =
            ChangeListener { key, _, _, _ ->
                when {
                    "key_app_pause" == key -> {
                        // The fragment is read when the app event fires, not when the listener is
                        // built. Its state comes from LifeCycleStateHandler, so container and
                        // visibility reflect the fragment's current lifecycle instead of a fixed
                        // code.
                        if (fragment != null) {
                            val obj: JSONObject =
                                LifeCycleStateHandler.StateHelper.buildStateJson(fragment as BaseFragment)
                            invokeFEMethod(JsEvent.StateChangeEvent(obj), getDefaultModuleName())
                        }
                    }

                    "key_app_resume" == key -> {
                        if (fragment != null) {
                            val obj: JSONObject =
                                LifeCycleStateHandler.StateHelper.buildStateJson(fragment as BaseFragment)
                            invokeFEMethod(JsEvent.StateChangeEvent(obj), getDefaultModuleName())
                        }
                    }
                }
            }

        // Copying to a local keeps the null check valid for the smart cast. With no fragment,
        // nothing is observed and the listener is dropped.
        val host = fragment
        if (host != null) {
            val lifecycle = host.lifecycle
            if (lifecycle != null) {
                lifecycle.addObserver(LifecycleObserver2(listener, this))
            }
        }
    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {
    }
}
