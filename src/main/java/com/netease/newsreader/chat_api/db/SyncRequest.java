/*
 * Unit of work that runs on a worker thread and returns its result directly.
 */
package com.netease.newsreader.chat_api.db;

import androidx.annotation.WorkerThread;

interface SyncRequest<RESP> {
    @WorkerThread
    RESP execute();
}
