package com.netease.cm.core.extension.glide4;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The default {@link ModelLoader} for handling {@link GlideUrl
 * GlideUrls} using {@link okhttp3.Call Call}s.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.client = client;
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, so once registered this loader serves all URL loads.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model,
                                               int width, int height, @NonNull Options options) {
        // The GlideUrl itself is the source key, so width and height never change which cached
        // data is used.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }


    /**
     * The default factory for
     * {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * volatile is what makes the double-checked locking below publish a fully built client to
         * other threads.
         */
        private static volatile Call.Factory internalClient;
        private final Call.Factory client;

        /**
         * Built lazily once and shared by every Factory created with the no-argument constructor.
         */
        private static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        /**
         * Constructor for a new Factory that runs requests using a static singleton
         * client.
         */
        public Factory() {
            this(getInternalClient());
        }

        /**
         * Constructor for an Factory that runs requests using the
         * given client.
         */
        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Every loader this factory builds shares the same client.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
