/*
 * Exposes image loading as a module. Each load, pause or resume call without an explicit container
 * goes through with(Core.context()), which wraps the configured Engine and a new ContainerHolder
 * in a fresh ImageWorkerDelegate. That delegate hands out ImageOption.Builder instances bound to
 * that engine and holder, and forwards pause and resume to the engine for that holder. Cache
 * maintenance and trimMemory go straight to the engine. The config must carry an engine before any
 * of these calls, since getEngine throws otherwise.
 */
package com.netease.cm.core.module.image;

import android.app.Fragment;
import android.content.Context;

import com.netease.cm.core.Core;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.module.LifecycleModule;
import com.netease.cm.core.module.image.internal.ContainerHolder;
import com.netease.cm.core.module.image.internal.Engine;
import com.netease.cm.core.module.image.internal.ImageOption;

import java.io.File;

public class ImageModule extends LifecycleModule<ImageWorker, ImageConfig> implements ImageWorker {

    public ImageModule(String name) {
        // The module starts with a config from a default ImageConfig builder; whether that config
        // holds an engine decides if getEngine succeeds.
        super(name, new ImageConfig.Builder().build());
    }

    @Override
    protected ImageWorker setupWorker(ImageConfig config) {
        return null;
    }

    @Override
    protected ImageWorker returnWorker(LifecycleManager lifecycle) {
        return null;
    }

    /**
     * Every public entry point passes through here, so a missing engine fails at first use with a
     * NullPointerException, not when the module is constructed.
     */
    private Engine getEngine() {
        Engine engine = config().getEngine();
        if (engine == null) {
            throw new NullPointerException("在使用image组件前需要设置图片加载的engine");
        }
        return engine;
    }

    public void clearDiskCache() {
        getEngine().clearDiskCache();
    }

    public void clearMemoryCache() {
        getEngine().clearMemoryCache();
    }

    public boolean existDiskCache(String key) {
        return getEngine().existDiskCache(key);
    }

    public File findDiskCache(String key) {
        return getEngine().findDiskCache(key);
    }

    @Override
    public ImageOption.Builder<String> load(String url) {
        // Binds the request to Core.context() rather than to a caller's screen; call with(...)
        // first to scope it to a Context or Fragment.
        return with(Core.context()).load(url);
    }

    @Override
    public void pause() {
        // Builds a new delegate around Core.context(), so this pauses the requests the engine keys
        // to that holder, not those made through other with(...) calls.
        with(Core.context()).pause();
    }

    @Override
    public void resume() {
        with(Core.context()).resume();
    }

    public void trimMemory() {
        getEngine().trimMemory();
    }

    @Override
    public ImageOption.Builder<File> load(File file) {
        return with(Core.context()).load(file);
    }

    @Override
    public <T> ImageOption.Builder<T> load(T resourceId) {
        return with(Core.context()).load(resourceId);
    }

    @Override
    public ImageWorker with(Context context) {
        // Each with(...) call creates a new delegate, and the engine is fetched and checked at
        // this point, not later when the builder runs.
        return new ImageWorkerDelegate(getEngine(), context);
    }

    @Override
    public ImageWorker with(Fragment fragment) {
        return new ImageWorkerDelegate(getEngine(), fragment);
    }

    @Override
    public ImageWorker with(androidx.fragment.app.Fragment fragment) {
        return new ImageWorkerDelegate(getEngine(), fragment);
    }

    /**
     * Pairs one engine with one container holder so that every builder it creates and every pause
     * or resume it forwards refers to the same container.
     */
    private static class ImageWorkerDelegate implements ImageWorker {
        private Engine engine;
        /**
         * The holder keeps only a weak reference, so a delegate does not keep its Context or
         * Fragment alive.
         */
        private ContainerHolder containerHolder;

        public ImageWorkerDelegate(Engine engine, Context context) {
            this.engine = engine;
            this.containerHolder = new ContainerHolder(context);
        }

        public ImageWorkerDelegate(Engine engine, Fragment fragment) {
            this.engine = engine;
            this.containerHolder = new ContainerHolder(fragment);
        }

        public ImageWorkerDelegate(Engine engine, androidx.fragment.app.Fragment fragment) {
            this.engine = engine;
            this.containerHolder = new ContainerHolder(fragment);
        }

        @Override
        public ImageOption.Builder<String> load(String url) {
            return new ImageOption.Builder<>(engine, containerHolder, url);
        }

        @Override
        public void pause() {
            engine.pauseRequests(containerHolder);
        }

        @Override
        public void resume() {
            engine.resumeRequests(containerHolder);
        }

        @Override
        public ImageOption.Builder<File> load(File file) {
            return new ImageOption.Builder<>(engine, containerHolder, file);
        }

        @Override
        public <T> ImageOption.Builder<T> load(T resourceId) {
            return new ImageOption.Builder<>(engine, containerHolder, resourceId);
        }
    }
}
