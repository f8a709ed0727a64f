/*
 * Request contract: callers pass a parser from response text to RESP, a callback for the parsed
 * result or an error message, and a tag that cancel takes.
 */
package com.netease.skynet;

import java.util.Map;

public interface NetworkClient {


    <RESP> void request(String path, Map<String, String> headers,
                        Map<String, String> params, String data, Object tag,
                        ResponseParser<RESP> parser,
                        ResponseCallback<RESP> callback);

    void cancel(Object tag);


    interface ResponseParser<RESP> {
        RESP parse(String content);
    }

    interface ResponseCallback<RESP> {
        void onResponse(RESP resp);

        void onError(String msg);
    }
}
