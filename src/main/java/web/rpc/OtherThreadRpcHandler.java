package web.rpc;

/**
 * Marks a handler whose messages are handled off the main thread (RpcDispatcher.getThreadType).
 */
public interface OtherThreadRpcHandler extends RpcHandler {
}
