/*
 * Runs each download through one OkHttpClient held by the single instance. download() builds a GET
 * from the bean's url and headers and enqueues it. The callback then either streams the body into
 * the bean's file and reports the response headers the bean asked for, or reports a failure. The
 * listener is called on the OkHttp callback thread.
 */
package com.netease.sdk.downloader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a DLBean's url into its file with a plain GET (OfflineDownloader). Each download runs
 * on OkHttp's own threads; the body is written over any file already at the path.
 */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final DLBean bean, final DownloadListener listener) {
        Request.Builder builder = new Request.Builder().url(bean.getUrl());
        for (Map.Entry<String, String> header : bean.getHeaders().entrySet()) {
            // header() replaces any earlier value under that name, so each request header is sent
            // once with the bean's value.
            builder.header(header.getKey(), header.getValue());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(bean.getUrl(), -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // A non-2xx status is reported with its code and message, and nothing is
                    // written.
                    if (!r.isSuccessful() || r.body() == null) {
                        listener.onFailure(bean.getUrl(), r.code(), r.message());
                        return;
                    }
                    File file = new File(bean.getFilePath());
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        // Missing parent folders are made first so the sink can open the file.
                        dir.mkdirs();
                    }
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(r.body().source());
                    }
                    final Map<String, String> values = new HashMap<>();
                    for (String key : bean.getResponseHeaderKeys()) {
                        // A header the response lacks maps to null.
                        values.put(key, r.header(key));
                    }
                    listener.onSuccess(r.request().url().toString(), bean.getUrl(), values::get);
                } catch (IOException e) {
                    // A write failure still reports the response's status code, which may be a
                    // 2xx.
                    listener.onFailure(bean.getUrl(), response.code(), e.getMessage());
                }
            }
        });
    }
}
