package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.BaseJsPlugin

/**
 * All modules in this package use protocol "NtesProtocol" and default module "ntesapp".
 */
abstract class NtesBaseProtocol : BaseJsPlugin() {

    override fun getProtocolName() = "NtesProtocol"

    override fun getDefaultModuleName(): String {
        return "ntesapp"
    }

}
