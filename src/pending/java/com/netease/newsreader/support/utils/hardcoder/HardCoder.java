/*
 * Puts an optionally present implementation behind a lazily created singleton. When the
 * implementation loaded by reflection exists, every IHardCoder call is forwarded to it. Otherwise
 * each call does nothing or returns a fallback: a new SceneConfig2, false from stop, or the
 * wrapper itself from init.
 */
package com.netease.newsreader.support.utils.hardcoder;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.utils.hardcoder.protocol.IHardCoder;
import com.netease.newsreader.support.utils.hardcoder.protocol.IHardCoderRequestId;

import app.editor.model.SceneConfig2;

import animation.ResultCallback;

/**
 * 硬件加速工具类
 */
public class HardCoder implements IHardCoder {
    private static volatile HardCoder mInstance;
    private IHardCoder mRealImpl;

    public static IHardCoder get() {
        // Uses double-checked locking on the volatile field so only one instance is created across
        // threads.
        if (mInstance == null) {
            synchronized (HardCoder.class) {
                if (mInstance == null) {
                    mInstance = new HardCoder();
                }
            }
        }
        return mInstance;
    }

    private HardCoder() {
        super();
        try {
            // If loading fails, mRealImpl stays null and every method takes its fallback branch.
            Class<?> clazz = Class.forName("com.netease.newsreader.support.hardcoder.HardCoderRealImpl");
            mRealImpl = (IHardCoder) clazz.newInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void cloaseSDK() {
        if (mRealImpl != null) {
            mRealImpl.cloaseSDK();
        }
    }

    @Override
    public SceneConfig2 request() {
        if (mRealImpl != null) {
            return mRealImpl.request();
        }
        return new SceneConfig2();
    }

    @Override
    public void startPerformance(SceneConfig2 sceneConfig2) {
        if (mRealImpl != null) {
            mRealImpl.startPerformance(sceneConfig2);
        }
    }

    @Override
    public boolean stop(IHardCoderRequestId id) {
        if (mRealImpl != null) {
            return mRealImpl.stop(id);
        }
        // With no implementation, stop reports failure.
        return false;
    }

    @Override
    public HardCoder init(String[] devEnvMetaValues, String[] devInputComponentMetaValues, ResultCallback resultCallback) {
        if (mRealImpl != null) {
            mRealImpl.init(devEnvMetaValues, devInputComponentMetaValues, resultCallback);
        }
        // Returns the wrapper rather than the implementation's result, so chained calls keep going
        // through the null checks.
        return this;
    }

    @Override
    public SceneConfig2 request(String bizId) {
        if (mRealImpl != null) {
            return mRealImpl.request(bizId);
        }
        // The fallback config still carries the requested bizId.
        return new SceneConfig2(bizId);
    }

    @Override
    public SceneConfig2 request(IHardCoderRequestId id) {
        if (mRealImpl != null) {
            return mRealImpl.request(id);
        }
        String name = null;
        // The id's name is used only when DataUtils.valid accepts it. Otherwise the fallback
        // config gets a null name.
        if (DataUtils.valid(id)) {
            name = id.name();
        }
        return new SceneConfig2(name);
    }
}
