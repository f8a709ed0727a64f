/*
 * Tracks whether the device is on Wi-Fi, on another internet-capable network (MOBILE), or has none
 * (BAD). After register, each CONNECTIVITY_ACTION broadcast re-resolves the type. A change is
 * pushed to the observer list and to the support cache provider under "key_connectivity_change".
 * getNetType returns the cached value but re-resolves it while it is BAD. Both update paths hold
 * the class lock, so resolve-compare-notify runs as one step.
 */
package com.netease.community.utils.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.Observer
import com.netease.cm.core.Core
import com.netease.newsreader.support.Support
import java.util.Collections

object NetStatusReceiver : BroadcastReceiver() {

    /**
     * Resolved once when the object is first used, and changed afterwards only inside the locked
     * blocks below.
     */
    private var currentNetType: NetType = resolveNetType()
    private var isRegistered = false
    private val observers: MutableList<Observer<NetType>> =
        Collections.synchronizedList(ArrayList())

    /**
     * True only when the active network reports internet capability. No active network, no
     * capabilities, or an exception all give false.
     */
    private fun hasActiveNetwork(): Boolean {
        return try {
            val cm = Core.context().getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            val networkCapabilities = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun resolveNetType(): NetType {
        return when {
            hasActiveNetwork() -> {
                // Any internet network without Wi-Fi transport counts as MOBILE, for example a
                // wired connection.
                if (isWifiConnected()) NetType.WIFI else NetType.MOBILE
            }
            else -> NetType.BAD
        }
    }

    private fun isWifiConnected(): Boolean {
        return try {
            val cm = Core.context().getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Runs inside the class lock, so observers are called while it is held.
     */
    private fun notifyObservers(type: NetType) {
        for (observer in observers) {
            observer.onChanged(type)
        }
        Support.getInstance().cacheProvider.notifyChange("key_connectivity_change", type)
    }

    fun getNetType(): NetType {
        synchronized(NetStatusReceiver::class.java) {
            // Only a BAD value is re-checked here, so recovery is noticed and announced without a
            // broadcast. A switch between WIFI and MOBILE waits for onReceive.
            if (currentNetType == NetType.BAD) {
                val newType = resolveNetType()
                if (newType != currentNetType) {
                    currentNetType = newType
                    notifyObservers(newType)
                }
            }
            return currentNetType
        }
    }

    fun register() {
        // The flag stops a second registration of the same receiver. The application context ties
        // the registration to the app, not to a screen.
        if (isRegistered) return
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        Core.context().applicationContext.registerReceiver(this, filter)
        isRegistered = true
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other or null intent is ignored.
        if (intent == null || ConnectivityManager.CONNECTIVITY_ACTION != intent.action) return

        synchronized(NetStatusReceiver::class.java) {
            val newType = resolveNetType()
            if (newType != currentNetType) {
                currentNetType = newType
                notifyObservers(newType)
            }
        }
    }
}
