/*
 * Walks the module list backward: proceed calls onShutdown on the module at index with a chain for
 * index - 1, ending once index drops below 0; starting at index 2, modules 2, 1 and 0 shut down in
 * that order.
 */
package com.netease.android.extension.modular;

import androidx.annotation.NonNull;

import java.util.List;

public class SDKShutdownChain<Config> implements SDKModule.Chain<Config> {

    private List<SDKModule<Config>> modules;

    private int index;

    @NonNull
    private Config config;

    public SDKShutdownChain(List<SDKModule<Config>> modules, int index, @NonNull Config config) {
        this.modules = modules;
        this.index = index;
        this.config = config;
    }

    @NonNull
    @Override
    public Config config() {
        return config;
    }

    @Override
    public void proceed(SDKLaunchMode launchMode,  @NonNull Config config) throws  Exception {

        if (this.index < 0) {
            // end of chain
            return;
        }

        SDKModule.Chain<Config> chain = new SDKShutdownChain<>(this.modules, this.index - 1, config);
        this.modules.get(this.index).onShutdown(launchMode, chain);
    }
}
