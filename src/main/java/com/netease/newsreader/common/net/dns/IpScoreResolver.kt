/*
 * IpScoreResolver resolves a host's addresses through HttpDNS and the system resolver, then orders
 * them by how well each address has performed. Callers report outcomes through penalizeOnError and
 * reportSuccess. These feed recordScore, which keeps per-host IPEntity lists in ipCache.
 * selectAddresses reads those scores through findEntity and sorts best first. The two cache
 * methods are @Synchronized on this object, but resolution itself runs unlocked.
 */
package com.netease.newsreader.common.net.dns

import com.netease.cm.core.utils.DataUtils
import com.netease.httpdns.HttpDnsService
import com.netease.newsreader.common.serverconfig.item.custom.NetworkConfigCfgItem
import okhttp3.Dns
import app.serverconfig.ServerConfigManager2
import java.io.IOException
import java.net.ConnectException
import java.net.InetAddress
import java.net.ProtocolException
import java.util.concurrent.CancellationException

object IpScoreResolver {

    /**
     * The config is fetched once, on first use of this object, and scoreEnabled is copied from it
     * at that moment.
     */
    private val config: NetworkConfigCfgItem.NetwrokConfig = ServerConfigManager2.getInstance().networkConfig

    /**
     * 是否启用 IP 评分
     */
    private val scoreEnabled = config.scoreEnable

    /**
     * 保存 ip 信息
     */
    private val ipCache = mutableMapOf<String, MutableList<IPEntity>>()

    // ------------------------------------------------------------------

    /**
     * 内部方法，解析 IP
     */
    private fun resolveAddresses(hostname: String) : List<InetAddress> {

        // Insertion order matters: the sort in selectAddresses is stable, so equal scores keep
        // this resolution order.
        val addresses = mutableListOf<InetAddress>()

        // Strategy 1 puts HttpDNS first and then the system results, strategy 2 uses HttpDNS only,
        // and any other value puts the system results first and then HttpDNS.
        when (config.strategy) {
            1 -> {
                // Failures are swallowed, and addresses added before an exception stay in the
                // list.
                runCatching {

                    // 优先 HttpDNS
                    HttpDnsService.getInstance().getIpListByAsync(hostname, null)?.let {
                        if (DataUtils.valid(it)) {
                            it.forEach { ip ->
                                addresses.add(InetAddress.getByName(ip))
                            }
                        }
                    }
                }

                runCatching {

                    // LocalDNS
                    val systemAddresses = Dns.SYSTEM.lookup(hostname)
                    // This snapshot holds only the HttpDNS results, so a system address equal to
                    // one of them by hostAddress is skipped.
                    addresses.map { it.hostAddress }.let { ipList ->
                        if (DataUtils.valid(systemAddresses)) {
                            systemAddresses.forEach {
                                if (ipList.contains(it.hostAddress).not()) {
                                    addresses.add(it)
                                }
                            }
                        }
                    }
                }
            }

            2 -> {
                runCatching {

                    // 仅 HttpDNS
                    HttpDnsService.getInstance().getIpListByAsync(hostname, null)?.let {
                        if (DataUtils.valid(it)) {
                            it.forEach { ip ->
                                addresses.add(InetAddress.getByName(ip))
                            }
                        }
                    }
                }
            }

            else -> {

                // The system results go first here, so HttpDNS entries only fill gaps.
                runCatching {
                    addresses.addAll(Dns.SYSTEM.lookup(hostname))
                }

                runCatching {

                    HttpDnsService.getInstance().getIpListByAsync(hostname, null)?.let {
                        if (DataUtils.valid(it)) {

                            // 添加 HttpDNS 地址，跳过 LocalDNS 已找到的地址
                            addresses.map { it.hostAddress }.let { ipList ->
                                it.forEach { ip ->
                                    if (ipList.contains(ip).not()) {
                                        addresses.add(InetAddress.getByName(ip))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This list may be empty if every lookup failed; selectAddresses then returns an empty
        // list.
        return addresses
    }

    /**
     * Returns the cached entity, or a fresh score-0 entity that is not stored, so unreported
     * addresses rank at 0.
     */
    @Synchronized
    private fun findEntity(host: String, ip: InetAddress) : IPEntity {
        var entity : IPEntity? = null
        if (ipCache.containsKey(host)) {
            runCatching {
                entity = ipCache[host]?.find { it.ip == ip }
            }
        }
        return entity ?: IPEntity(ip)
    }

    /**
     * When scoring is disabled, nothing is cached; every address then scores 0 and keeps its
     * resolution order.
     */
    @Synchronized
    private fun recordScore(host: String, ip: InetAddress, curValue: Int) {
        if (!scoreEnabled) return
        if (ipCache.containsKey(host).not()) {
            ipCache[host] = mutableListOf()
        }
        val e = ipCache[host]?.find { it.ip == ip }
        if (e == null) {

            val entity = IPEntity(ip)
            ipCache[host]?.add(entity)
        } else {
            // Scores accumulate: two connect failures bring an address to -20.
            e.addScore(curValue)
        }
    }

    // ------------------------------------------------------------------

    /**
     * 筛选并排序当前 Host 的地址列表
     */
    fun selectAddresses(host: String) : List<InetAddress> {
        // If A, B and C resolve and only B has -10, the result is A, C, B.
        return resolveAddresses(host).map { findEntity(host, it) }.sortedWith(ScoreComparator()).map { it.ip }
    }

    /**
     * 按评分从高到低排序
     */
    class ScoreComparator : Comparator<IPEntity> {
        override fun compare(o1: IPEntity?, o2: IPEntity?): Int {
            // Swapping the arguments gives a descending order, highest score first.
            return compareValues(o2!!.score, o1!!.score)
        }
    }

    // ------------------------------------------------------------------

    /**
     * 根据返回异常计算 IP 评分
     *
     * @param host 当前请求的 Host
     * @param ip 出错的 IP 地址
     */
    fun penalizeOnError(host: String, ip: InetAddress, exception: Exception) {
        // ConnectException and ProtocolException are both IOExceptions, so they must be tested
        // before the generic branch; exceptions outside IOException are not scored.
        if (exception is ConnectException) {
            recordScore(host, ip, -10)
        } else if (exception is ProtocolException) {
            recordScore(host, ip, -20)
        } else if (exception is CancellationException) {
            // 请求取消不计分
        } else if (exception is IOException) {
            recordScore(host, ip, -5)
        }
    }

    /**
     * 成功上报一下 IP 地址
     */
    fun reportSuccess(host: String, ip: InetAddress) {
        // Adding 0 leaves the score unchanged but makes sure the address has an entry.
        recordScore(host, ip, 0)
    }

}
