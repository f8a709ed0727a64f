/*
 * Holds one shared DefaultLocationProvider behind a lazily created singleton and turns its results
 * into side effects: a successful fix is cached through ConfigDefault, broadcast on
 * "key_location_changed" and reported to the server, while a failure is broadcast as null.
 * Listeners such as NtesLocationController pick up results from that broadcast rather than from
 * start.
 */
package location

import com.netease.cm.core.log.NTLog
import com.netease.community.biz.config.ConfigDefault
import com.netease.newsreader.common.location.NtesLocationBean
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import parser.TypedParser
import request.BodyRequest
import app.request2.RequestDefine
import volley.VolleyManager

/**
 * 定位基础能力封装，包含定位信息缓存、定位结果广播分发、定位信息上传等功能
 */
class NtesLocationManager private constructor() {

    /**
     * 默认实现
     */
    private val locationProvider = DefaultLocationProvider()

    /**
     * 定位回调
     */
    private val locationCallback = object : DefaultLocationProvider.LocationCallback {
        // Only successes are cached and uploaded; this order puts the cache write before listeners
        // are notified.
        override fun onLocationSuccess(locationBean: NtesLocationBean) {
            NTLog.i(TAG, "onLocationSuccess: lat=${locationBean.latitude}, lng=${locationBean.longitude}, provider=${locationBean.provider}")
            saveLocation(locationBean)
            broadcastLocation(locationBean)
            uploadLocation(locationBean)
        }

        override fun onLocationFailed(reason: String) {
            NTLog.i(TAG, "onLocationFailed: $reason")
            broadcastLocation(null)
        }
    }

    /**
     * 开始定位
     */
    fun start() {
        // A second start while a non-continuous request runs is dropped by the provider, so all
        // waiting listeners share that one broadcast.
        locationProvider.requestLocation(locationCallback)
    }

    /**
     * 定位结果分发，定位成功或失败后调用（失败时为 null）
     */
    private fun broadcastLocation(locationBean: NtesLocationBean?) {
        Support.getInstance().cacheProvider.notifyChangeDetailed(
            "key_location_changed",
            0,
            0,
            locationBean
        )
    }

    /**
     * 上传定位到服务器
     */
    private fun uploadLocation(locationBean: NtesLocationBean) {
        // Upload errors are only logged; the Volley response is parsed as BaseCodeMsgBean and not
        // checked here.
        try {
            val request = RequestDefine.getLocationInfo(locationBean.latitude, locationBean.longitude)
            VolleyManager.addRequest(BodyRequest(request, TypedParser(BaseCodeMsgBean::class.java)))
            NTLog.i(TAG, "reportLocationInfo submitted")
        } catch (e: Exception) {
            NTLog.e(TAG, "reportLocationInfo error: ${e.message}")
        }
    }

    /**
     * 保存定位信息到缓存
     */
    private fun saveLocation(locationBean: NtesLocationBean?) {
        // A fix with either coordinate exactly 0.0 is not cached, e.g. (0.0, 116.4) fails the
        // first test.
        if (locationBean?.latitude != 0.0 && locationBean?.longitude != 0.0) {
            ConfigDefault.saveCurrentLocationInfo(locationBean)
        }
    }

    companion object {

        private const val TAG = "NtesLocationManager"
    
        @Volatile
        private var instance: NtesLocationManager? = null

        fun getOrCreateInstance(): NtesLocationManager {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: NtesLocationManager().also { instance = it }
            }
        }

        /**
         * 获取缓存的定位信息，如果没有则返回 null
         */
        fun getCachedLocation(): NtesLocationBean? = ConfigDefault.getCurrentLocationInfo(NtesLocationBean::class.java)
    }
}
