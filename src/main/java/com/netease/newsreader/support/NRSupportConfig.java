/*
 * Immutable settings object for the support layer, made only through its nested Builder. The
 * Builder collects the context, debug flag, SNS config, serializer class and reject-mode check.
 * build() copies them into a new NRSupportConfig, whose getters then hand them back. isRejectMode
 * evaluates its Callable on every call instead of caching the answer.
 */
package com.netease.newsreader.support;

import android.content.Context;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.serial.ObjectCache;

import sns.SnsConfig;

import download.DownloadConfig;

import java.util.concurrent.Callable;

import request.helpers.RequestMarker;

public class NRSupportConfig implements IPatchBean {
    private Context context;
    private boolean isDebug;
    private RequestMarker modifier;
    private SnsConfig snsConfig;
    /**
     * Class that Support instantiates for its serializer. Null means Support falls back to
     * FileObjectCache.
     */
    private Class<? extends ObjectCache> serializerManagerImplClazz;
    private Callable<Boolean> rejectMode;

    public Context getContext() {
        return this.context;
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public RequestMarker getModifier() {
        return null;
    }

    public Class<? extends ObjectCache> getSerializerManagerImplClazz() {
        return this.serializerManagerImplClazz;
    }

    /**
     * With no callable set the answer is true. If the callable throws, the answer is false.
     * Otherwise its result is returned; a callable returning Boolean.FALSE gives false. The
     * callable runs on each call, so the result can change between calls.
     */
    public boolean isRejectMode() {
        if (this.rejectMode == null) {
            return true;
        }
        try {
            // A callable that returns null makes booleanValue throw NullPointerException. That
            // exception is caught below, so the answer is false.
            return this.rejectMode.call().booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Private, so the Builder is the only way to get an instance.
     */
    private NRSupportConfig(Builder builder) {
        this.context = builder.context;
        this.isDebug = builder.debug;
        this.snsConfig = builder.snsConfig;
        this.serializerManagerImplClazz = builder.serializerManagerImplClazz;
        this.rejectMode = builder.rejectMode;
    }

    public SnsConfig snsConfig() {
        return this.snsConfig;
    }

    public static class Builder implements IPatchBean {
        private Context context;
        private boolean debug;
        private Callable<Boolean> rejectMode;
        private RequestMarker modifier;
        private DownloadConfig downloadConfig;
        private SnsConfig snsConfig;
        private Class<? extends ObjectCache> serializerManagerImplClazz;

        /**
         * The context is the one required value; debug defaults to false and the rest to null.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates a new config from the Builder's current values, so the same Builder
         * can produce several configs.
         */
        public NRSupportConfig build() {
            return new NRSupportConfig(this);
        }

        public Builder debug(boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        public Builder requestModifier(RequestMarker requestMarker) {
            return this;
        }

        public Builder downloadConfig(DownloadConfig downloadConfig) {
            this.downloadConfig = downloadConfig;
            return this;
        }

        public Builder snsConfig(SnsConfig snsConfig) {
            this.snsConfig = snsConfig;
            return this;
        }

        public Builder serializerManagerImpl(Class<? extends ObjectCache> clazz) {
            this.serializerManagerImplClazz = clazz;
            return this;
        }

        public Builder rejectMode(Callable<Boolean> rejectMode) {
            this.rejectMode = rejectMode;
            return this;
        }
    }
}
