package container

import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType
import rpc.NativeRpcResult

/**
 * The page container that RPC dispatchers serve: it tells its web type and takes the results they
 * send back (action 1 for a response, 2 for a callback).
 */
interface WebHost {
    fun getWebType(): WebType

    fun callbackWithAction(action: Int, result: NativeRpcResult)
}
