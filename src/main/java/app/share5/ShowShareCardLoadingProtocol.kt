/*
 * Names the inherited share-card loading protocol: protocol share, module showShareCardLoading.
 * Other behavior is inherited unchanged.
 */
package app.share5

import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesShowShareCardLoadingProtocol

class ShowShareCardLoadingProtocol : NtesShowShareCardLoadingProtocol() {
    override fun getProtocolName(): String {
        return "share"
    }

    override fun getModuleName(): String {
        return "showShareCardLoading"
    }
}
