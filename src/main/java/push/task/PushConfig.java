/*
 * Carries the context and started flag used to initialise a push client; setStarted returns the
 * value it stored.
 */
package push.task;

import android.content.Context;

public class PushConfig {
    public Context context;
    public boolean started;

    public static boolean setStarted(PushConfig config, boolean started) {
        config.started = started;
        return started;
    }
}
