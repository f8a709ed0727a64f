/*
 * Two direction constants, each paired with its lowercase string.
 */
package com.netease.community.modules.record.list

enum class LoadType(val value: String) {
    UP("up"),
    DOWN("down")
}
