/*
 * Three connectivity states, each carrying a short lowercase string value.
 */
package com.netease.community.utils.net

enum class NetType(val value: String) {
    WIFI("wifi"),
    MOBILE("4g"),
    BAD("bad")
}
