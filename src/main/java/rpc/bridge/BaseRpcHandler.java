/*
 * Base for RPC handlers that by default accept only React Native messages. handle routes every
 * message through dispatch into handleMessage, which by default unpacks params, seq and object id
 * into the deprecated handleParams. Anything thrown by a handler is rethrown in debug mode.
 * Otherwise it is answered with code 510 and printed.
 */
package rpc.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DebugModeChecker;

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage;
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType;
import com.netease.cloudmusic.reactnative.rpc.ReactRpcDispatcher;

import org.json.JSONObject;

import rpc.NativeRpcResult;
import web.rpc.RpcHandler;

public abstract class BaseRpcHandler implements RpcHandler {

    /**
     * Dispatcher used to send responses back for the messages this handler receives.
     */
    protected ReactRpcDispatcher rpcHandler;

    public BaseRpcHandler(ReactRpcDispatcher rpcHandler) {
        this.rpcHandler = rpcHandler;
    }

    @Override
    public boolean accepts(WebType type) {
        return type == WebType.RN;
    }

    @Override
    public final void handle(NativeRpcMessage msg) {
        dispatch(msg);
    }

    private void dispatch(@NonNull NativeRpcMessage msg) {

        try {
            handleMessage(msg);
        } catch (Throwable e) {
            if (DebugModeChecker.isDebug()) throw e;
            // Outside debug mode the caller still gets a reply, with code 510, instead of waiting
            // forever.
            rpcHandler.sendResponse(NativeRpcResult.ofCode(msg, 510));
            e.printStackTrace();
        }
    }

    /**
     * 如果需要处理回调的子类，请重写该方法
     * 推荐使用{@link BaseRpcHandler#handleMessage(NativeRpcMessage)}
     * @deprecated 新的handleMessage方法，能拿到msg中的原始消息
     */
    @Deprecated
    public void handleParams(@Nullable JSONObject params, long seq, @Nullable String msg) {
    }

    /**
     * 如果需要处理回调的子类，请重写该方法
     */
    public void handleMessage(@NonNull NativeRpcMessage msg) {
        // Default bridge for subclasses that only override the older handleParams.
        handleParams(msg.getParams(), msg.getSeq(), msg.getObjectId());
    }

    /**
     * 如果当前Handler有立即释放的需求，覆盖方法实现相关操作
     */
    @Override
    public void release() {
    }
}
