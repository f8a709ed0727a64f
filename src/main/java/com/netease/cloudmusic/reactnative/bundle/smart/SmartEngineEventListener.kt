/*
 * Keeps the engine; start registers it with the delegate hub.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import app.delegatemodel.DelegateSubscriber

class SmartEngineEventListener(private val smartBundleEngine: SmartBundleEngine) : DelegateSubscriber {
}
