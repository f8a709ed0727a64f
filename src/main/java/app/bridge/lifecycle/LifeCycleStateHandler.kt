/*
 * Answers the front end's "getState" query with a snapshot of the host fragment's lifecycle and
 * the app's paused state. The companion StateHelper derives three fields from the fragment's last
 * lifecycle event, its current Lifecycle.State and AppStateManager. LifeCycleStateChangeHandler
 * also calls StateHelper, so both plugins report the same codes.
 */
package app.bridge.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.State
import app.lifecycle5.AppStateManager
import com.netease.newsreader.common.base.fragment.BaseFragment
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult

class LifeCycleStateHandler : BaseJsPlugin() {
    companion object StateHelper {
        private fun appStateValue(): Int {
            return if (!AppStateManager.getInstance().isPaused()) 1 else 0
        }

        /**
         * Maps the last lifecycle event to a container code: create 0, start 1, resume 2, pause
         * and stop both 3, destroy 4. A null fragment or any other event also gives 0, so 0 means
         * either created or unknown.
         */
        private fun containerStateOf(fragment: BaseFragment?): Int {
            val event: Event? = fragment?.getLifecycleEvent()

            return when (event) {
                Event.ON_CREATE -> 0
                Event.ON_START -> 1
                Event.ON_RESUME -> 2
                Event.ON_PAUSE -> 3
                Event.ON_STOP -> 3
                Event.ON_DESTROY -> 4
                else -> 0
            }
        }

        /**
         * Only STARTED or RESUMED counts as visible. A null lifecycle, or INITIALIZED, CREATED or
         * DESTROYED, counts as not visible.
         */
        private fun isVisibleState(lifecycle: Lifecycle?): Boolean {
            val currState: State? = lifecycle?.currentState
            return currState == State.RESUMED || currState == State.STARTED
        }

        fun buildStateJson(fragment: BaseFragment?): JSONObject {
            val containerState = containerStateOf(fragment)
            val visibilityState = isVisibleState(fragment?.lifecycle)
            val appState = appStateValue()

            val obj: JSONObject = JSONObject()
            obj.putOpt("container", containerState)
            obj.putOpt("visibility", visibilityState)
            obj.putOpt("app", appState)

            return obj
        }
    }

    override fun getModuleName(): String {
        return "getState"
    }

    override fun getDefaultModuleName(): String {
        return "lifeCycle"
    }

    /**
     * Without a BaseFragment host, the callback gets only "app" and no container or visibility
     * keys, so the front end receives a partial object.
     */
    public override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>){
        if(fragment == null || fragment !is BaseFragment){
            val obj = JSONObject()
            obj.putOpt("app", StateHelper.appStateValue())
            callback.invoke(CallResult.FACTORY.ofObject(obj))
        }else{
            val obj = StateHelper.buildStateJson(fragment as BaseFragment)
            callback.invoke(CallResult.FACTORY.ofObject(obj))
        }
    }
}
