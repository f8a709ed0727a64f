/*
 * Phase of a list refresh: loading, ready or failed; PagingState starts at Loading.
 */
package com.netease.community.modules.record.list

internal enum class RefreshPhase {
    Loading,
    Ready,
    Error,
}
