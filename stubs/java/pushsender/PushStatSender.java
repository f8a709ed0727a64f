// Stand-in for the OPPO push SDK's message statistics sender; no package registry serves the SDK.
// With no vendor push service on the device there is nowhere to send, so nothing is reported.
package pushsender;

import android.content.Context;

import com.heytap.msp.push.mode.MessageStat;

import java.util.List;

public class PushStatSender {

    /**
     * Returns whether the statistics were handed to the push service: never, here.
     */
    public static boolean reportStats(Context context, List<MessageStat> stats) {
        return false;
    }
}
