/*
 * Requests location fixes from the GPS and network providers of the system LocationManager,
 * converts each fix to GCJ-02 and reports it through a LocationCallback, falling back to the last
 * known fix when no provider is enabled, permission is refused or 3000 ms pass without a fix.
 * requestLocation sets the shared state (running, delivered, callback, stopTask), registers both
 * listeners and posts the timeout. deliverLocation and deliverFailure both cancel the timeout and,
 * outside continuous mode, pass on only the first outcome and then call stop. stop cancels the
 * timeout, posts listener removal to a background thread and resets the flags at once.
 */
package location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.location.NtesLocationBean
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 定位默认实现，使用 Android 系统原生 LocationManager
 * 只调用成熟的 API：requestLocationUpdates / getLastKnownLocation / removeUpdates
 *
 */
class DefaultLocationProvider {

    /**
     * Only the callback from the latest requestLocation call is used; stop sets it to null, so
     * results arriving afterwards reach nobody.
     */
    interface LocationCallback {
        /** 定位成功回调，locationBean 中的经纬度为 GCJ-02 坐标系 */
        fun onLocationSuccess(locationBean: NtesLocationBean)

        /** 定位失败回调（无权限、无可用 Provider、超时等），附带错误描述 */
        fun onLocationFailed(reason: String)
    }

    /** 主线程 Handler，用于超时回调 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 后台线程 Handler，用于执行 removeUpdates */
    private val backgroundHandler = Handler(HandlerThread("LocationAPI-Background").apply { start() }.looper)

    /** 去重标志：确保回调只触发一次 */
    private val delivered = AtomicBoolean(false)

    /** 去重标志：防止重复请求定位 */
    private val running = AtomicBoolean(false)

    /** 保存本次请求的回调，供 LocationListener 和超时 Runnable 使用 */
    private var callback: LocationCallback? = null

    /** 是否持续定位 */
    private var continuous = false

    /** 保存 stop() 提交的后台任务，以便取消 */
    private var stopTask: Runnable? = null

    /**
     * GPS Provider 定位监听器
     */
    private val gpsListener = object : LocationListener {
        // Both listeners feed deliverLocation, so whichever provider reports first wins when only
        // one result is allowed.
        override fun onLocationChanged(location: Location) {
            NTLog.i("DefaultLocationAPI", "GPS onLocationChanged: lat=${location.latitude}, lng=${location.longitude}")
            deliverLocation(location)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            // 不处理状态变化
        }

        override fun onProviderEnabled(provider: String) {
            NTLog.i("DefaultLocationAPI", "GPS provider enabled")
        }

        override fun onProviderDisabled(provider: String) {
            NTLog.i("DefaultLocationAPI", "GPS provider disabled")
        }
    }

    /**
     * Network Provider 定位监听器
     */
    private val networkListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            NTLog.i("DefaultLocationAPI", "Network onLocationChanged: lat=${location.latitude}, lng=${location.longitude}")
            deliverLocation(location)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            // 不处理状态变化
        }

        override fun onProviderEnabled(provider: String) {
            NTLog.i("DefaultLocationAPI", "Network provider enabled")
        }

        override fun onProviderDisabled(provider: String) {
            NTLog.i("DefaultLocationAPI", "Network provider disabled")
        }
    }

    companion object

    /**
     * 发起定位请求
     *
     * @param callback    定位回调
     */
    fun requestLocation(callback: LocationCallback) {
        // Outside continuous mode the compareAndSet both checks and claims the running flag, so
        // two overlapping calls can't both register listeners; in continuous mode an active
        // request only has its callback swapped.
        if (!continuous && !running.compareAndSet(false, true)) {
            NTLog.i("DefaultLocationAPI", "non-continuous location already in progress, ignore duplicate start")
            return
        }
        if (continuous && running.get()) {
            NTLog.i("DefaultLocationAPI", "continuous location already in progress, update callback only")
            this.callback = callback
            return
        }

        // Needed for the continuous path, which skips the compareAndSet above; on the other path
        // the flag is already true.
        running.set(true)
        this.callback = callback
        // Re-opens the one-result gate for this request.
        this.delivered.set(false)

        // 取消上一次 stop() 提交但尚未执行的后台任务
        stopTask?.let { backgroundHandler.removeCallbacks(it) }
        // A pending stop task calls removeUpdates on these same listener objects; if it ran after
        // the registrations below, it would undo them.
        stopTask = null

        // With no LocationManager the failure path runs, which in non-continuous mode calls stop
        // and clears running again.
        val lm = Core.context().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (lm == null) {
            deliverFailure("LocationManager unavailable")
            return
        }

        val hasGps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val hasNetwork = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        if (!hasGps && !hasNetwork) {
            fallbackToLastKnown(lm, failReason = "no location provider available")
            return
        }

        try {
            if (hasGps) {
                NTLog.i("DefaultLocationAPI", "requestLocationUpdates: GPS_PROVIDER")
                // Updates come at least 2000 ms and 50 m apart; outside continuous mode only the
                // first one counts, and it must arrive before the 3000 ms timeout.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 50f, gpsListener)
            }
            if (hasNetwork) {
                NTLog.i("DefaultLocationAPI", "requestLocationUpdates: NETWORK_PROVIDER")
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L, 50f, networkListener)
            }

            // 启动超时定时器（主线程发送延时消息）
            mainHandler.postDelayed(timeoutRunnable, 3000L)
        } catch (e: SecurityException) {
            // Refused permission at registration is handled like having no provider: last known
            // fix, else failure.
            fallbackToLastKnown(lm, failReason = "SecurityException: ${e.message}")
        }
    }

    /**
     * 成功：将 Location 转换为 GCJ-02 并回调
     */
    private fun deliverLocation(location: Location) {
        // 成功时移除已发送的超时消息
        mainHandler.removeCallbacks(timeoutRunnable)

        // The timeout is removed above even for a dropped duplicate; e.g. when GPS and then
        // network both report, the network fix finds delivered already true and returns here.
        if (!continuous && !delivered.compareAndSet(false, true)) {
            // 非持续定位模式下回调只允许触发一次
            return
        }

        // WGS84 -> GCJ02
        val (gcjLat, gcjLng) = CoordinateConverter.wgs84ToGcj02(location.latitude, location.longitude)

        // Only latitude and longitude are converted; accuracy, altitude, speed, bearing and time
        // are copied as the platform reports them, and a null provider becomes an empty string.
        val locationBean = NtesLocationBean(
            longitude = gcjLng,
            latitude = gcjLat,
            accuracy = location.accuracy,
            altitude = location.altitude,
            speed = location.speed,
            bearing = location.bearing,
            time = location.time,
            provider = location.provider ?: ""
        )

        callback?.onLocationSuccess(locationBean)
        if (!continuous) {
            stop()  // 非持续定位模式下自动 stop
        }
    }

    /**
     * 错误：回调错误信息
     */
    private fun deliverFailure(reason: String) {
        NTLog.e("DefaultLocationAPI", reason)

        // 失败时移除已发送的超时消息
        mainHandler.removeCallbacks(timeoutRunnable)

        // Shares the delivered gate with deliverLocation, so in non-continuous mode whichever of
        // success or failure comes first is the only one reported.
        if (!continuous && !delivered.compareAndSet(false, true)) {
            // 非持续定位模式下回调只允许触发一次
            return
        }

        callback?.onLocationFailed(reason)
        if (!continuous) {
            stop()  // 非持续定位模式下自动 stop
        }
    }

    /**
     * 使用系统缓存的最近定位信息进行降级
     *
     * @param lm   LocationManager 实例
     * @param failReason  降级原因（用于日志和失败回调）
     */
    private fun fallbackToLastKnown(lm: LocationManager, failReason: String) {
        // Runs synchronously inside requestLocation, so the callback can fire before
        // requestLocation returns.
        val lastLocation = getLastKnownLocation(lm)
        if (lastLocation != null) {
            NTLog.i("DefaultLocationAPI", "fallback after fail[$failReason]: lastKnown lat=${lastLocation.latitude}, lng=${lastLocation.longitude}")
            deliverLocation(lastLocation)
        } else {
            deliverFailure("fallback fail after fail[$failReason]")
        }
    }

    /**
     * 获取缓存的最近定位
     *
     * @param lm  LocationManager 实例
     * @return 缓存的最近定位，无则返回 null
     */
    private fun getLastKnownLocation(lm: LocationManager): Location? {
        // The GPS cache is preferred; the network cache is read only when GPS has none, and a
        // SecurityException yields null so callers report failure.
        return try {
            lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            NTLog.e("DefaultLocationAPI", "getLastKnown SecurityException: ${e.message}")
            null
        }
    }

    /**
     * 延时 3000ms 后若仍未回调则使用缓存的最近定位降级（在主线程执行）
     */
    private val timeoutRunnable = Runnable {
        // Runs on the main thread 3000 ms after registration unless a delivery removed it first;
        // it looks up the LocationManager again, and a missing one counts as no cached fix.
        val lm = Core.context().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val lastLocation = lm?.let { getLastKnownLocation(it) }
        if (lastLocation != null) {
            NTLog.i("DefaultLocationAPI", "timeout fallback: lastKnownLocation lat=${lastLocation.latitude}, lng=${lastLocation.longitude}")
            deliverLocation(lastLocation)
        } else {
            deliverFailure("location timeout, no location available")
        }
    }

    /**
     * 停止定位：移除超时 Runnable 和系统定位监听，重置内部状态标志
     */
    fun stop() {
        mainHandler.removeCallbacks(timeoutRunnable)
        // 将移除系统定位监听的操作提交到后台线程
        val task = Runnable {
            try {
                val lm = Core.context().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                lm?.removeUpdates(gpsListener)
                lm?.removeUpdates(networkListener)
                NTLog.i("DefaultLocationAPI", "location updates removed in background")
            } catch (e: Exception) {
                NTLog.e("DefaultLocationAPI", "stop error: ${e.message}")
            }
        }
        // Kept in stopTask so a requestLocation arriving before the task runs can cancel it.
        stopTask = task
        backgroundHandler.post(task)

        // Reset right away rather than in the background task, so a new requestLocation is
        // accepted immediately.
        delivered.set(false)
        running.set(false)
        callback = null
        NTLog.i("DefaultLocationAPI", "request location stopped")
    }
}
