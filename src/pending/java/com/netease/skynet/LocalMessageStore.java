/*
 * Stores received messages by channel; load hands stored entries to LoadCallback as keyed string
 * data, and update takes a channel and an id.
 */
package com.netease.skynet;

import androidx.annotation.NonNull;

import com.netease.skynet.SkyNetBeans.Message;

import java.util.List;

public interface LocalMessageStore {

    void save(@NonNull Message msg);

    void load(String channel, LoadCallback loadCallback);

    void clear();

    void update(String channel, String id);

    interface LoadCallback {
        void onLoaded(List<KeyedData<String>> list);
    }
}
