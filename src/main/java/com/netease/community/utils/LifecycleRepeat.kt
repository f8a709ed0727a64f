package com.netease.community.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Runs block each time the owner reaches state and cancels it when the owner drops below it
 * (androidx repeatOnLifecycle), under the names the screens use.
 */
suspend fun LifecycleOwner.repeatOnLifecycleState(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
    repeatOnLifecycle(state, block)

suspend fun LifecycleOwner.repeatOnState(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
    repeatOnLifecycle(state, block)

@JvmName("repeatOnStateOf")
suspend fun repeatOnState(owner: LifecycleOwner, state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
    owner.repeatOnLifecycle(state, block)
