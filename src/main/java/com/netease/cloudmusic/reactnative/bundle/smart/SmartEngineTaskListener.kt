/*
 * Keeps the engine; start passes it to the hub's dispatch.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import app.delegatemodel.DelegateAction

class SmartEngineTaskListener(private val smartBundleEngine: SmartBundleEngine) : DelegateAction {
}
