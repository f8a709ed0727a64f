// Stand-in for the live player SDK's data source options; no package registry serves the
// SDK. Only the request headers are kept.
package com.netease.neliveplayer.sdk.model;

import java.util.Map;

public class NEDataSourceConfig {
    public Map<String, String> headers;
}
