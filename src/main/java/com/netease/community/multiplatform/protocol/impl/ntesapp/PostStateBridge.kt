/*
 * Handles the "postState" call by converting the call's JSON into a StateListBean and rejecting it
 * when it is missing or its state list is empty. Otherwise it asks a StateResolver, built on the
 * current activity, to create a handler for each state entry. Every handler receives the same
 * StateListCollector, which wraps the whole list and a PostStateCallback. Results therefore reach
 * the caller through that dispatcher's success or failure branch.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.page.EventDispatcher2
import app.protocol.CallResult
import app.protocol.toObject
import app.state.StateResolver
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.web.web_api.bean.StateListBean
import web.state.StateListCollector
import org.json.JSONObject

/**
 * postState
 */
class PostStateBridge: NtesBaseProtocol() {

    companion object {
        val TAG: String = PostStateBridge::class.java.simpleName

        /** Key of the static cache that holds the states of one postState call. */
        val cacheKey: String = "postState_cache"
    }

    override fun getModuleName(): String = "postState"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        val stateList = params.toObject(StateListBean::class.java)
        // The call fails with one "数据为空" result, and no handler runs, if conversion returns null,
        // if the bean fails DataUtils.valid, or if its stateList does.
        if (stateList == null || !DataUtils.valid(stateList) || !DataUtils.valid(stateList.stateList)) {
            callback(CallResult.failure("数据为空"))
            return
        }
        val stateBeans = stateList.stateList
        val resolver = StateResolver(activity)
        val dispatcher = PostStateCallback(callback)
        val collector = StateListCollector(stateList, dispatcher)
        for (bean in stateBeans) {
            resolver.createHandler(bean)
                .handle(bean, collector)
        }
    }

    class PostStateCallback(
        private val callback: Callback,
    ) : EventDispatcher2() {
        override fun <T : Any> dispatch(success: Boolean, data: T?, message: String) {
            if (success) {
                // On success the dispatched data goes back as a bean result; on failure only the
                // message is passed on.
                callback(CallResult.ofBean(data as Any))
            } else {
                callback(CallResult.failure(message))
            }
        }
    }

}
