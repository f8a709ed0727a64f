/*
 * Maps style keys to FollowHolderProvider instances for FollowView to look up by name, and one
 * registry is shared across the app. The holder-class idiom creates it on the first getInstance
 * call, which JVM class initialization makes happen once.
 */
package com.netease.community.modules.follow.follow_api.view;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.follow.FollowHolderProvider;

public class FollowStyleRegistry {
    private Map<String, FollowHolderProvider> styles = new HashMap<>();

    private static class InstanceHolder {
        private static final FollowStyleRegistry instance = new FollowStyleRegistry();
        static FollowStyleRegistry getInstance() { return instance; }
    }

    public static FollowStyleRegistry getInstance() { return InstanceHolder.getInstance(); }

    /**
     * An unknown key falls back to the provider registered as "default", and the result is null if
     * that key was never registered either.
     */
    public FollowHolderProvider getStyle(String styelClz) {
        FollowHolderProvider provider = styles.get(styelClz);
        if (provider == null) {
            return styles.get("default");
        }
        return provider;
    }
    /**
     * An empty key or null provider is silently ignored. Registering the same key again replaces
     * the earlier provider.
     */
    public void registerStyle(String clz, FollowHolderProvider style) {
        if (!TextUtils.isEmpty(clz) && (style != null)) {
            styles.put(clz,style);
        }
    }
}
