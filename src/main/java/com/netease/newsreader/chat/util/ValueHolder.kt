package com.netease.newsreader.chat.util

/**
 * Wraps a value so that LiveData's distinctUntilChanged compares it by equals, nulls included.
 */
data class ValueHolder<T>(val value: T)
