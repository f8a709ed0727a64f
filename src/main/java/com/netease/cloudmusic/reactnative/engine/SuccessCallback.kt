/*
 * A functional interface, so a Kotlin lambda can supply onSuccess.
 */
package com.netease.cloudmusic.reactnative.engine

fun interface SuccessCallback {
    fun onSuccess()
}
