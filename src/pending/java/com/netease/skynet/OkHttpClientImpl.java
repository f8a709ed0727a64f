/*
 * Sends SkyNet HTTP requests with a JSON body built from a string map, and cancels calls by tag.
 * request() adds the caller's headers and the config channel as User-Agent, then hands the request
 * to Core.http(). The response is parsed in a Core task by the given parser, and the outcome
 * reaches the callback. The client field built in the constructor is used only by cancel(), which
 * walks its dispatcher's calls.
 */
package com.netease.skynet;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.skynet.SkyNet.SkyNetConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests go through Core.http(). cancel() inspects only the calls on this class's own client
 * dispatcher.
 */
class OkHttpClientImpl implements NetworkClient {
    /**
     * Static, so one media type object serves every instance and every request body.
     */
    private static final MediaType jsonMediaType = MediaType.g("application/json; charset=utf-8");
    /**
     * Final and set once in the constructor. request() never sends through it, so cancel() only
     * reaches calls started on this client.
     */
    private final OkHttpClient client;

    public OkHttpClientImpl() {
        // 15 s for each of the three timeouts set here.
        client = new OkHttpClient.Builder()
                .V(15 * 1000, TimeUnit.MILLISECONDS)
                .s0(15 * 1000, TimeUnit.MILLISECONDS)
                .f(15 * 1000, TimeUnit.MILLISECONDS)
                .c();
    }

    @Override
    public void cancel(Object tag) {
        // A null tag returns early, because the match below calls tag.equals and needs a receiver.
        if (tag == null) return;
        if (client.dispatcher() != null) {
            // The loop does not stop at the first match, so every listed call whose request's j()
            // value equals tag is cancelled.
            for (Call call : client.dispatcher().m()) {
                // 这里的call也可能是NULL,防止crash
                if (call != null && call.request() != null && tag.equals(call.request().j())) {
                    call.cancel();
                }
            }
        }
    }

    @Override
    public <RESP> void request(String url, Map<String, String> data, Map<String,String> headers, String method, Object tag, final ResponseParser<RESP> parser, final ResponseCallback<RESP> callback) {
        // A null map sends an empty body that still carries the JSON media type.
        RequestBody body = RequestBody.create(jsonMediaType, data == null ? "" : SkyNetLog.toJson(data));
        Request.Builder builder = new Request.Builder()
                .y(url)
                .o(body)
                .x(tag);
        // A null headers map simply adds no caller headers.
        if (headers != null) {
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                // Null entries are skipped, and the rest are passed to the builder in the map's
                // iteration order.
                if (entry != null) {
                    builder.a(entry.getKey(), entry.getValue());
                }
            }
        }
        SkyNetConfig config = SkyNet.INSTANCE.getConfig();
        // TextUtils.isEmpty covers both null and "", so either one adds no User-Agent.
        if (!TextUtils.isEmpty(config.channel)) {
            builder.a("User-Agent", config.channel);
        }
        // The call is enqueued, so request() returns at once and results arrive only through
        // callback, on whichever thread Core uses.
        Core.http().call(builder.b())
                .enqueue(new ICallback<Response>() {
                    // Returns null on a missing body or no parser. A non-success status or a parse
                    // error is logged and thrown, so the callback gets onError.
                    private static Object parseResponse(Response response, final ResponseParser parser) throws Exception {
                        Object res = null;
                        try {
                            // A status outside 200–299, such as 404, is thrown here and then
                            // caught below like any parse error.
                            if (!response.isSuccessful()) {
                                throw new Exception("response not successful");
                            }
                            if (response.a() != null) {
                                // The whole body is read as one string before the parser sees it.
                                String data = response.a().string();
                                if (parser != null) {
                                    res = parser.parse(data);
                                }
                            }
                        } catch (Throwable throwable) {
                            SkyNetLog.logException(throwable);
                            // The original throwable is kept as the cause of the new Exception.
                            throw new Exception(throwable);
                        } finally {
                            // The finally block runs after both success and failure, so the body
                            // is closed even when parsing throws.
                            if (response.a() != null) {
                                response.a().close();
                            }
                        }
                        return res;
                    }
                    @Override
                    public void onSuccess(final Response response) {
                        // Parsing runs as a Core task instead of inside the HTTP callback.
                        Core.task()
                                .call(() -> parseResponse(response, parser))
                                .enqueue(new ICallback<RESP>() {
                                    @Override
                                    public void onFailure(Failure failure) {
                                        // Parse and status failures are logged both in
                                        // parseResponse and here, so each can appear twice in the
                                        // log.
                                        SkyNetLog.logException(failure);
                                        if (callback != null) {
                                            callback.onError(failure == null ? "null" : failure.getMessage());
                                        }
                                    }

                                    // result is whatever parser.parse returned, cast to RESP by
                                    // the task.
                                    @Override
                                    public void onSuccess(RESP result) {
                                        // CodeMsgData passes only with a success code; otherwise
                                        // onError gets the result as JSON. A null result is not
                                        // CodeMsgData, so it reaches onResponse.
                                        if (result instanceof SkyNetBeans.CodeMsgData) {
                                            if (MessageUtils2.isSuccessCode((SkyNetBeans.CodeMsgData) result)) {
                                                callback.onResponse(result);
                                            } else {
                                                callback.onError("NG code error, response: " + SkyNetLog.toJson(result));
                                            }
                                        } else {
                                            callback.onResponse(result);
                                        }
                                    }
                                });

                    }

                    @Override
                    public void onFailure(Failure failure) {
                        // With a null callback the failure is dropped without being logged.
                        if (callback != null) {
                            // A null failure is reported as the text "null".
                            callback.onError(failure == null ? "null" : failure.getMessage());
                        }
                    }
                });
    }
}
