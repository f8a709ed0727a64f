/*
 * Runs a module list forward: each proceed calls onLaunch on the module at index with a chain for
 * index + 1, and index reaching the list size ends it; over three modules from index 0, the order
 * is 0, 1, 2.
 */
package com.netease.android.extension.modular;

import androidx.annotation.NonNull;

import java.util.List;

public class SDKLaunchChain<Config> implements SDKModule.Chain<Config> {

    private List<SDKModule<Config>> modules;

    private int index;

    @NonNull
    private Config config;

    public SDKLaunchChain(List<SDKModule<Config>> modules, int index,@NonNull  Config config) {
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
    public void proceed(SDKLaunchMode launchMode, @NonNull Config config) throws Exception {
        if (this.index >= this.modules.size()) {
            // end of chain
            return;
        }

        // The config argument, not this chain's own, goes to the next chain, so a module can
        // change the config for those after it.
        SDKModule.Chain<Config> chain = new SDKLaunchChain<>(this.modules, this.index + 1, config);
        this.modules.get(this.index).onLaunch(launchMode, chain);
    }
}
