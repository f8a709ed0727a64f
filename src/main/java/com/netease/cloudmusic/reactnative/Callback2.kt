/*
 * A single-method internal callback interface whose call takes no arguments and returns nothing.
 */
package com.netease.cloudmusic.reactnative

internal interface Callback2 {
    fun call()
}
