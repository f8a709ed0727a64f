/*
 * Base for tasks that hold the HTTP config and service keeper and carry one flag toggled by pause
 * and resume, each of which runs its subclass hook first.
 */
package com.netease.urs;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;

public abstract class AbstractPausableTask {

    protected final HttpConfig2 config;
    protected final IServiceKeeperMaster serviceKeeper;

    /**
     * Starts true; pause sets it false and resume sets it true only after the hook returns, so a
     * throwing onPause leaves it unchanged. isRunning returns it as is.
     */
    private boolean paused = true;

    public AbstractPausableTask(HttpConfig2 config, IServiceKeeperMaster serviceKeeper) {
        this.config = config;
        this.serviceKeeper = serviceKeeper;
    }

    public boolean isRunning() {
        return paused;
    }

    public void pause() throws URSException {
        onPause();
        paused = false;
    }

    public void resume() {
        onResume();
        paused = true;
    }

    public abstract void onPause() throws URSException;

    public abstract void onResume();
}
