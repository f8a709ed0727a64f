/*
 * Lets a web page call a native protocol by name. call adds a namespace to the name if it has
 * none, looks the protocol up, and turns the page's argument string into a JSON object. It then
 * posts to the main handler, where it binds the protocol to the H5 platform, the fragment and an
 * H5MethodInvoker, and executes it. A successful result is unwrapped into a map, a list or the raw
 * data before it reaches the callback, and a failure passes its error message. H5MethodInvoker
 * carries method calls from the protocol back into the page as JS calls.
 */
package com.netease.community.multiplatform.h5

import adapter.ProtocolAdapter
import callback.ProtocolCallback
import com.netease.community.App
import com.netease.community.modules.web.fragment.BaseWebFragmentH5
import com.netease.community.multiplatform.protocol.core.PlatformType
import app.json.JsonUtils
import org.json.JSONObject
import protocolapi.MethodInvoker
import protocolapi.Protocol
import protocolcore.ProtocolMethod
import protocolcore.ProtocolRegistry

/**
 * 协议适配器，使协议方法能够在h5环境中使用
 */
class NtesProtocolAdapterH5(
    private var protocolName: String,
    val fragment: BaseWebFragmentH5
) : ProtocolAdapter<String> , ProtocolAdapter.NameProvider{
    /**
     * When a name is missing from this map, call asks ProtocolRegistry instead.
     */
    private val protocolCache = mutableMapOf<String, Protocol>()

    override fun call(s: String?, callback: ProtocolCallback?) {
        // 如果协议名没有前缀，加上默认的命名空间
        var fullName = protocolName
        // A name with no dot gets the namespace, so "getState" becomes "ntesapp.getState", while
        // "foo.getState" is kept as it is.
        if (fullName.split(".").size < 2) {
            fullName = "ntesapp.${fullName}"
        }
        var protocol = protocolCache[fullName]
        if (protocol == null) {
            protocol = ProtocolRegistry.findProtocol(fullName)
        }
        val methodInvokerH5 = H5MethodInvoker(fragment)
        // A null or empty argument becomes an empty object. Any other text must parse as a JSON
        // object, or the constructor throws before anything is posted.
        val jb = if (s.isNullOrEmpty()) { JSONObject() } else JSONObject(s)
        //fixme 这块不确定是否支持不在主线程
        App.getInstance().mainHandler.post {
            // If no protocol was found, both calls are skipped and the callback is never invoked.
            protocol?.bind(
                PlatformType.H5,
                fragment.getActivity(),
                fragment,
                null,
                methodInvokerH5
            ) //此时的data还是js 传递给native协议层的参数，所以是jsonobject类型.
            protocol?.execute(jb) { result ->
                if (result.succeeded()) {
                    // 成功
                    var data: Any? = result.data()
                    // If the result has no data, the text stays empty.
                    var resultData = ""
                    // A "__resultData__" entry replaces the whole data. For example,
                    // {"__resultData__":[1,2]} sends the text "[1,2]" on to the parsing below.
                    val loopResult = result.data()?.opt("__resultData__")
                    if (loopResult != null) {
                        data = loopResult
                    }
                    if (data != null) {
                        resultData = data.toString()
                    }
                    // The callback gets a map if the text parses as one, else a list parsed from
                    // the same text, else the raw data.
                    val map = JsonUtils.parseMap(resultData, false)
                    val list = if (map == null) JsonUtils.parseList(resultData) else null
                    callback?.onSuccess(map ?: list ?: data)
                } else {
                    // 失败
                    callback?.onFail(result.errorMessage() ?: "")
                }
            }
        }
    }

    override fun getDataType(): Class<String> {
        return String::class.java
    }

    class H5MethodInvoker(private val h5Fragment: BaseWebFragmentH5) : MethodInvoker {

        /**
         * The method's params are turned into JSON text and then into a map for the page.
         * moduleName is not passed on.
         */
        override fun invokeMethod(method: ProtocolMethod, moduleName: String) {
            // 将方法参数转成Map，交给h5页面执行
            h5Fragment.invokeJsMethod(
                method.methodName(), JsonUtils.toMap(method.params().toString()))
        }
    }

    /**
     * 先期已经知道哪些协议要处理userFollow、motifFollow类型事件
     */
    override fun getNames(): Set<String> {
        // Any other protocol name yields an empty set.
        val names = mutableSetOf<String>()
        when (protocolName) {
            "getState" -> {
                names.add("getState.type:userFollow")
                names.add("getState.type:motifFollow")
            }
            "postState" -> {
                names.add("postState.type:userFollow")
                names.add("postState.type:motifFollow")
            }
        }
        return names
    }

}
