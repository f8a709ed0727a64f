/*
 * Serves the inherited open behaviour as the open method of the navigator module.
 */
package bridge.navigator

import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesOpenProtocol

class NavigatorOpenProtocol : NtesOpenProtocol() {

    override fun getDefaultModuleName(): String = "navigator"

    override fun getModuleName(): String = "open"
}
