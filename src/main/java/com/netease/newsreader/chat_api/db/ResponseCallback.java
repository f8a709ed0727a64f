/*
 * Receives a job's result, possibly null, on the main thread.
 */
package com.netease.newsreader.chat_api.db;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

interface ResponseCallback<RESP> {
    @MainThread
    void onResponse(@Nullable RESP response);
}
