package rnstartup

import android.os.Bundle
import bridge.BaseService
import com.facebook.react.ReactInstanceManager

/**
 * Startup hooks of a host: the startup provider for its React instance and the route name of its
 * page.
 */
interface StartupService : BaseService {
    fun injectStartupProvider(reactInstanceManager: ReactInstanceManager?, embedded: Boolean)

    fun createRouteName(
        reactInstanceManager: ReactInstanceManager?,
        initialProperties: Bundle?,
        componentName: String,
        moduleName: String,
        url: String
    ): String?
}
