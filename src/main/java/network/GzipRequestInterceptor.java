/*
 * Rewrites qualifying POST requests so their body goes out encrypted with AesEncryptor, and passes
 * every other request through unchanged. intercept first asks shouldGzip whether privacy is
 * granted, the request is a POST with a body, and its host matches the host of
 * NetworkUtils.getServerUrl(). If so, it reads the body into memory, recovers the plain text,
 * encrypts it and builds a copy of the request with the new body. A body of unknown length (-1) is
 * treated as gzip data: it is gunzipped before encryption, and the encrypted body is gzipped again
 * through chunkedBody.
 */
package network;

import com.netease.galaxy.DeviceInfoProvider;
import com.netease.galaxy.NetworkUtils;

import crypto.sdk.AesEncryptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.GzipSink;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

public class GzipRequestInterceptor implements Interceptor {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Wraps a body so that each writeTo gzips it on the fly. The length is reported as -1, so
     * OkHttp sends it chunked instead of with a Content-Length. A null body gives null.
     */
    private RequestBody chunkedBody(final RequestBody body) {
        if (body == null) {
            return null;
        }
        return new RequestBody() {
            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink chunkedSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(chunkedSink);
                // Closing the gzip sink is what writes the gzip trailer; without it the receiver
                // gets a truncated stream.
                chunkedSink.close();
            }
        };
    }

    /**
     * 仅当请求主机与接口地址主机一致时才加密
     */
    private boolean shouldGzip(Request request) {
        HttpUrl httpUrl = request.url();
        // If the server URL cannot be parsed, isLegoHost stays false and the request is never
        // encrypted.
        HttpUrl legoUrl = HttpUrl.parse(NetworkUtils.getServerUrl());
        boolean isLegoHost = false;
        if (null != legoUrl && null != httpUrl) {
            isLegoHost = legoUrl.host().equals(httpUrl.host());
        }
        RequestBody body = request.body();
        return DeviceInfoProvider.isPrivacyGranted()
                && isLegoHost
                && "POST".equalsIgnoreCase(request.method())
                && null != body;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        RequestBody originRequestBody = originRequest.body();
        boolean shouldGzip = shouldGzip(originRequest);
        Request requestCopy = null;
        if (shouldGzip) {
            MediaType mediaType = originRequestBody.contentType();
            // A length of -1 decides below whether the bytes are read as plain text or as gzip.
            long originLength = originRequestBody.contentLength();
            Buffer originBuffer = new Buffer();
            originRequestBody.writeTo(originBuffer);
            Charset charset = UTF8_CHARSET;
            String originContent = null;
            // An empty body leaves originContent null, so the original request is sent unchanged.
            if (originBuffer.size() > 0) {
                if (originLength != -1) {
                    if (mediaType != null) {
                        charset = mediaType.charset(charset);
                    }
                    originContent = originBuffer.readString(charset);
                } else {
                    //Buffer有可能被Flush
                    Source originBodySource = null;
                    GzipSource gzippedBody = null;
                    try {
                        originBodySource = Okio.source(originBuffer.inputStream());
                        gzippedBody = new GzipSource(originBodySource);
                        BufferedSource gzippedBodySource = Okio.buffer(gzippedBody);
                        // If the bytes are not valid gzip, the exception is only printed;
                        // originContent stays null and the original request goes out as it was.
                        originContent = gzippedBodySource.readUtf8();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //原始内容加密后重新构建请求体
            if (originContent != null) {
                RequestBody gzippedBody = RequestBody.create(mediaType, AesEncryptor.encrypt(originContent));
                if (originLength == -1) {
                    gzippedBody = chunkedBody(gzippedBody);
                }
                requestCopy = originRequest.newBuilder()
                        .post(gzippedBody)
                        .build();
            }
        }

        return chain.proceed(requestCopy != null ? requestCopy : originRequest);
    }
}
