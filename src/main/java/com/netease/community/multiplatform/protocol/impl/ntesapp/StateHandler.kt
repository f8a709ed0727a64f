/*
 * Answers "getState" by parsing params into a StateListBean and transforming each requested state
 * through a StateResolver in a background task. It returns the bean with its stateList replaced by
 * the results. collectStates runs inside Core.task(), and the enqueued Callback then calls the
 * bridge callback with either the bean or a failure message.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import web.bridge.StateProvider
import com.netease.cm.core.Core
import com.netease.cm.core.call.Callback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.web.web_api.bean.StateBean
import com.netease.community.modules.web.web_api.bean.StateListBean
import org.json.JSONObject
import app.protocol.CallResult
import app.protocol.toObject
import app.state.StateResolver
import java.util.ArrayList

class StateHandler : NtesBaseProtocol() {
    override fun getModuleName(): String {
        return "getState"
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: (CallResult) -> Unit,
    ) {
        val bean = params.toObject(StateListBean::class.java)
        // If toObject yields null, no callback is made at all.
        bean?.let {
            // A bean or stateList that DataUtils.valid rejects yields the "data is empty" failure.
            if (DataUtils.valid(bean) && DataUtils.valid(bean.stateList)) {
                val states = bean.stateList
                val provider: StateProvider = StateResolver(activity)
                val transformed: MutableList<StateBean> = ArrayList()
                states?.let {
                    Core.task().call {
                        collectStates(states, provider, transformed)
                    }.enqueue(object : Callback<Void?>() {
                        override fun onSuccess(result: Void?) {
                            // The stateList is replaced in place, so the returned bean holds only
                            // the transformed states.
                            bean.stateList = transformed
                            callback(CallResult.FACTORY.ofBean(bean))
                        }

                        override fun onFailure(failure: Failure) {
                            //TODO 这里失败的回调放啥？
                            callback(CallResult.FACTORY.failure("获取失败"))
                        }
                    })
                }

            } else {
                callback(CallResult.FACTORY.failure("数据为空"))
            }
        }
    }

    companion object {
        private fun collectStates(
            states: List<StateBean>,
            provider: StateProvider,
            collect: MutableList<StateBean>,
        ) {
            for (state in states) {
                // Each state gets its own transformer from the provider, and null results are
                // dropped. For example, three inputs with one null transform give two outputs.
                val transformed = provider.createTransformer(state).transform(state)
                if (transformed != null) {
                    collect.add(transformed)
                }
            }
        }
    }


}
