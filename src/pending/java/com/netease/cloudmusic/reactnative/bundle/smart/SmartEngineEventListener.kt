package com.netease.cloudmusic.reactnative.bundle.smart

import listener.EventListener

/**
 * Registered with DelegateHub only when smart config is enabled.
 */
class SmartEngineEventListener(private val smartBundleEngine: SmartBundleEngine) : EventListener {
}
