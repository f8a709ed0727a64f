package com.netease.cloudmusic.reactnative.bundle.smart

import listener.TaskListener

/**
 * Handed to DelegateHub.dispatch by SmartBundleEngine.start.
 */
class SmartEngineTaskListener(private val smartBundleEngine: SmartBundleEngine) : TaskListener {
}
