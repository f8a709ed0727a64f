/*
 * Sealed set of screen states: loading, empty, content, or an error with an optional message.
 */
package com.netease.community.modules.record.list.capture

sealed class CaptureState {
    object LoadingState : CaptureState()

    object EmptyState : CaptureState()

    data class ErrorState(val message: String? = null) : CaptureState() {
        override fun toString(): String = "Error(message=$message)"
    }

    object ContentState : CaptureState()
}
