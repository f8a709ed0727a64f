/*
 * Starts the pre-requests configured for a page and lets later callers wait for their results.
 * load reads the JSON array saved under the identifier off the main thread and starts at most
 * loadCount entries. Each entry runs as a background GET to a URL built by RNApiCache's helpers.
 * Each started request is registered in tasks on the main thread under its built URL. When a
 * request ends, a non-null body is stored in the cache; then, on the main thread, the task is
 * removed and any callbacks added through addCallback receive the cached result or null.
 */
package com.netease.cloudmusic.reactnative.network

import android.annotation.SuppressLint
import bridge.PreAiCallback
import bridge.RNPreAiResult
import bridge.PreApiManager
import bridge.ServiceRegistry
import com.netease.cloudmusic.module.reactnative.debug.RNLoadApiState
import com.netease.cloudmusic.module.reactnative.debug.RNPreApiDebugInfoManager
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.util.ThreadUtils2

class RNApiLoader(private val cache: RNApiCache) {

    // identify -> k-v, k:真实请求地址，v:请求任务
    private val tasks: MutableMap<String, MutableMap<String, RNApiTaskInfo>> = mutableMapOf()

    /**
     * Read once on first use; falls back to 5 when PreApiManager is not registered.
     */
    private val loadCount: Int by lazy {
        val preAiManager = ServiceRegistry.getService(PreApiManager::class.java)
        preAiManager?.getCount() ?: 5 // config count,default is 5
    }

    /**
     * The identify group is created on the calling thread before the background read, and that
     * same map is passed down so every request of this load registers in it.
     */
    @SuppressLint("CheckResult")
    fun load(identifier: String, params: Map<String, String>) {
        var identifyTasks = tasks[identifier]
        if (identifyTasks == null) {
            identifyTasks = mutableMapOf()
            tasks[identifier] = identifyTasks
        }
        //  非主线程读取
        ThreadUtils2.submitCallable {
            loadCached(
                identifier, params, identifyTasks
            )
        }
    }

    /**
     *  从 preference 中读取 js 端保存的 api 配置，并按配置发起请求
     */
    private fun loadCached(
        identify: String,
        params: Map<String, String>,
        identifyTasks: MutableMap<String, RNApiTaskInfo>
    ) {
        // A missing string means the page saved no pre-request config, which is only reported to
        // the debug manager.
        var jsonStr = cache.preferences.getString(identify, null)
        if (jsonStr != null) {
            try {
                val jsonArray = JSONArray(jsonStr)
                // E.g. 8 saved entries with loadCount 5 start the first 5 and report the overflow;
                // entries past the limit are never requested.
                val countValue = Math.min(jsonArray.length(),loadCount)  // rn 页面请求多少个
                if (jsonArray.length()>loadCount){
                    RNPreApiDebugInfoManager.loadApiCountOut(identify,loadCount,jsonArray.length())
                }
                if ( countValue>0){
                    RNPreApiDebugInfoManager.startLoadApi(identify)

                    for (iJsonArray in 0 until countValue){
                        val urlJsonObject =  jsonArray.getJSONObject(iJsonArray)
                        // 发起 PreRequest
                        startRequest(identify,urlJsonObject, params, identifyTasks)
                    }
                }
            } catch (e: JSONException) {
                // A malformed array or a non-object entry ends the loop here, so later entries are
                // not started while those already started keep running.
                e.printStackTrace()
            }
        } else {
            //  not found config
            RNPreApiDebugInfoManager.notConfigLoadApi(identify)
        }
    }

    // 按单条 api 配置发起请求
    private fun startRequest(
        identify: String,
        requestInfo: JSONObject,
        args: Map<String, String>,
        identifyTasks:MutableMap<String, RNApiTaskInfo>
    ) {
        // An entry without a "url" string is logged and skipped.
        val chunkUrls: String? = try {
            requestInfo.getString("url")
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        if (chunkUrls != null){
            // url has only its placeholders filled and is what gets requested, with params sent
            // separately; realUrl adds the merged, sorted query and serves as the key in tasks and
            // the cache.
            val url = RNApiCache.replaceParams(chunkUrls, args)
            val params = requestInfo.optJSONObject("params")
            //真实请求的地址
            val realUrl = RNApiCache.buildUrl(url, params, args)
            RNPreApiDebugInfoManager.loadApiState(
                identify, realUrl, RNLoadApiState.REQUEST)

            val curHeaders = HashMap<String, String>()
            // The request starts on the main thread as it is put in the waiting list, so the
            // removal that it posts to the main thread when it ends always finds it there.
            RNApiCache.runOnMainThread {
                val rnRequest = ThreadUtils2.submitCallable {
                    startInnerRequest(
                        url, // 请求的接口地址
                        params, // 请求的参数
                        curHeaders,
                        identify,
                        realUrl, // 请求的接口地址(替换过)
                        args,
                        identifyTasks
                    )
                }
                identifyTasks[realUrl] = RNApiTaskInfo(rnRequest)// 放在等待列表里
            }
        }
    }

    /**
     * Runs on a worker thread and blocks on the network call; the finally block ensures the task
     * is cleared whether the request succeeds or throws.
     */
    private fun startInnerRequest(
        url:String,
        params:JSONObject?,
        header:HashMap<String, String>,
        identify:String,
        realUrl:String,
        args:Map<String, String>,
        identifyTasks:MutableMap<String, RNApiTaskInfo>
    ){
        try {
            // 结果同步获取
            val response = RNNetworkManager.request(
                url,
                RNApiCache.generateApiParams(params, args),
                header,
                "GET"
            )
            // Taken from the response's request, so it reflects any redirect the client followed.
            val finalUrl = response.request.url.toString()
            val code = response.code
            val headers = response.headers.toMap()
            val respStr = response.body?.string()
            // 以 realUrl 为 key 存入 RNApiCache
            if (respStr != null) {
                // Any non-null body is cached whatever the status code, while the debug state
                // below counts only code 200 with a body as success.
                cache.saveResult(identify, realUrl, RNPreAiResult(code, respStr, headers, finalUrl))
            }
            val success = (respStr != null && code == HttpURLConnection.HTTP_OK)
            RNPreApiDebugInfoManager.loadApiState(
                identify, realUrl, if (success) RNLoadApiState.SUCCESS else RNLoadApiState.FAILED
            )

        }catch (e: Exception){
            val errorReason = e.message
            RNPreApiDebugInfoManager.loadApiState(identify, realUrl, RNLoadApiState.FAILED, errorReason)
            e.printStackTrace()
        }finally {
            // Callbacks are served only if some were registered, and only then is the result taken
            // out of the cache; with no waiters it stays cached for a later removeResult.
            RNApiCache.runOnMainThread {
                val task = identifyTasks.remove(realUrl)
                if (task != null) {
                    val len = task.callbackList.size
                    if (len > 0) {
                        val ret = cache.removeResult(realUrl)
                        // 把结果回调给等待中的请求
                        for (callback in task.callbackList) {
                            // ret is null when nothing was cached, for example after an exception
                            // or an empty body.
                            callback.onResult(ret)
                        }
                        RNPreApiDebugInfoManager.hitApi(realUrl)
                        task.callbackList.clear()
                    }
                }
            }
        }
    }

    /**
     * Returns true when the callback was queued on an in-flight task, and false when no task for
     * urlKey is registered, e.g. because it already finished or was never started.
     */
    fun addCallback(urlKey: String, callback: PreAiCallback): Boolean {
        val identifyTasks = tasks
        for (value in identifyTasks.values) {
            if (value.containsKey(urlKey)) {
                val iTask = value[urlKey] ?: return false
                iTask.callbackList.add(callback)
                return true
            }
        }
        return false
    }

    fun reportHit(urlKey : String){
        RNPreApiDebugInfoManager.hitApi(urlKey)
    }

}
