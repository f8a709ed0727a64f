/*
 * Reuses EnableGestureHandler as it is, but with "app" as the default module name.
 */
package app.bridge2

import com.netease.community.multiplatform.protocol.impl.ntesapp.EnableGestureHandler

class AppNamespaceHandlerAlt: EnableGestureHandler() {

    override fun getDefaultModuleName(): String = "app"
}
