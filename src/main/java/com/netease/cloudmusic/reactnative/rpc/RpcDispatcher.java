/*
 * Resolves a module name to a lazily created, cached RpcHandler and passes each message to it.
 * Subclasses fill handlerClasses during construction and decide what counts as stateful and how
 * unknown modules are answered. Handlers are built by reflection with the subclass's dispatch
 * context and cached per module name for this dispatcher's lifetime. release then acts on all of
 * them together. A clone shares the registered classes but starts with no handler instances.
 */
package com.netease.cloudmusic.reactnative.rpc;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.core.jsbridge.handler.ThreadType;
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage;
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType;

import container.WebHost;

import web.rpc.OtherThreadRpcHandler;
import web.rpc.RpcHandler;
import web.rpc.StatefulRpcHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class RpcDispatcher {

    protected HashMap<String, Class<? extends RpcHandler>> handlerClasses = new HashMap<>();
    private HashMap<String, RpcHandler> handlerInstances = new HashMap<>();
    protected HashMap<String, Class[]> moduleInterfaces = new HashMap<>();
    protected ArrayList<StatefulRpcHandler> statefulHandlers = new ArrayList<>();

    protected WebHost webHost;

    protected abstract void registerHandlers();

    protected abstract ReactRpcDispatcher getDispatchContext();

    protected abstract boolean isStateful(RpcHandler handler);

    protected abstract void handleUnknown(NativeRpcMessage message);

    /**
     * The three registration hooks run from here, before any subclass field initializers or
     * constructor body, so overrides can rely only on fields of this class, which are already
     * initialized.
     */
    protected RpcDispatcher() {
        registerHandlers();
        registerBaseHandlers();
        registerExtraHandlers();
    }

    boolean containsClass(Class clazz, Class[] interfaces) {
        for (Class i : interfaces) {
            if (clazz == i)
                return true;
        }
        return false;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        RpcDispatcher copy = (RpcDispatcher) super.clone();
        // super.clone copies field references, so without these fresh collections the copy would
        // share the original's handler objects; handlerClasses and moduleInterfaces stay shared
        // between both.
        copy.handlerInstances = new HashMap<>();
        copy.statefulHandlers = new ArrayList<>();
        return copy;
    }

    public void dispatch(NativeRpcMessage message) {
        dispatchToModule(message, message.getModule());
    }

    public void dispatchToModule(NativeRpcMessage message, String module) {
        dispatchToModuleForced(message, module, false);
    }

    public void dispatchToModuleForced(NativeRpcMessage message, String module, boolean ignoreWebType) {
        // A null message is replaced with an empty one so that handleUnknown or the handler always
        // receives an object.
        if (message == null)
            message = new NativeRpcMessage();
        RpcHandler handler = getOrCreateHandler(module);
        // The handler runs when any of three holds: the caller forces it, the handler accepts the
        // host's web type, or the host is a WebSocket. Otherwise, and whenever no handler exists,
        // handleUnknown answers.
        if (handler == null || !(ignoreWebType || handler.accepts(webHost.getWebType()) || webHost.getWebType() == WebType.WEBSOCKET)) {
            handleUnknown(message);
        } else
            handler.handle(message);
    }

    public RpcHandler getOrCreateHandler(String module) {
        RpcHandler handler = handlerInstances.get(module);
        if (handler != null) {
            return handler;
        } else {
            Class<? extends RpcHandler> clazz = handlerClasses.get(module);
            if (clazz != null) {
                try {
                    // Non-static inner handlers also need the enclosing instance
                    if (clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())) {
                        Constructor<? extends RpcHandler> constructor = clazz.getDeclaredConstructor(clazz.getEnclosingClass(), ReactRpcDispatcher.class);
                        constructor.setAccessible(true);
                        // The enclosing instance is passed first because a non-static member class
                        // constructor takes it as a hidden first parameter; either branch needs a
                        // declared constructor taking a ReactRpcDispatcher.
                        handler = constructor.newInstance(RpcDispatcher.this, getDispatchContext());
                    } else {
                        Constructor<? extends RpcHandler> constructor = clazz.getDeclaredConstructor(ReactRpcDispatcher.class);
                        constructor.setAccessible(true);
                        handler = constructor.newInstance(getDispatchContext());
                    }
                    handlerInstances.put(module, handler);
                    //通过接口提供的方法是否包含自己判断
                    if(isStateful(handler)){
                        statefulHandlers.add((StatefulRpcHandler) handler);
                    }
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                    // On reflection failure nothing is cached and null is returned, so the next
                    // call for this module tries to construct the handler again.
                    e.printStackTrace();
                }
            }
            return handler;
        }
    }

    public WebHost getWebHost(){
        return webHost;
    }

    protected void registerExtraHandlers(){

    }

    protected void registerBaseHandlers() {

    }

    public WebType getWebType() {
        return webHost.getWebType();
    }

    /**
     * 获取所属线程
     * @return 所属线程
     */
    @Nullable
    public ThreadType getThreadType(String module) {
        // Decides from the registered class alone, without creating a handler: a subtype of
        // OtherThreadRpcHandler maps to OTHER, any other registered class to MAIN, and an
        // unregistered module to null.
        Class<? extends RpcHandler> clazz = handlerClasses.get(module);
        if (clazz == null) {
            return null;
        }
        if (OtherThreadRpcHandler.class.isAssignableFrom(clazz)) {
            return ThreadType.OTHER;
        }
        return ThreadType.MAIN;
    }

    public void release() {
        // Only handlers created so far are released, and they remain in the cache afterwards.
        for (Map.Entry<String, RpcHandler> entry : handlerInstances.entrySet()) {
            RpcHandler handler = entry.getValue();
            handler.release();
        }
    }
}
