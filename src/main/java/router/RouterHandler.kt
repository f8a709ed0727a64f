package router

import web.rpc.RpcHandler

/**
 * The "router" RPC service of an RN page (written from its caller, rn.host.RNHostBase): maps a
 * component name to the component path that the page renders, or null when it has no route.
 */
interface RouterHandler : RpcHandler {
    fun getPath(componentName: String): String?
}
