/*
 * Reports load progress by index, a failure whose exception may be null, and completion.
 */
package com.netease.community.modules.edit.image.pintu

interface PintuLoadCallback {

    fun onIndexChanged(index: Int)

    fun onFailed(e: Exception?)

    fun onComplete()
}
