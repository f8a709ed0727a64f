package com.netease.thunderuploader;

import okhttp3.Call;

/**
 * Returns a trace id for the given call.
 */
public interface ITraceIdGetter {
    public String getTraceId(Call request);
}
