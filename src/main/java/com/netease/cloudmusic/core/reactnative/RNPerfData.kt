/*
 * Holds the timestamps of one React Native page load under a module name, with -1 meaning not yet
 * recorded. Setting an earlier milestone resets every later one to -1, so the timestamps must be
 * written in order: page start, fetch start, fetch end, render end.
 */
package com.netease.cloudmusic.core.reactnative

internal class RNPerfData(
    var moduleName: String = "",
    pageStartTime: Long = -1,
    fetchBundleStartTime: Long = -1,
    fetchBundleEndTime: Long = -1,
    renderEndTime: Long = -1
) {
    /**
     * Constructor values go straight into the backing fields without running the setters, so a
     * constructed object keeps all its later milestones.
     */
    var pageStartTime = pageStartTime
        set(value) {
            fetchBundleStartTime = -1
            fetchBundleEndTime = -1
            renderEndTime = -1
            field = value
        }
    var fetchBundleStartTime = fetchBundleStartTime
        set(value) {
            fetchBundleEndTime = -1
            renderEndTime = -1
            field = value
        }
    var fetchBundleEndTime = fetchBundleEndTime
        set(value) {
            renderEndTime = -1
            field = value
        }
    var renderEndTime = renderEndTime

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RNPerfData) {
            return false
        }
        return moduleName == other.moduleName &&
            pageStartTime == other.pageStartTime &&
            fetchBundleStartTime == other.fetchBundleStartTime &&
            fetchBundleEndTime == other.fetchBundleEndTime &&
            renderEndTime == other.renderEndTime
    }

    /**
     * Folds the same five fields that equals compares with the usual multiplier 31, so equal
     * objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = moduleName.hashCode()
        result = result * 31 + pageStartTime.hashCode()
        result = result * 31 + fetchBundleStartTime.hashCode()
        result = result * 31 + fetchBundleEndTime.hashCode()
        result = result * 31 + renderEndTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "RNPerfData(moduleName=$moduleName, pageStartTime=$pageStartTime, " +
            "fetchBundleStartTime=$fetchBundleStartTime, fetchBundleEndTime=$fetchBundleEndTime, " +
            "renderEndTime=$renderEndTime)"
    }
}
