// Stand-in for the SkyNet long-link SDK's entry point (no package registry serves the SDK; its
// internals held in src/pending/java/com/netease/skynet stay out). The local server has no socket
// endpoint, so the link stays idle: callbacks are kept per channel and no message arrives.
package com.netease.skynet;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class SkyNet {

    public static final SkyNet INSTANCE = new SkyNet();

    public interface MessageCallback<D> {
        void onMessage(@NonNull KeyedData<D> data);
    }

    public static class SkyNetConfig {
    }

    private final Map<String, Set<MessageCallback<?>>> callbacks = new ConcurrentHashMap<>();

    private SkyNet() {
    }

    public void init(Context context, SkyNetConfig config) {
    }

    public <D> void register(@Nullable LifecycleOwner owner, String channel, Class<D> type, MessageCallback<D> callback) {
        if (channel == null || callback == null) {
            return;
        }
        Set<MessageCallback<?>> set = callbacks.get(channel);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            callbacks.put(channel, set);
        }
        set.add(callback);
    }

    public <D> void unregister(String channel, MessageCallback<D> callback) {
        Set<MessageCallback<?>> set = channel == null ? null : callbacks.get(channel);
        if (set != null) {
            set.remove(callback);
        }
    }

    /**
     * The id the server gives this link; with no link there is none yet.
     */
    public String getConfigId() {
        return "";
    }

    public void connect() {
    }
}
