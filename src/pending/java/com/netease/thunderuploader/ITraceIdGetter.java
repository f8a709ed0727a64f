package com.netease.thunderuploader;

import okhttp3.e_2;

/**
 * Returns a trace id for the given e_2 request.
 */
public interface ITraceIdGetter {
    public String getTraceId(e_2 request);
}
