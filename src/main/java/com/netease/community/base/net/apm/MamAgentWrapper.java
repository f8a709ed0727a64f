package com.netease.community.base.net.apm;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * The app's access to the APM agent's network tracing. The agent itself is not part of this
 * build, so a client gets the app's own event listener unchanged and no call is bound to it.
 */
public class MamAgentWrapper {

    private static final MamAgentWrapper INSTANCE = new MamAgentWrapper();

    public static MamAgentWrapper getInstance() {
        return INSTANCE;
    }

    private MamAgentWrapper() {
    }

    /**
     * The listener a client registers: appListener, which receives every OkHttp event.
     */
    public EventListener getMamMuliEventListener(EventListener appListener) {
        return appListener;
    }

    /**
     * Releases a call from APM tracing; nothing is bound while the agent is absent.
     */
    public void unbindFromApm(Call call) {
    }
}
