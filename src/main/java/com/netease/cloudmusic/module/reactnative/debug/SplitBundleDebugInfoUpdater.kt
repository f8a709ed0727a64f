/*
 * Reports split-bundle outcomes through the inherited updateDebugInfo: a hit as SUCCESS, a missed
 * prewarmed common-bundle engine as ERROR, and no split configured as INFO.
 */
package com.netease.cloudmusic.module.reactnative.debug

class SplitBundleDebugInfoUpdater : DefaultBundleDebugInfoUpdater() {

    fun hitSplitBundle() {
        updateDebugInfo(DebugInfoCode.SUCCESS, "当前已拆包，并且使用预热好的公共包")
    }

    fun missSplitBundleEngin() {
        updateDebugInfo(DebugInfoCode.ERROR, "未命中提前预热好的公共包引擎")
    }


    fun notConfigSplitBundle() {
        updateDebugInfo(DebugInfoCode.INFO, "未配置拆包")
    }
}
