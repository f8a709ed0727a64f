/*
 * Names the inherited share-menu protocol: protocol share, module showShareMenu, the same protocol
 * name as its siblings.
 */
package app.share5

import com.netease.community.multiplatform.protocol.impl.ntesapp.ShareMenuProtocol

class ShowShareMenuProtocol : ShareMenuProtocol() {
    override fun getProtocolName(): String {
        return "share"
    }

    override fun getModuleName(): String {
        return "showShareMenu"
    }
}
