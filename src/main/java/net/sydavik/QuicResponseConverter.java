/*
 * Builds an OkHttp Response for one request in stages. The constructor starts from a placeholder
 * response. updateFromCronet then fills in the status, protocol and headers from Cronet's
 * UrlResponseInfo, and readResponse attaches a streaming body read from the HttpURLConnection. The
 * response field is shared between these steps, so updateFromCronet must run before readResponse.
 * If it does not, the placeholder code 0 makes getStream pick the error stream, and Content-Length
 * and Content-Type are missing.
 */
package net.sydavik;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import network.response.StreamResponseBody;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;
import okio.Okio;

import org.chromium.net.UrlResponseInfo;

public class QuicResponseConverter {
    private Request request;
    private Response response;

    public QuicResponseConverter(Request request) {
        this.request = request;
        this.response = createEmptyResponse();
    }

    /**
     * Each Content-Encoding value is also copied as X-NR-Content-Encoding, so it survives
     * readResponse removing Content-Encoding. Headers.Builder.add throws on names or values it
     * rejects; those headers are logged and skipped. The result is always tagged X-NR-Net-Lib, and
     * X-NR-Quic-Protocol is added when the negotiated protocol contains "quic".
     */
    private static Headers buildHeaders(UrlResponseInfo info) {
        List<Map.Entry<String, String>> headerList = info.getAllHeadersAsList();
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headerList) {
            try {
                if(entry.getKey().equalsIgnoreCase("Content-Encoding")) {
                    headerBuilder.add("X-NR-Content-Encoding", entry.getValue());
                }

            	headerBuilder.add(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                NTLog.w("QuicResponseConverter", "Invalid HTTP header/value: " + entry.getKey() + entry.getValue());
            }
        }
        if (isQuicProtocol(info)) {
            headerBuilder.add("X-NR-Quic-Protocol", info.getNegotiatedProtocol());
        }
        headerBuilder.add("X-NR-Net-Lib", "cronet");
        return headerBuilder.build();
    }

    /**
     * Placeholder with code 0 and an empty body; isSuccessful is false for it until
     * updateFromCronet sets the real code.
     */
    private Response createEmptyResponse() {
        Response response = new Response.Builder()
                .sentRequestAtMillis(System.currentTimeMillis())
                .request(request)
                .protocol(Protocol.HTTP_1_0)
                .code(0)
                .body(ResponseBody.create(new byte[0], null))
                .message("")
                .build();
        return response;
    }

    /**
     * Expects lowercase input; both callers lowercase the protocol first.
     */
    private static boolean isQuic(String protocol) {
        return protocol.contains("quic");
    }
    private static boolean isQuicProtocol(UrlResponseInfo info) {
        String protocol = info.getNegotiatedProtocol().toLowerCase();
        return isQuic(protocol);
    }

    /**
     * Checks run in order on the lowercased name: "quic" maps to HTTP_2, then "spdy", then "h2",
     * then "1.1". For example "http/1.1" gives HTTP_1_1, and an empty or unknown name falls back
     * to HTTP_1_0.
     */
    private static Protocol parseProtocol(UrlResponseInfo info) {
        String protocol = info.getNegotiatedProtocol();
        protocol = protocol.toLowerCase();
        NTLog.i("QuicResponseConverter", "protocol:" + protocol + " ,url:" + info.getUrl());
        if (isQuic(protocol)) {
            return Protocol.HTTP_2;
        } else if (protocol.contains("spdy")) {
            return Protocol.SPDY_3;
        } else if (protocol.contains("h2")) {
            return Protocol.HTTP_2;
        } else if (protocol.contains("1.1")) {
            return Protocol.HTTP_1_1;
        } else {
            return Protocol.HTTP_1_0;
        }
    }


    /**
     * Throws IOException when no stream is available; getErrorStream returns null for an error
     * response with no data. The body streams from the connection and keeps it, and closeListener
     * is attached to it. Content length and type come from the headers set by updateFromCronet.
     */
    public Response readResponse(HttpURLConnection connection, StreamResponseBody.CloseListener closeListener) throws IOException {
        InputStream is = getStream(connection);
        if (is == null) {
            throw new IOException("get inputStream error");
        }
        BufferedSource source = Okio.buffer(Okio.source(is));

        String contentLenStr = this.response.header("Content-Length");
        String contentType = this.response.header("Content-Type");
        StreamResponseBody body = new StreamResponseBody(contentType, DataUtils.getLong(contentLenStr), source, connection).setCloseListener(closeListener);

        Response.Builder responseBuilder = this.response.newBuilder();
        //删除掉原来的 Content-Encoding，进到okhttp后，responseHeader 和 body 会对应不上
        responseBuilder.removeHeader("Content-Encoding");
        this.response = responseBuilder
                .body(body)
                .build();
        return this.response;
    }


    public Response updateFromCronet(UrlResponseInfo info) {
        Protocol protocol = parseProtocol(info);
        this.response = this.response.newBuilder()
                .receivedResponseAtMillis(System.currentTimeMillis())
                .protocol(protocol)
                .code(info.getHttpStatusCode())
                .message(info.getHttpStatusText())
                .headers(buildHeaders(info))
                .build();

        return this.response;
    }

    /**
     * Reads the input stream for 2xx codes and the error stream otherwise; it is protected, so
     * subclasses can change the choice.
     */
    protected InputStream getStream(HttpURLConnection connection) throws IOException {
        if (this.response.isSuccessful()) {
            return connection.getInputStream();
        } else {
            return connection.getErrorStream();
        }
    }

    public Request getRequest() {
        return this.request;
    }


    public Response getResponse() {
        return this.response;
    }

    /**
     * getResponseCode makes the connection send the request and read the status line; the returned
     * code is not used.
     */
    public void fetchResponseCode(HttpURLConnection connection) throws IOException {
        connection.getResponseCode();
    }
}
