/*
 * Routes H5 RPC calls by method name to registered handler classes, and keeps per-event listener
 * counts that decide whether events reach the page. _addEventListener raises an event's count and
 * _removeEventListener lowers it, never below zero. _event forwards a message only while its count
 * is positive or the message is forced. The three inner handlers are inner classes, so they share
 * the outer eventCounts and webBridge. Methods with no registered handler are answered with code
 * 404.
 */
package rpc.bridge;

import android.text.TextUtils;

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage;
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType;
import com.netease.cloudmusic.reactnative.rpc.ReactRpcDispatcher;
import com.netease.cloudmusic.reactnative.rpc.RpcDispatcher;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import rpc.NativeRpcResult;
import web.rpc.RpcHandler;
import web.rpc.StatefulRpcHandler;

public abstract class EventRpcHandler extends RpcDispatcher implements RpcHandler, StatefulRpcHandler {
    /**
     * Dispatcher used for responses, callbacks and the readiness flag passed when routing.
     */
    protected ReactRpcDispatcher webBridge;
    /**
     * Maps an event name to its number of outstanding adds; because these are counts, two adds
     * need two removes before the event goes inactive.
     */
    protected HashMap<String, Integer> eventCounts = new HashMap<>();


    public class AddEventListenerHandler extends BaseRpcHandler {

        public AddEventListenerHandler(ReactRpcDispatcher rpcHandler) {
            super(rpcHandler);
        }

        @Override
        public boolean accepts(@NotNull WebType type) {
            // The inner handlers accept H5, RN and Flutter messages, while the outer class accepts
            // only H5.
            return type == WebType.H5 || type == WebType.RN || type == WebType.FLUTTER;
        }

        @Override
        public void handleMessage(NativeRpcMessage msg) {
            registerEventHandler(msg);
            // An empty result acknowledges the add so the page's call completes.
            rpcHandler.sendResponse(NativeRpcResult.ofEmpty(msg));
        }
    }

    public class RemoveEventListenerHandler extends BaseRpcHandler {
        public RemoveEventListenerHandler(ReactRpcDispatcher rpcHandler) {
            super(rpcHandler);
        }

        @Override
        public boolean accepts(@NotNull WebType type) {
            return type == WebType.H5 || type == WebType.RN || type == WebType.FLUTTER;
        }

        @Override
        public void handleMessage(NativeRpcMessage msg) {
            decrementEventCount(msg);
            rpcHandler.sendResponse(NativeRpcResult.ofEmpty(msg));
        }
    }

    public class EventDispatchHandler extends BaseRpcHandler {

        public EventDispatchHandler(ReactRpcDispatcher rpcHandler) {
            super(rpcHandler);
        }

        @Override
        public boolean accepts(@NotNull WebType type) {
            return type == WebType.H5 || type == WebType.RN || type == WebType.FLUTTER;
        }

        @Override
        public void handleMessage(NativeRpcMessage msg) {
            // No acknowledgement is sent here; dispatchEvent sends the event itself as a response
            // or a callback.
            dispatchEvent(msg);
        }
    }

    public EventRpcHandler(ReactRpcDispatcher initialValue) {
        webBridge = initialValue;
        // webHost is inherited from RpcDispatcher and is taken from the dispatcher passed in.
        webHost = initialValue.getWebHost();
    }

    @Override
    public boolean accepts(WebType type) {
        return type == WebType.H5;
    }

    @Override
    public void handle(NativeRpcMessage msg) {
        // The method name selects the handler from handlerClasses, and the bridge's readiness is
        // passed along with it.
        dispatchToModuleForced(msg, msg.getMethod(), webBridge.isReady());
    }

    @Override
    protected ReactRpcDispatcher getDispatchContext() {
        return webBridge;
    }

    @Override
    protected void registerExtraHandlers() {
        super.registerExtraHandlers();
        // These keys are the method names the page calls; each maps to one of the inner handler
        // classes above.
        handlerClasses.put("_addEventListener", AddEventListenerHandler.class);
        handlerClasses.put("_removeEventListener", RemoveEventListenerHandler.class);
        handlerClasses.put("_event", EventDispatchHandler.class);
    }

    @Override
    protected boolean isStateful(RpcHandler handler) {
        return handler instanceof StatefulRpcHandler;
    }

    @Override
    protected void handleUnknown(NativeRpcMessage msg) {
        webBridge.sendResponse(NativeRpcResult.ofCode(msg, 404));
    }

    /**
     * Counts a listener added by the page ("_addEventListener").
     */
    protected void registerEventHandler(NativeRpcMessage msg) {
        if (msg == null)
            return;
        incrementEventCount(msg);
    }

    /**
     * Passes an "_event" message on to the page while it listens to that event (or the message is
     * forced): with event mode 1 as a response, otherwise as a callback.
     */
    protected void dispatchEvent(NativeRpcMessage msg) {
        if (msg == null)
            return;
        String eventType = msg.getEvent();
        // For example, an "_event" for a name with count 0 that is not forced is dropped without
        // any reply.
        if (!hasActiveEvent(eventType) && !msg.isEventForce())
            return;

        // Here getEventMode always returns 1, so events go out through sendResponse unless a
        // subclass overrides it.
        if (getEventMode(eventType) == 1)
            webBridge.sendResponse(NativeRpcResult.ofData(msg, msg.getParams()));
        else
            webBridge.sendCallback(NativeRpcResult.ofData(msg, msg.getParams()));
    }

    protected void incrementEventCount(NativeRpcMessage msg) {
        if (TextUtils.isEmpty(msg.getEvent()))
            return;
        // A missing entry counts as 0, so the first add for an event stores 1.
        int eventCount = eventCounts.get(msg.getEvent()) == null ? 0 : eventCounts.get(msg.getEvent());
        eventCounts.put(msg.getEvent(), eventCount + 1);
    }

    // 返回1时事件通过sendResponse下发，否则通过sendCallback下发
    protected int getEventMode(String event) {
        return 1;
    }

    public boolean hasActiveEvent(String event) {
        if (TextUtils.isEmpty(event))
            return false;
        int eventCount = eventCounts.get(event) == null ? 0 : eventCounts.get(event);
        return eventCount > 0;
    }

    protected void decrementEventCount(NativeRpcMessage rpcMsg) {
        if (TextUtils.isEmpty(rpcMsg.getEvent()))
            return;
        int eventCount = eventCounts.get(rpcMsg.getEvent()) == null ? 0 : eventCounts.get(rpcMsg.getEvent());
        // A remove with no prior add does nothing, and an event that reaches 0 keeps its entry
        // instead of being removed.
        if (eventCount > 0) {
            eventCounts.put(rpcMsg.getEvent(), eventCount - 1);
        }
    }
}
