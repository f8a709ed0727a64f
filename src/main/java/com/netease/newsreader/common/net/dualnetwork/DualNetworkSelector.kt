/*
 * Keeps, for each domain from the server config, a cellular Network to use only when that domain's
 * probe URL fails over Wi-Fi but succeeds over cellular. initialize loads the domain configs once
 * and, if there are any, registers a Wi-Fi/cellular callback. Every callback leads to
 * reevaluateDomains, which debounces, cancels running probes and, with two or more
 * internet-capable networks, launches one coroutine per domain on the IO scope. Each coroutine
 * probes all networks in parallel and writes its choice into bestNetworks, which getBestNetwork
 * reads without blocking.
 */
package com.netease.newsreader.common.net.dualnetwork

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import app.serverconfig.ServerConfigManager2
import com.netease.cm.core.log.NTLog
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/*
 * 双网络优选
 *
 * 基于 NetworkCallback 的优选类，支持 WiFi/蜂窝双网络
 * 提供 getBestNetwork(domain) 接口，返回指定域名的最优 Network，没有则返回null
 *
 */
object DualNetworkSelector {

    /**
     * Domain to network chosen by the latest finished round; a missing key means callers should
     * keep the default network.
     */
    private val bestNetworks = ConcurrentHashMap<String, Network>()
    /**
     * Holds the latest job per domain, so a new round can cancel unfinished ones before starting
     * its own.
     */
    private val probeJobs = ConcurrentHashMap<String, Job>()
    /**
     * SupervisorJob stops one failing domain job from cancelling the other jobs in the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val initialized = AtomicBoolean(false)
    /**
     * Assigned only in initialize, and createConnectivityManager reads it, so the lazy manager
     * must not be touched before initialize has run.
     */
    private lateinit var appContext: Context
    private val connectivityManagerLazy = lazy { createConnectivityManager() }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Filled once by initialize; associateBy keeps the last entry when the server list repeats a
     * domain.
     */
    private val configs = ConcurrentHashMap<String, DomainProbeConfig>()

    /**
     * 域名探测配置
     */
    data class DomainProbeConfig(
        val domain: String,
        val probeUrl: String,
        val probeTimeout: Long = 5000L
    )

    private data class NetworkInfo2(
        val network: Network,
        val type: NetworkType
    ) {
        override fun toString() = "NetworkInfo(type=$type, network=$network)"
    }

    enum class NetworkType { WIFI, CELLULAR, OTHER }

    /*
     * 取消所有正在进行的探测任务
     */
    private fun cancelProbes() {
        probeJobs.values.forEach { it.cancel("Cancelled due to new probe request") }
        probeJobs.clear()
    }

    /*
     * 清除所有已保存的网络
     */
    private fun clearNetworks(reason: String) {
        // Clearing is skipped when the map is already empty, so the log line appears only when
        // entries are really dropped.
        if (bestNetworks.isNotEmpty()) {
            NTLog.i("DualNetworkSelector", "clearNetworks: $reason")
            bestNetworks.clear()
        }
    }

    private fun createConnectivityManager(): ConnectivityManager {
        return appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * 创建用于探测的OkHttpClient
     */
    private fun createProbeClient(networkInfo: NetworkInfo2, config: DomainProbeConfig): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Only cellular gets NO_PROXY; Wi-Fi and OTHER keep OkHttp's default proxy selection.
        if (networkInfo.type == NetworkType.CELLULAR) {
            // 蜂窝网络不使用代理
            builder.proxy(Proxy.NO_PROXY)
        }
        // The network's socket factory binds the probe's sockets to that network instead of the
        // default route; only the connect timeout comes from config.
        return builder
            .socketFactory(networkInfo.network.socketFactory)
            .connectTimeout(config.probeTimeout, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * 评估单个域名的网络探测
     */
    private fun evaluateDomain(config: DomainProbeConfig, networks: List<NetworkInfo2>) {
        // Inside each domain job, every network gets its own async, so a round lasts about as long
        // as its slowest probe.
        val probeJob = scope.launch {
            try {
                val results = networks.map { network ->
                    async { Pair(network, probe(network, config)) }
                }.awaitAll()

                // With Wi-Fi false and cellular true, cellular is stored; any other outcome
                // removes the key so the domain falls back to the default.
                val best = selectBest(results)
                if (best != null) {
                    bestNetworks[config.domain] = best.network
                } else {
                    bestNetworks.remove(config.domain)
                }
                NTLog.d("DualNetworkSelector", "Best network for ${config.domain}: $best")
            } catch (e: Exception) {
                // This also catches the CancellationException from cancelProbes, so a cancelled
                // round removes its domain's entry until a later round writes it again.
                NTLog.e("DualNetworkSelector", "Error probing domain ${config.domain}: ${e.message}")
                bestNetworks.remove(config.domain)
            }
        }
        // Stored after launch, so a job that has already finished stays here until the next
        // cancelProbes.
        probeJobs[config.domain] = probeJob
    }

    private fun getValidNetworks(): List<Network> {
        // Networks only need the INTERNET capability; whether they actually reach the domain is
        // left to the probes.
        return getConnectivityManager().allNetworks.filter { network ->
            val capabilities = getConnectivityManager().getNetworkCapabilities(network)
            capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

    /**
     * 获取指定域名的最优网络
     */
    fun getBestNetwork(domain: String): Network? {
        // Returns null before initialize, with fewer than two networks, before a domain's first
        // round finishes, and whenever Wi-Fi passes its probe.
        return bestNetworks[domain]
    }

    private fun getConnectivityManager(): ConnectivityManager {
        return connectivityManagerLazy.value
    }

    private fun getNetworkType(network: Network): NetworkType {
        val capabilities = getConnectivityManager().getNetworkCapabilities(network)
        // Wi-Fi is tested first, so a network that reports both transports counts as WIFI.
        return when {
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> NetworkType.WIFI
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> NetworkType.CELLULAR
            else -> NetworkType.OTHER
        }
    }

    /**
     * Start time of the last round that was allowed to run; 0 means none has run yet.
     */
    private var lastReevaluateTime: Long = 0
    /**
     * A single Runnable instance lets removeCallbacks replace a pending deferred run instead of
     * adding another one.
     */
    private val deferredReevaluate = Runnable { reevaluateDomains() }

    /**
     * 重新评估所有域名的网络
     */
    private fun reevaluateDomains() {
        // Returning before the debounce leaves lastReevaluateTime unchanged when no domains are
        // configured.
        if (configs.isEmpty()) {
            return
        }
        val now = System.currentTimeMillis()
        // One-second debounce shared by every callback. The first call always runs because the
        // timestamp starts at 0. With a run at t=5000, calls at 5600 are deferred to a single run
        // at 6000, and the next run can happen at 6000 or later.
        if (lastReevaluateTime > 0 && now - lastReevaluateTime < 1000) {
            NTLog.d("DualNetworkSelector", "Network change deferred due to debounce time")
            mainHandler.removeCallbacks(deferredReevaluate)
            mainHandler.postDelayed(deferredReevaluate, 1000 - (now - lastReevaluateTime))
            return
        }
        lastReevaluateTime = now
        NTLog.d("DualNetworkSelector", "Network changed, re-evaluating domains...")

        // Cancelling before the network count means old rounds cannot write results after the map
        // is cleared below.
        cancelProbes()

        val networks = getValidNetworks()
        when {
            networks.isEmpty() -> {
                clearNetworks("无可用网络")
                return
            }

            // A single network leaves nothing to compare; two networks with no Wi-Fi/cellular pair
            // still reach selectBest, which then returns null.
            networks.size < 2 -> {
                clearNetworks("只有一个网络")
                return
            }
        }
        // Transport types are read once per round and shared by all domain jobs.
        val networkInfoList = networks.map { NetworkInfo2(it, getNetworkType(it)) }
        networkInfoList.forEach { NTLog.d("DualNetworkSelector", "Available network: $it") }

        // 评估每个域名的最优网络
        configs.values.forEach { config ->
            evaluateDomain(config, networkInfoList)
        }
    }

    /*
     * 通过指定网络探测域名的探测地址是否可用
     *
     * @param networkInfo 网络信息
     * @param config 域名探测配置
     * @return true 表示探测成功，可通过，否则表示不可用
     */
    private fun probe(networkInfo: NetworkInfo2, config: DomainProbeConfig): Boolean {
        // Each probe builds its own client, so connections are not reused between probes or
        // rounds.
        val client = createProbeClient(networkInfo, config)
        return try {
            val request = Request.Builder()
                .url(config.probeUrl)
                .get() // 使用GET请求探测
                .build()
            // use closes the response; any final status outside 2xx counts as a failure, the same
            // as an exception.
            client.newCall(request).execute().use {
                val isSuccess = it.isSuccessful
                NTLog.i(
                    "DualNetworkSelector",
                    "Probe finish domain=${config.domain}, probeUrl=${config.probeUrl}, network=${networkInfo.type}: connected=$isSuccess，code=${it.code}"
                )
                isSuccess
            }
        } catch (e: Exception) {
            NTLog.i(
                "DualNetworkSelector",
                "Probe failed domain=${config.domain}, probeUrl=${config.probeUrl}, network=${networkInfo.type}: ${e.message}"
            )
            // Timeouts, DNS errors and refused connections all end here as a failed probe.
            false
        }
    }

    /**
     * 注册网络状态回调
     * 链路属性变化时延迟3s再重新评估网络。
     */
    private fun registerNetworkCallback2() {
        try {
            // Adding both transports matches networks that have either one.
            val builder = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)

            getConnectivityManager().registerNetworkCallback(
                builder.build(),
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        NTLog.d("DualNetworkSelector", "Network available: $network")
                        // The debounce in reevaluateDomains absorbs bursts of these callbacks.
                        reevaluateDomains()
                    }

                    override fun onCapabilitiesChanged(
                        network: Network,
                        capabilities: NetworkCapabilities
                    ) {
                        NTLog.d("DualNetworkSelector", "Network capabilities changed: $network, $capabilities")
                        reevaluateDomains()
                    }

                    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties)
                        NTLog.d("DualNetworkSelector", "Network link properties changed: $network, $linkProperties")
                        // Each link change posts its own 3 s delayed call, and these are never
                        // removed, so several changes lead to several later calls, which the
                        // debounce then thins out.
                        mainHandler.postDelayed({
                            reevaluateDomains()
                        }, 3000)
                    }

                    override fun onLost(network: Network) {
                        NTLog.d("DualNetworkSelector", "Network lost: $network")
                        reevaluateDomains()
                    }
                }
            )
        } catch (_: Throwable) {
        }
    }

    /*
     * 选择最优网络：仅当Wifi探测失败且蜂窝探测成功时选择蜂窝网络。
     *
     * @param results 探测结果列表
     * @return 需要切换到的网络信息，否则返回null
     */
    private fun selectBest(results: List<Pair<NetworkInfo2, Boolean>>): NetworkInfo2? {
        // If two networks share a type, only the first result of that type is considered.
        val wifi = results.firstOrNull { it.first.type == NetworkType.WIFI }
        val cellular = results.firstOrNull { it.first.type == NetworkType.CELLULAR }
        return if (wifi != null && cellular != null && !wifi.second && cellular.second) {
            cellular.first
        } else {
            null
        }
    }

    /**
     * 初始化选择器
     */
    fun initialize(context: Context) {
        // Only the first call gets through, even when it finds no configs, so later calls never
        // reload the server config.
        if (initialized.compareAndSet(false, true)) {
            appContext = context.applicationContext
            val config = ServerConfigManager2.getInstance().getDualNetworkConfig()
            // Entries with an empty domain or probe URL are dropped, and each kept entry uses the
            // default 5000 ms timeout.
            val list =
                config?.domainList?.filter { it.domain.isNotEmpty() && it.probeUrl.isNotEmpty() }
                    ?.map { DomainProbeConfig(it.domain, it.probeUrl) } ?: emptyList()
            val newConfig = list.associateBy { it.domain }
            NTLog.i("DualNetworkSelector", "initialize: configs: ${newConfig.size}")
            if (newConfig.isNotEmpty()) {
                configs.putAll(newConfig)
                // Rounds are started only by callbacks, so without at least one domain nothing is
                // ever probed.
                registerNetworkCallback2()
            }
        }
    }
}
