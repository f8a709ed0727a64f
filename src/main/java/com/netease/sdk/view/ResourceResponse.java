package com.netease.sdk.view;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A local file that answers a page's request instead of the network, with its type, encoding
 * and response headers.
 */
public class ResourceResponse {

    public File file;
    public String mimeType;
    public String encoding;
    public Map<String, String> headers = new HashMap<>();
}
