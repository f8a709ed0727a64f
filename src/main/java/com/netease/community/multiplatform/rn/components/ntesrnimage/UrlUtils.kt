/*
 * Helpers that read a URL's scheme and host. isHttpUrl accepts only http or https, and
 * normalizeScheme returns the lowercased scheme or null. isPrivateNetworkUrl flags http(s) URLs
 * whose host is missing, loopback, link-local or in a private IPv4 range.
 */
package com.netease.community.multiplatform.rn.components.ntesrnimage

import android.net.Uri

// http(s) 地址的 host 缺失或指向本机/内网时返回 true
private fun checkPrivateNetworkUrl(url: String): Boolean {
    val uri = Uri.parse(url)
    val scheme = uri.scheme?.lowercase() ?: return false
    if (scheme != "http" && scheme != "https") return false
    // Brackets are removed so that an IPv6 literal such as [::1] compares as ::1; an http(s) URL
    // with no host counts as private.
    val host = uri.host?.lowercase()?.removeSurrounding("[", "]") ?: return true
    if (host == "localhost" || host == "::1" || host.startsWith("fe80")) return true
    if (host.startsWith("127.") || host.startsWith("10.")) return true
    if (host.startsWith("192.168.") || host.startsWith("169.254.") || host.startsWith("0.")) {
        return true
    }
    if (host.startsWith("172.")) {
        val parts = host.split(".")
        if (parts.size >= 2) {
            val second = parts[1].toIntOrNull()
            if (second != null && second in 16..31) return true
        }
    }
    return false
}

internal fun isPrivateNetworkUrl(url: String): Boolean = checkPrivateNetworkUrl(url)

internal fun isHttpUrl(url: String): Boolean =
    when (normalizeScheme(url)) {
        "http", "https" -> true
        else -> false
    }

internal fun normalizeScheme(url: String): String? =
    Uri.parse(url).scheme?.lowercase()
