// Stand-in for ExoPlayer's OkHttp extension (extension-okhttp 2.19.1), which no registry reachable
// here serves: an HttpDataSource that fetches through the caller's OkHttp Call.Factory, with the
// byte range, request headers and user agent of each request.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    public static final class Factory implements HttpDataSource.Factory {
        private final Call.Factory callFactory;
        private final Map<String, String> defaultProperties = new HashMap<>();
        private String userAgent;
        private TransferListener transferListener;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Factory setTransferListener(TransferListener transferListener) {
            this.transferListener = transferListener;
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> properties) {
            defaultProperties.clear();
            defaultProperties.putAll(properties);
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            OkHttpDataSource source = new OkHttpDataSource(callFactory, userAgent, defaultProperties);
            if (transferListener != null) {
                source.addTransferListener(transferListener);
            }
            return source;
        }
    }

    private final Call.Factory callFactory;
    private final String userAgent;
    private final Map<String, String> requestProperties;
    private DataSpec dataSpec;
    private Response response;
    private InputStream stream;
    private long bytesToRead;
    private long bytesRead;
    private boolean opened;

    private OkHttpDataSource(Call.Factory callFactory, String userAgent, Map<String, String> defaults) {
        super(true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.requestProperties = new HashMap<>(defaults);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        bytesRead = 0;
        transferInitializing(dataSpec);
        // Always a GET with no body: the DataSpec's http method and body are ignored, unlike the
        // ExoPlayer class, which sends them.
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> e : requestProperties.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : dataSpec.httpRequestHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String end = dataSpec.length == C.LENGTH_UNSET ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1);
            builder.header("Range", "bytes=" + dataSpec.position + "-" + end);
        }
        try {
            response = callFactory.newCall(builder.build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                int code = response.code();
                closeResponse();
                throw new HttpDataSourceException("HTTP " + code, dataSpec,
                        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, HttpDataSourceException.TYPE_OPEN);
            }
            stream = response.body().byteStream();
        } catch (IOException e) {
            closeResponse();
            throw new HttpDataSourceException(e, dataSpec,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, HttpDataSourceException.TYPE_OPEN);
        }
        // A server that ignores Range and answers 200 sends the file from byte 0, and it is read
        // as if it began at dataSpec.position; the ExoPlayer class skips the first position bytes
        // in that case.
        long contentLength = response.body().contentLength();
        bytesToRead = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                : (contentLength == -1 ? C.LENGTH_UNSET : contentLength);
        opened = true;
        transferStarted(dataSpec);
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        if (length == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            long remaining = bytesToRead - bytesRead;
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            length = (int) Math.min(length, remaining);
        }
        try {
            int n = stream.read(buffer, offset, length);
            if (n == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            bytesRead += n;
            bytesTransferred(n);
            return n;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec,
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeResponse();
    }

    private void closeResponse() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        // Defaults copied from the factory share this map, so they are cleared too; in the
        // ExoPlayer class they stay, and only properties set on the source are cleared.
        requestProperties.clear();
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }
}
