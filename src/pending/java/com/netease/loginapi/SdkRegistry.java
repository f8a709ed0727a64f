/*
 * Keeps one registry per product key, each holding an NEConfig and named capabilities, while the
 * application Context is static and shared by all registries. init stores the context and config;
 * addCapability builds its environment from that context, so it is meant to follow init. destroy
 * releases every capability and drops the registry from the shared map.
 */
package com.netease.loginapi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.loginapi.expose.SDKInitException;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

final class SdkRegistry {

    private static Context appContext;

    private final HashMap<String, URSdkCapability> capabilities = new HashMap<>();
    private static final ConcurrentHashMap<String, SdkRegistry> instances = new ConcurrentHashMap<>();
    private NEConfig config;

    @NonNull
    public static synchronized SdkRegistry getInstance(String productKey) {
        SdkRegistry registry = instances.get(productKey);
        if (registry == null) {
            registry = new SdkRegistry();
            instances.put(productKey, registry);
        }
        return registry;
    }

    @Nullable
    public static Context getAppContext() {
        return appContext;
    }

    private void releaseCapabilities() {
        for (URSdkCapability c : capabilities.values()) {
            try {
                c.release();
            } catch (URSdkCapability.URSCapabilityException e) {
                // A failing release is logged and the loop continues with the remaining
                // capabilities.
                e.printStackTrace();
            }
        }
    }

    @Nullable
    <T> T getCapability(String capabilityName) {
        // Unchecked cast: a mismatched T surfaces as ClassCastException at the caller's
        // assignment.
        return (T) capabilities.get(capabilityName);
    }

    /**
     * 初始化服务，保存应用Context与SDK配置
     *
     * @param ctx    Android Context
     * @param config SDK配置项
     */
    public void init(@NonNull Context ctx, @NonNull NEConfig config) throws SDKInitException {
        // Static, so the latest init on any registry sets the context for all.
        appContext = ctx.getApplicationContext();
        this.config = config;
    }

    void destroy() {
        releaseCapabilities();
        // Removes every map entry whose value equals this registry, whatever its key.
        instances.values().remove(this);
    }

    void addCapability(URSdkCapability capability) {
        URSdkEnv env = new URSdkEnv(getAppContext());
        if (capability != null) {
            capability.setup(env);
            // A capability with an existing name replaces the old one without releasing it; a null
            // capability is skipped.
            capabilities.put(capability.getName(), capability);
        }
    }

    @Nullable
    public NEConfig getConfig() {
        return config;
    }
}
