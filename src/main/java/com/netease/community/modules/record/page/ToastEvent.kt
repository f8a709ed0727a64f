/*
 * Models one-off toast requests, given either as literal text or as a resource id, plus three
 * singleton signals for when a toast is dismissed, hidden or cleared. Both message classes compare
 * and hash by their payload alone, not by instance.
 */
package com.netease.community.modules.record.page

/**
 * Toast 事件
 */
sealed class ToastEvent {
    class ToastMessage protected constructor() :
        ToastEvent() {
        lateinit var message: String
            private set

        /**
         * This is the only public way to build a text toast. message is assigned here, and its
         * private setter keeps it fixed afterwards.
         */
        constructor(message: String) : this() {
            this.message = message
        }

        /**
         * Two instances with the same text are equal, so any equality-based check treats repeated
         * identical toasts as one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToastMessage) return false
            return message == other.message
        }

        override fun hashCode(): Int = message.hashCode()

        override fun toString(): String = "Toast(message=$message)"
    }

    class ToastResMessage protected constructor() : ToastEvent() {
        var messageResId: Int = 0
            private set

        /**
         * Equality and hashCode depend only on messageResId.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToastResMessage) return false
            return messageResId == other.messageResId
        }

        override fun hashCode(): Int = messageResId.hashCode()

        override fun toString(): String = "ToastRes(messageResId=$messageResId)"
    }

    /**
     * Toast 显示时机事件
     */
    sealed class ToastDisplayEvent : ToastEvent() {
        object ToastDismissedEvent : ToastDisplayEvent()
        object ToastHiddenEvent : ToastDisplayEvent()
        object ToastClearEvent : ToastDisplayEvent()
    }
}
