package web.rpc;

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage;
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType;

/**
 * Handles native RPC messages for the web types that accepts returns true for.
 */
public interface RpcHandler {
    void handle(NativeRpcMessage msg);

    /**
     * @return whether this web type is accepted.
     */
    boolean accepts(WebType type);

    void release();
}
