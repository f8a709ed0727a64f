package web.rpc;

import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType;

/**
 * A handler that keeps state for its page (event listeners, status). The dispatcher collects the
 * instances it creates of this type; isStateful says for which web types the state is kept.
 */
public interface StatefulRpcHandler extends RpcHandler {

    default boolean isStateful(WebType type) {
        return true;
    }
}
