/*
 * Shared base for the ntesapp bridge handlers: every subclass reports the protocol name
 * NtesProtocol and the default module ntesapp, and adds only its own module name and handler.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.BaseJsPlugin
import app.protocol.CallResult

/** The result callback that invokeCallback gets. */
typealias Callback = (CallResult) -> Unit

abstract class NtesBaseProtocol : BaseJsPlugin() {

    override fun getProtocolName() = "NtesProtocol"

    override fun getDefaultModuleName(): String {
        return "ntesapp"
    }

}
