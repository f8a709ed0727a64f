/*
 * Names the inherited share-card protocol: protocol share, module shareCard. All other behavior is
 * inherited.
 */
package app.share5

import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesShareCardProtocol

class ShareCardProtocol : NtesShareCardProtocol() {
    override fun getProtocolName(): String {
        return "share"
    }

    override fun getModuleName(): String {
        return "shareCard"
    }
}
