package com.netease.sdk.request;

/**
 * A request the host built for a RequestTask (SdkHost.createRequestHandler); execute sends it.
 */
public interface RequestHandle {
    void execute();
}
