/*
 * Collects the results of API prefetching for one route and turns them into debug messages. At
 * construction it registers a callback with PreApiManager, keyed by the module name plus the url's
 * route parameter. Load results are stored in urlStateMap by urlKey, and hits set isHit on those
 * entries. When no recorded entry is left unhit and startupSession is set, the session gets an
 * isApiPreFetch extra. Starting a load schedules a main-thread check 5 seconds later, which
 * reports success or lists the failed and unmatched entries.
 */
package com.netease.cloudmusic.module.reactnative.debug

import android.net.Uri
import android.os.Handler
import android.os.Looper

import bridge.PreApiManager
import bridge.ServiceRegistry
import bridge.SessionManager

import java.util.concurrent.ConcurrentHashMap

/**
 * 该更新器的逻辑是 开关open -> 有配置 -> 全部hit
 */
class PreApiDebugInfoUpdater(private val moduleName: String, private val url: String) : DefaultBundleDebugInfoUpdater() {

    /**
     * Written by load results and hits and read by the delayed timeout check; a second load result
     * for the same urlKey replaces the entry and resets isHit to false.
     */
    private val urlStateMap = ConcurrentHashMap<String, LoadApiBean>()

    data class LoadApiBean(var urlKey: String, var state: RNLoadApiState, var isHit: Boolean, var message : String?)

    //整个启动过程中唯一的识别符
    var startupSession : String?= null

    companion object {
        /**
         * Delay in milliseconds between onStartLoadApi and the timeout report.
         */
        private const val LOAD_API_DURATION = 5000L
    }

    /**
     * Builds the registration key: moduleName "home" with a url carrying route=detail gives
     * "home/detail", while an opaque uri, or a missing or empty route, gives just "home".
     */
    private fun getRouteName(): String {
        val uri = Uri.parse(url)
        val routerName : String? = if (!uri.isOpaque) {
            uri.getQueryParameter("route")
        } else {
            ""
        }
        return if (routerName.isNullOrEmpty()){
            moduleName
        } else {
            "$moduleName/$routerName"
        }
    }

    private fun loadApiCountOutInner(preCount:Int,postCount:Int) {
        updateDebugInfo(DebugInfoCode.ERROR,"配置API预加载但是超出数量限制,最多$preCount" + "个，目前$postCount" + "个")
    }

    private fun notConfigLoadApiInner() {
        updateDebugInfo(DebugInfoCode.INFO,"未配置API预加载")
    }

    private fun notOpenLoadApiInner() {
        updateDebugInfo(DebugInfoCode.ERROR,"没有开启api预加载开关")
    }

    private fun onApiLoadCallbackInner(urlKey: String, state: RNLoadApiState, message: String?) {
        urlStateMap[urlKey] = LoadApiBean(urlKey, state, false, message)
    }

    /**
     * A urlKey with no recorded load result is ignored here, but the completion check below still
     * runs; with an empty map it passes at once.
     */
    private fun onHitInner(urlKey: String) {
        // 命中urlKey
        val value = urlStateMap[urlKey]
        if (value != null) {
            value.isHit = true
        }

        val startupSession = startupSession ?: return
        // Gathers the entries that are not yet hit; only whether it is empty matters.
        val preApiHitMap = LinkedHashMap<String, LoadApiBean>()
        for (entry in urlStateMap.entries) {
            if(entry.value.isHit){
                continue
            }
            preApiHitMap[entry.key] = entry.value
        }
        if(preApiHitMap.isNotEmpty()){
            //未全部命中
            return
        }
        // 将命中情况更新到数据中
        val sessionManager = ServiceRegistry.getService(SessionManager::class.java) ?: return
        val sessionBean = sessionManager.get(startupSession) ?: return
        sessionBean.putExtra("isApiPreFetch","true")
    }

    /**
     * An entry counts as OK only if it is both hit and not FAILED: a FAILED entry is reported with
     * its message even if hit, and any other unhit entry is reported as unmatched. An empty map
     * reports success.
     */
    private fun onLoadApiTimeOut() {
        val sb = StringBuilder()
        val failList = mutableListOf<LoadApiBean>()
        for (entry in urlStateMap.entries) {
            if (entry.value.state != RNLoadApiState.FAILED && entry.value.isHit) {
                continue
            }
            failList.add(entry.value)
        }
        if (failList.isEmpty()) {
            updateDebugInfo(DebugInfoCode.SUCCESS,"配置了API预加载，匹配加载都OK ")
        } else {
            for (item in failList){
                if(item.state == RNLoadApiState.FAILED){
                    sb.append("配置了API预加载但是预加载请求失败: ${item.urlKey}, ${item.message}").append("<br/>")
                } else {
                    //返回其他状态，则是没命中没失败情况
                    sb.append("配置了API预加载但是存在未匹配到情况: ${item.urlKey}").append("<br/>")
                }
            }
            updateDebugInfo(DebugInfoCode.ERROR, sb.toString())
        }
    }

    private val preApiDebugCallback = object : RNPreApiDebugCallback {

        // Main-looper handler, so the timeout check runs on the main thread.
        private val handler = Handler(Looper.getMainLooper())

        override fun hitApi(urlKey: String) {
            onHitInner(urlKey)
        }

        override fun onStartLoadApi(identify: String) {
            // Each call schedules its own check and nothing cancels it, so repeated starts produce
            // repeated reports; identify is not used.
            handler.postDelayed({ onLoadApiTimeOut() }, LOAD_API_DURATION)
        }

        override fun onApiLoadCallback(identify: String, urlKey: String, state: RNLoadApiState, message: String?) {
            onApiLoadCallbackInner(urlKey, state, message)
        }

        override fun notConfigLoadApi(identify: String) {
            notConfigLoadApiInner()
        }

        override fun notOpenLoadApi(identify: String) {
            notOpenLoadApiInner()
        }

        override fun loadApiCountOut(identify: String ,preCount:Int,postCount:Int) {
            loadApiCountOutInner(preCount,postCount)
        }
    }

    init {
        // Must stay after preApiDebugCallback, since initializers run in declaration order and an
        // earlier init would pass null. If PreApiManager is not registered, no callback is set and
        // this updater never reports.
        ServiceRegistry.getService(PreApiManager::class.java)?.setDebugCallback(getRouteName(),preApiDebugCallback)
    }
}
