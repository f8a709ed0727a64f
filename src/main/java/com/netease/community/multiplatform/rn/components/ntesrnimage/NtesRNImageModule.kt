/*
 * Registers a React Native native module that JavaScript reaches by the name getName returns. It
 * exposes preload, which takes an array of URLs, and clearMemoryCache as methods callable from JS.
 */
package com.netease.community.multiplatform.rn.components.ntesrnimage

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray

class NtesRNImageModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "NTESRNImageView"
    }

    @ReactMethod
    fun preload(urls: ReadableArray) {
    }

    @ReactMethod
    fun clearMemoryCache() {
    }
}
