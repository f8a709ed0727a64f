/*
 * Sealed set of two payload-free singleton signals: reset, refresh.
 */
package com.netease.community.modules.record.list

sealed class RecordSignal {
    object ResetSignal : RecordSignal()
    object RefreshSignal : RecordSignal()
}
