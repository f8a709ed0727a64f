/*
 * Sends a NapmRequest through an OkHttp client that is passed in as a plain Object and turns the
 * reply into an HttpResponse. Header entries with null values are skipped and only POST gets a
 * body. The body of a 200 reply is decoded by NapmRequest.readStream, so this path reads bodies
 * the same way as the HttpURLConnection path.
 */
package com.netease.mam.agent.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpExecutor {

    /**
     * Media type given to the body of POST requests.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.g("application/json; charset=utf-8");
    private Object client;
    private NapmRequest request;

    OkHttpExecutor(Object httpClient, NapmRequest napmRequest) {
        client = httpClient;
        request = napmRequest;
    }

    HttpResponse execute() throws HttpClientException, IOException {
        // A null client, or any object that is not an OkHttpClient, raises HttpClientException and
        // nothing is sent.
        if (client != null && client instanceof OkHttpClient) {
            OkHttpClient okHttpClient = (OkHttpClient) client;
            Request.Builder builder = new Request.Builder().y(request.getUrl());
            Map<String, String> headers = request.getHeaders();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.a(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (request.getMethod().equals(NapmRequest.METHOD_POST)) {
                builder.o(RequestBody.create(JSON_MEDIA_TYPE, request.getContent()));
            }
            // The call runs on the calling thread and blocks until the reply arrives; network
            // failures come out as IOException.
            Response response = okHttpClient.newCall(builder.b()).execute();
            HttpResponse rtn = new HttpResponse();
            int httpResponseCode = response.j();
            rtn.setCode(httpResponseCode);
            // For any other status the result carries only the code, and the content is closed
            // without being read.
            if (httpResponseCode == 200) {
                InputStream inputStream = response.a().byteStream();
                rtn.setBody(request.readStream(inputStream));
            } else {
                response.a().close();
            }
            return rtn;
        } else {
            throw new HttpClientException("client is null or client is not instance of OkHttpClient");
        }
    }

}
