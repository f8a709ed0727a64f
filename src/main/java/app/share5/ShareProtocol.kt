/*
 * Gives the inherited share protocol the name share for both protocol and module.
 */
package app.share5

import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesShareProtocol

class ShareProtocol : NtesShareProtocol() {
    override fun getProtocolName(): String {
        return "share"
    }

    override fun getModuleName(): String {
        return "share"
    }
}
