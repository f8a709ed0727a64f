/*
 * Exposes CopyProtocol as it is, under module "copy" in the "app" default module.
 */
package app.bridge2

import com.netease.community.multiplatform.protocol.impl.ntesapp.CopyProtocol

class CopyBridge: CopyProtocol() {

    override fun getDefaultModuleName(): String = "app"

    override fun getModuleName(): String = "copy"
}
