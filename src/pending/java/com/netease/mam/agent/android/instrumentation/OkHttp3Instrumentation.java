/*
 * Replaces OkHttp3 client construction and call creation at call sites with versions that hook the
 * agent in. When the agent config enables event-listener hooking, build reads the builder's
 * current listener factory by reflection. Unless that factory already yields a
 * MamAbstractEventListener, build passes a MamMuliEventListener wrapping it to the builder before
 * building. newCall changes requests only on clients with a proxy, and only once the agent has
 * started.
 */
package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.http.okhttp3.MamAbstractEventListener;
import com.netease.mam.agent.http.okhttp3.MamMuliEventListener;
import com.netease.mam.agent.http.okhttp3.Okhttp3Interceptor;
import com.netease.mam.agent.http.okhttp3.Okhttp3RedirectNetworkInterceptor;
import com.netease.mam.agent.util.AgentLogger;

import java.lang.reflect.Field;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttp3Instrumentation {
    private static Okhttp3Interceptor sOkhttp3Interceptor = new Okhttp3Interceptor();
    private static Okhttp3RedirectNetworkInterceptor sOkhttp3RedirectInterceptor = new Okhttp3RedirectNetworkInterceptor();

    @ReplaceCallSite
    public static OkHttpClient build(OkHttpClient.Builder builder) {
        // With hooking off, the builder is built unchanged.
        if (MamAgent.get().getConfig().isHookEventListener()) {
            EventListener.Factory eventListener = provideEventListener(builder);
            // A null factory also counts as needing a wrapper, so a MamMuliEventListener is still
            // created around null.
            if (isNeedAddEventListener(eventListener)) {
                builder.l(new MamMuliEventListener(eventListener));
            }
        }
        return builder.build();
    }

    @ReplaceCallSite
    public static OkHttpClient init() {
        OkHttpClient client = build(new OkHttpClient.Builder());
        return client;
    }

    private static boolean isNeedAddEventListener(EventListener.Factory eventListener) {
        if (eventListener == null) return true;

        try {
            // already wrapped by the agent's own listener
            if (eventListener.create(null) instanceof MamAbstractEventListener) {
                return false;
            }
        } catch (Exception e) {
            AgentLogger.error("isNeedAddEventListener: " + e.toString());
            return false;
        }

        return true;
    }

    @ReplaceCallSite
    public static Call newCall(OkHttpClient client, Request request) {
        if (!AgentConfig.isStarted()) {
            return client.newCall(request);
        }

        Proxy proxy = client.proxy();
        Call call = null;
        // A null proxy and Proxy.NO_PROXY both count as direct. Any other proxy gets the request
        // rebuilt with the name "napm-useproxy" and value "true" before the call is made.
        if (proxy == null || proxy.equals(Proxy.NO_PROXY)) {
            call = client.newCall(request);
        } else {
            request = request.newBuilder().a("napm-useproxy", "true").build();
            call = client.newCall(request);
        }

        return call;
    }

    private static EventListener.Factory provideEventListener(OkHttpClient.Builder builder) {
        if (builder == null) return null;

        EventListener.Factory mEventListener = null;
        try {
            // If the builder's declared field "e" is missing, inaccessible or of another type, the
            // error is logged and null is returned, which build treats as needing a wrapper.
            Field field = OkHttpClient.Builder.class.getDeclaredField("e");
            field.setAccessible(true);
            mEventListener = (EventListener.Factory) field.get(builder);
        } catch (NoSuchFieldException e) {
            AgentLogger.error("provideEventListener NoSuchFieldException :" + e.toString());
        } catch (IllegalAccessException e) {
            AgentLogger.error("provideEventListener IllegalAccessException :" + e.toString());
        } catch (Exception e) {
            AgentLogger.error("provideEventListener Exception :" + e.toString());
        }

        return mEventListener;
    }
}
