/*
 * Process-wide singleton that hands out shared helpers. It keeps an NRSupportConfig and a lazily
 * found push manager. Most getters return another component's shared instance. The config starts
 * as a default built from Core.context() and can be replaced through setConfig. That config then
 * decides which serializer class getSerializerManager creates.
 */
package com.netease.newsreader.support;

import android.content.Context;

import com.netease.cm.core.Core;
import com.netease.newsreader.framework.downloader.DownloadManager;

import animation.AnimationFactory;

import anr.AnrLogExporter;

import anr.LogExporter;

import app.listener.ChangeListenerHolder;

import app.listener.ChangeListenerRegistry;

import app.push.NoOpPushManager;

import app.push.PushManager2;

import app.serial.FileObjectCache;

import app.serial.ObjectCache;

import app.settings.ConfigManager;

import sns.SnsConfig;

import animation.DataSourceProvider;

import download.DownloadFileManager;

import kv.store.KvStores;

import permission.PermissionHelper;

import permission.PermissionManager;

import java.util.Iterator;
import java.util.ServiceLoader;

public class Support {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile Support instance;
    /**
     * Built when the singleton is created, so Core.context() must already be available then.
     */
    private NRSupportConfig config = new NRSupportConfig.Builder(Core.context()).build();
    private PushManager2 service;

    private Support() {
    }

    public static Support getInstance() {
        if (instance == null) {
            synchronized (Support.class) {
                if (instance == null) {
                    instance = new Support();
                }
            }
        }
        return instance;
    }

    public LogExporter getNetworkConfig() {
        return AnrLogExporter.getInstance();
    }

    public ChangeListenerRegistry getCacheProvider() {
        return ChangeListenerHolder.getManager();
    }

    public DownloadFileManager getAccountService() {
        return DownloadManager.getInstance();
    }

    public void setConfig(NRSupportConfig config) {
        this.config = config;
    }

    public ConfigManager getHttpClient(Context context) {
        return KvStores.INSTANCE.getDefaultStore(context);
    }

    public ConfigManager getNamedHttpClient(Context context, String name) {
        return KvStores.INSTANCE.getStore(context, name);
    }

    public PermissionHelper getStorageManager() {
        return PermissionManager.getInstance();
    }

    /**
     * Synchronized so concurrent first calls cannot look up two providers. The first PushManager2
     * that ServiceLoader finds is cached. If there is none, a NoOpPushManager is cached instead,
     * so the result is never null.
     */
    public synchronized PushManager2 getServiceInstance() {
        if (this.service == null) {
            Iterator<PushManager2> iterator = ServiceLoader.load(PushManager2.class).iterator();
            if (iterator.hasNext()) {
                this.service = iterator.next();
            } else {
                this.service = new NoOpPushManager();
            }
        }
        return this.service;
    }

    /**
     * Each call makes a new instance of the configured class, which needs an accessible
     * no-argument constructor. If config is null, no class is set, or instantiation throws one of
     * the two caught exceptions, the shared FileObjectCache is returned.
     */
    public ObjectCache getSerializerManager() {
        if (this.config != null && this.config.getSerializerManagerImplClazz() != null) {
            try {
                return (ObjectCache) this.config.getSerializerManagerImplClazz().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return FileObjectCache.getInstance();
    }

    /**
     * Unlike getSerializerManager, this does not check for null, so after setConfig(null) it
     * throws NullPointerException.
     */
    public SnsConfig getSnsConfig() {
        return getConfig().snsConfig();
    }

    public NRSupportConfig getConfig() {
        return this.config;
    }

    public DataSourceProvider getPushManager() {
        return AnimationFactory.create();
    }
}
