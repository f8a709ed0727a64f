package rpc.bridge;

import com.netease.cloudmusic.reactnative.rpc.ReactRpcDispatcher;

/**
 * The "net" module of the RN bridge (ReactRpcDispatcher registers it). Written from its caller:
 * it has the event methods of EventRpcHandler and registers no further methods, so other calls
 * are answered with 404.
 */
public class NetModule extends EventRpcHandler {

    public NetModule(ReactRpcDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected void registerHandlers() {
    }
}
