/*
 * Contract that SentryManager implements: sample checks, per-URL counts, and recording from
 * playback state or ready records.
 */
package com.netease.newsreader.common.net.sentry;

import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

import app.playback.PlaybackState;

public interface SentryNetReporter {
    boolean isSampled(int id);

    int incrementCount(String requestUrl);

    void recordRequest(PlaybackState state);

    void reportRecord(SentryNetRecord record);
}
