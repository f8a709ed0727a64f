/*
 * Routes RPC messages from a React Native host to handler modules. It registers three module names
 * with handler classes and answers unknown or rejected modules with a 404 result. Results go back
 * through the WebHost, with action 1 for responses and 2 for callbacks. Handlers are built with
 * this object as their context, so they can reach the Activity and Fragment set here.
 */
package com.netease.cloudmusic.reactnative.rpc;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage;
import com.netease.cloudmusic.reactnative.engine.RnStatusHandlerRegistry;

import rpc.NativeRpcResult;
import rpc.bridge.ModuleListModule;
import rpc.bridge.NetModule;

import container.WebHost;

import web.rpc.RpcHandler;

import java.util.Map;

public class ReactRpcDispatcher extends RpcDispatcher {

    private Activity activity;
    private Fragment fragment;

    private boolean ready = false;

    /**
     * The superclass constructor runs registerHandlers before this body, so the handler table is
     * filled before webHost is assigned; no handler is created until dispatch, which needs
     * webHost.
     */
    public ReactRpcDispatcher(@NonNull WebHost webHost) {
        this.webHost = webHost;
    }

    @Override
    protected ReactRpcDispatcher getDispatchContext() {
        return this;
    }

    @Override
    protected void registerHandlers() {
        // Keys are the module names that incoming messages carry; putting the same key twice would
        // replace the earlier class.
        handlerClasses.put("net", NetModule.class);
        handlerClasses.put("_module", ModuleListModule.class);
        handlerClasses.put("ne.jskernel", RnStatusHandlerRegistry.class);
    }

    @Override
    protected void registerBaseHandlers() {
        super.registerBaseHandlers();
    }

    @Override
    protected boolean isStateful(RpcHandler handler) {
        // A handler counts as stateful only when its exact class, not a subclass, appears in one
        // of the arrays held in moduleInterfaces.
        Class clazz = handler.getClass();
        for (Map.Entry<String, Class[]> entry : moduleInterfaces.entrySet()) {
            if (containsClass(clazz, entry.getValue()))
                return true;
        }
        return false;
    }

    @Override
    protected void handleUnknown(NativeRpcMessage message) {
        sendResponse(NativeRpcResult.ofCode(message, 404));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void sendResponse(NativeRpcResult result) {
        webHost.callbackWithAction(1, result);
    }

    public void sendCallback(NativeRpcResult result) {
        webHost.callbackWithAction(2, result);
    }

    public Activity getActivity(){
        return activity;
    }

    public Fragment getFragment(){
        return fragment;
    }

    public boolean isReady(){
        return ready;
    }

}
