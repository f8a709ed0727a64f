/*
 * Contract for the callback store: subscribe to a channel with or without a lifecycle owner,
 * unsubscribe, and accept messages stored with a timestamp or enqueued with body and extras maps,
 * each reporting a boolean.
 */
package com.netease.skynet;

import androidx.lifecycle.LifecycleOwner;

import com.netease.skynet.SkyNet.MessageCallback;

import java.util.Map;

public interface DataRepository {
    <D> void unsubscribe(String channel, MessageCallback<D> callback);

    boolean storeMessage(String msgId, String msgTs, String data, String business, long timestamp);

    <D> void subscribe(String channel, Class<D> clazz, MessageCallback<D> callback);

    <D> void subscribeWithOwner(String channel, Class<D> clazz, MessageCallback<D> callback, LifecycleOwner perLifeOwner);

    boolean enqueueMessage(String id, String channel, Map<String, Object> body, Map<String, Object> extra);
}
