/*
 * Reuses DisableGestureProtocol as it is, but with "app" as the default module name.
 */
package app.bridge2

import com.netease.community.multiplatform.protocol.impl.ntesapp.DisableGestureProtocol

class AppNamespaceHandler: DisableGestureProtocol() {

    override fun getDefaultModuleName(): String = "app"
}
