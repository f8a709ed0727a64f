package rn.host

import android.net.Uri
import android.os.Bundle
import bridge.BaseService
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.netease.cloudmusic.reactnative.rpc.RNNativeRpcModule
import com.netease.cloudmusic.reactnative.rpc.ReactRpcDispatcher
import container.WebHost
import router.RouterHandler
import web.rpc.RpcHandler

/**
 * Base [BaseService] for RN host apps. Provides RPC module discovery
 * and URL-to-component resolution with token/route/scene fallback.
 */
abstract class RNHostBase : BaseService {

    /**
     * Look up the RPC handler registered under [token] in the RN RPC dispatcher.
     */
    private fun findRpcService(reactInstanceManager: ReactInstanceManager?, token: String): RpcHandler? {
        // Null when there is no instance manager, no current React context yet, or the module is
        // not an RNNativeRpcModule. The name must match the one registered in RNNativeRpcPackage.
        val module = reactInstanceManager?.currentReactContext?.catalystInstance
            ?.getNativeModule("NERCTNativeRPCModule") as? RNNativeRpcModule ?: return null
        return module.dispatcher?.getOrCreateHandler(token)
    }

    /**
     * Join non-empty segments into a single-path string: `"/a/b/c"`.
     */
    private fun joinPath(path: StringBuilder, vararg segments: String?): StringBuilder {
        for (s in segments) {
            if (!s.isNullOrEmpty()) {
                // Each kept segment gets a leading slash, so there is never a trailing slash.
                // All-empty segments give "".
                path.append("/$s")
            }
        }
        return path
    }

    /**
     * Extract the `route` query parameter from a URL string.
     */
    private fun getRouteParam(url: String): String? {
        val uri = Uri.parse(url)
        // Android Uri throws on getQueryParameter for opaque URIs such as "mailto:x", so those
        // yield null.
        return if (uri.isOpaque) null else uri.getQueryParameter("route")
    }

    /** Default implementation returns [RNNativeRpcPackage]. */
    open fun createReactPackage(): ReactPackage? {
        return RNNativeRpcPackage()
    }

    /**
     * Resolve the full component path for [componentName].
     *
     * The final component segment derives from the first non-empty:
     * router → URL `route` param → `schemaToken` initial property → componentName → moduleName.
     */
    open fun resolveComponentPath(
        reactInstanceManager: ReactInstanceManager?,
        initialProperties: Bundle?,
        componentName: String,
        moduleName: String,
        url: String
    ): String {
        val token = initialProperties?.getString("schemaToken")
        val rnScene = initialProperties?.getString("rnScene")

        // If the "router" handler is missing or is not a RouterHandler, this is null and
        // resolution falls through to the URL route.
        val routerService = findRpcService(reactInstanceManager, "router") as? RouterHandler
        val routePath = routerService?.getPath(componentName)
        val routeFromUrl = getRouteParam(url)

        val component = when {
            !routePath.isNullOrEmpty() -> routePath
            !routeFromUrl.isNullOrEmpty() -> routeFromUrl
            !token.isNullOrEmpty() -> token
            componentName.length > 0 -> componentName
            else -> moduleName
        }

        // Example: rnScene "s", moduleName "m", router path "p" gives "/s/m/p". Without a scene it
        // gives "/m/p". When everything falls back to moduleName the result is "/m/m".
        return joinPath(StringBuilder(), rnScene, moduleName, component).toString()
    }

    /** No-op by default. */
    open fun onEmbeddedStateChanged(reactInstanceManager: ReactInstanceManager?, embedded: Boolean) {}

    /** Create an RPC handler for the given container. */
    abstract fun createRpcHandler(container: WebHost): ReactRpcDispatcher?
}
