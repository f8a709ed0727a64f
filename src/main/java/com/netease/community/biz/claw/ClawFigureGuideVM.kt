/*
 * Loads a list of figures with their nicknames, lets the user pick one figure and a nickname, and
 * submits that choice to the server, exposing each step's state as LiveData. `preload` fetches the
 * list on an IO coroutine with a blocking OkHttp call, caches it, posts it to `figureList` and
 * then runs the queued callbacks on the main thread. `selectFigure`, `randomNick`, `containsNick`
 * and `changeFigure` all read `figureListData`, so they do nothing useful until a preload has
 * succeeded. `changeFigure` sends an encrypted POST through Volley and reports back through
 * `changing`, `relationInfo` and `errorMessage`. `reset` clears everything and uses
 * `preloadGeneration` so that a load still in flight cannot write stale results.
 */
package com.netease.community.biz.claw

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.RelationClawInfo
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import app.config2.ApiPaths
import http.NormalHttpClient
import app.util3.JsonUtils
import kotlin.random.Random
import kotlinx.coroutines.Job
import app.net.volley.ResponseListener
import okhttp3.Request
import org.json.JSONObject
import request.BodyRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel
import volley.VolleyManager

class ClawFigureGuideVM : BaseViewModel() {

    private val figureListData = MutableLiveData<ClawFigureListBean?>(null)
    val figureList: LiveData<ClawFigureListBean?> = figureListData

    private val selectedIndex = MutableLiveData(0)
    private val nicks = MutableLiveData<List<String>>(emptyList())

    private val changing = MutableLiveData(false)
    private val relationInfo = MutableLiveData<RelationClawInfo?>(null)
    private val errorMessage = MutableLiveData<String?>(null)

    /**
     * Callbacks waiting for the current load, so concurrent `preload` calls share one request;
     * they are drained once when it ends, and receive null on failure.
     */
    private val pendingCallbacks = mutableListOf<(ClawFigureListBean?) -> Unit>()
    private var preloadJob: Job? = null
    @Volatile
    private var loading = false
    @Volatile
    private var cacheReady = false
    @Volatile
    private var cachedList: ClawFigureListBean? = null
    /**
     * Each preload captures this value at start and discards its result if `reset` has incremented
     * it in the meantime.
     */
    @Volatile
    private var preloadGeneration = 0
    val changingLiveData: MutableLiveData<Boolean>
        get() = changing

    val relationInfoLiveData: MutableLiveData<RelationClawInfo?>
        get() = relationInfo

    val errorMessageLiveData: MutableLiveData<String?>
        get() = errorMessage

    val nicksLiveData: MutableLiveData<List<String>>
        get() = nicks

    val selectedIndexLiveData: MutableLiveData<Int>
        get() = selectedIndex
    /**
     * Uses `LiveData.setValue`, so it must run on the main thread; queued callbacks are dropped
     * and never invoked.
     */
    fun reset() {
        preloadJob?.cancel()
        preloadJob = null
        // Cancelling the job alone is not relied on: if the load still finishes, the changed
        // generation makes it return before touching the cache, `loading`, or the callbacks.
        preloadGeneration++
        loading = false
        cacheReady = false
        cachedList = null
        figureListData.value = null
        selectedIndex.value = 0
        nicks.value = emptyList()
        pendingCallbacks.clear()
        NTLog.d("ClawFigureGuideVM", "reset")
    }

    /**
     * 选择形象
     */
    fun selectFigure(index: Int) {
        val list = figureListData.value?.clawFigures ?: emptyList()
        // An out-of-range index is ignored and leaves the state unchanged; this includes any index
        // before the list has loaded, when the list is empty.
        if (index !in list.indices) return
        selectedIndex.value = index
        val nicks = list[index].nicks.orEmpty()
        this.nicks.value = nicks
        NTLog.d("ClawFigureGuideVM", "selectFigure index=$index nick=${nicks.firstOrNull()}")
    }

    /**
     * 随机昵称，昵称列表为空时返回 null
     */
    fun randomNick(): String? {
        val nickList = nicks.value.orEmpty()

        if (nickList.isEmpty()) return null

        // `nextInt(size)` returns a value from 0 to size-1, so a list of 3 nicknames yields index
        // 0, 1 or 2.
        val random = Random.nextInt(nickList.size)

        return nickList[random]
    }

    /**
     * 切换形象 - 提交选择后调用服务端接口获取绑定关系
     */
    fun changeFigure(nick: String) {
        // Ignores a second submit while a request is in flight.
        if (changing.value == true) return

        val figureData = figureListData.value

        if(figureData == null) return

        val list = figureData.clawFigures ?: return

        val index = selectedIndex.value ?: 0

        val figure = list.getOrNull(index) ?: return

        // Both callbacks set this back to false, so it returns to false after every request,
        // whether it succeeds or fails.
        changing.value = true

        // When the profile has no relation info, `clawUserId` is null, and `JSONObject.put` with a
        // null value leaves the key out of the body.
        val relation = ProfileManager.getProfile().relationClawInfo

        val clawUserId = relation?.userId

        requestRelation(
            clawUserId = clawUserId,
            figureId = figure.figureId,
            nick = nick,
            callback = object : RelationCallback {
                override fun onSuccess(relation: RelationClawInfo?) {
                    NTLog.d("ClawFigureGuideVM", "changeFigure success")
                    relation?.let {
                        ProfileManager.getProfile().relationClawInfo = it
                    }
                    // The profile and the highlight are updated before the LiveData changes, so
                    // observers reacting to `changing` or `relationInfo` already see the new
                    // profile.
                    ClawHomeEntryManager.markFigureHighlight()
                    changing.value = false
                    // A success code with no data keeps the old profile but still posts null here.
                    this@ClawFigureGuideVM.relationInfo.value = relation
                }

                override fun onError(msg: String?) {
                    NTLog.d("ClawFigureGuideVM", "changeFigure error: $msg")
                    changing.value = false
                    this@ClawFigureGuideVM.errorMessage.value = msg ?: "设置失败"
                }
            }
        )
    }


    /**
     * 是否包含昵称
     */
    fun containsNick(nick: String): Boolean {
        if (nick.isBlank()) return false
        // Checks for an exact, case-sensitive match in any figure's nickname list; a blank
        // nickname never matches.
        return figureListData.value?.clawFigures.orEmpty().any { it.nicks.orEmpty().contains(nick) }
    }

    /**
     * 预加载形象列表，支持回调通知
     */
    fun preload(callback: ((ClawFigureListBean?) -> Unit)? = null) {
        // Only a successful load sets `cacheReady`, so a failed load is retried on the next call;
        // even a cache hit delivers its callback asynchronously through `launchMain`.
        if (cacheReady) {
            val list = cachedList
            NTLog.i("ClawFigureGuideVM", "preload cache hit, size=${list?.clawFigures?.size}")
            launchMain {
                callback?.invoke(list)
            }
            return
        }

        // The callback is queued before the `loading` check so that a caller arriving mid-request
        // is still notified.
        if (callback != null) {
            pendingCallbacks.add(callback)
        }

        if (loading) {
            NTLog.i("ClawFigureGuideVM", "preload skip: 请求进行中，回调挂起等待")
            return
        }

        loading = true
        val generation = preloadGeneration
        preloadJob = launchIo {
            val result = requestDefaultFigureList()
            if (generation != preloadGeneration) return@launchIo
            val success = result != null
            if (success) {
                cachedList = result
                cacheReady = true
                figureListData.postValue(result)
            }
            loading = false
            NTLog.d("ClawFigureGuideVM", "preload done, success=$success, size=${result?.clawFigures?.size}")
            launchMain {
                // The list is copied and cleared before iterating, so a callback that calls
                // `preload` again after a failure queues into a fresh list instead of the one
                // being iterated.
                val callbacks = pendingCallbacks.toList()
                pendingCallbacks.clear()
                callbacks.forEach { it(result) }
            }
        }
    }

    /**
     * 调用服务端接口绑定形象
     */
    private fun requestRelation(
        clawUserId: String?,
        figureId: String?,
        nick: String,
        callback: RelationCallback
    ) {
        // The fields are serialised to JSON and encrypted as a whole before being sent as the POST
        // body.
        val jsonObject = JSONObject()
        jsonObject.put("clawUserId", clawUserId)
        jsonObject.put("figureId", figureId)
        jsonObject.put("nick", nick)

        val requestUrl = ApiPaths.ClawApi.RELATION_URL

        val encryptedParams = Encrypt.getEncryptedParams(jsonObject.toString())

        val httpRequest = RequestFactory.buildPostBody(
            requestUrl,
            encryptedParams
        )

        val bodyRequest = BodyRequest(
            httpRequest,
            { result: String? -> this.parseRelationResponse(result) }
        )

        bodyRequest.setListener(RelationResponseListener(callback))

        VolleyManager.addRequest(bodyRequest)
    }

    private fun parseRelationResponse(result: String?): NGBaseDataBean<RelationClawInfo>? {
        return JsonUtils.fromJsonToken(result, RelationResponseType())
    }

    /**
     * Blocks on network I/O, so it must run off the main thread; `preload` calls it from
     * `launchIo`.
     */
    private fun requestDefaultFigureList(): ClawFigureListBean? {
        val url = ApiPaths.ClawApi.CLAW_FIGURE_DEFAULT_LIST
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        // Any exception, including from parsing, is logged and turned into null; a non-2xx status
        // also gives null.
        val result = runCatching {
            try {
                NormalHttpClient.getInstance().getClient().newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        JsonUtils.fromJsonToken(response.body?.string(), ClawFigureListResponseType())
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                NTLog.e("executeAndParse", e)
                null
            }
        }.getOrNull()
        // Both the HTTP status and the wrapper's code must indicate success; the inner `data`
        // returned may still be null.
        return if (ResponseCodeChecker.isSuccessNgCode(result) && result != null) {
            result.data
        } else {
            null
        }
    }

    private class RelationResponseListener(
        private val callback: RelationCallback
    ) : ResponseListener<NGBaseDataBean<RelationClawInfo>?> {

        /**
         * A success code passes `data` (possibly null) to `onSuccess`; otherwise the server's
         * `msg` is used, with a fixed fallback message.
         */
        override fun onResponse(requestId: Int, response: NGBaseDataBean<RelationClawInfo>?) {
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                val relation = response?.data
                callback.onSuccess(relation)
            } else {
                val message = response?.msg ?: "设置失败"
                callback.onError(message)
            }
        }

        override fun onErrorResponse(requestId: Int, e: VolleyError) {
            // Network and transport errors always report the same fixed message, not the error
            // details.
            callback.onError("设置失败")
        }
    }

    interface RelationCallback {
        fun onSuccess(relation: RelationClawInfo?)
        fun onError(msg: String?)
    }

    /**
     * These `TypeToken` subclasses keep the full generic type available at runtime so Gson can
     * deserialise the nested wrapper types.
     */
    private class RelationResponseType
        : TypeToken<NGBaseDataBean<RelationClawInfo>?>()

    private class ClawFigureListResponseType
        : TypeToken<NGBaseDataBean<ClawFigureListBean?>?>()

    companion object
}
