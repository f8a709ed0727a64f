/*
 * SDK module that, on launch, wraps a thread pool in a RequestExecutor and publishes it through
 * the service keeper under ProxyKeys.httpExecutorId; on shutdown it unregisters that proxy. The
 * pool is built on first use through an NLazy and kept for the life of the module object. The
 * RequestExecutor is rebuilt on every COLD launch, or when none exists yet, and always reuses that
 * same pool.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyService;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpExecutorModule extends AbstractSDKModule<URSConfig> {

    private final NLazy<ExecutorService> executor = new NLazy<>(new NFunc0R<ExecutorService>() {
        @Override
        public ExecutorService call() {
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "urs_business_request");
                }
            };
            // No core threads plus a SynchronousQueue means no task waits in a queue. Each task
            // goes to an idle thread or a new one, up to 64 threads, and idle threads end after 30
            // seconds. A 65th concurrent task goes to ThreadPoolRejectionHandler.
            return new ThreadPoolExecutor(
                    0,
                    64, // max
                    30,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    threadFactory,
                    new ThreadPoolRejectionHandler(HttpExecutorModule.this.getServiceKeeperMaster())
            );
        }
    });
    private RequestExecutor httpExecutor;
    private ProxyService<NFunc0R<RequestExecutor>> proxyService;

    @Override
    protected void onPostModuleShutdown(SDKLaunchMode mode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPostModuleShutdown(mode, chain);
        // This is null when shutdown runs without a prior launch, and then nothing is
        // unregistered.
        if (this.proxyService != null) {
            getServiceKeeperMaster().unregister(this.proxyService);
        }
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode mode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(mode, chain);

        LogcatUtils.i("HttpExecutorModule onPreModuleLaunch");

        if (SDKLaunchMode.COLD == mode || this.httpExecutor == null) {
            this.httpExecutor = new RequestExecutor(executor.get(), this.getServiceKeeperMaster());
        }
        // The supplier reads the httpExecutor field at call time, so a consumer gets the executor
        // from the latest launch rather than the one present at registration.
        proxyService = getServiceKeeperMaster().register(new ProxyService<>(ProxyKeys.httpExecutorId, new NFunc0R<RequestExecutor>() {
            @Override
            public RequestExecutor call() {
                return httpExecutor;
            }
        }));
    }

}
