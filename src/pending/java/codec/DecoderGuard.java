/*
 * Gates decoding on three checks held in a fixed order, and passes only when all of them pass: one
 * that always passes, the shared HEVC decoder check, and an attempt limit. Attempts are counted by
 * scheduleReset, which also restarts a three-minute timer on the main looper that sets the count
 * back to zero.
 */
package codec;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DecoderGuard {
    private int count;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<DecodeCheck> checks = new ArrayList<>();

    public DecoderGuard() {
        checks.add(new AlwaysSupportedCheck());
        checks.add(HevcDecoderCheck.getInstance());
        checks.add(new AttemptLimitCheck());
    }

    public void scheduleReset() {
        // Clears every pending callback on this handler, so only the newest reset stays scheduled
        // and the timer restarts from this call.
        handler.removeCallbacksAndMessages(null);
        // Example: five calls, each within three minutes of the last, bring the count to 5 and
        // fail AttemptLimitCheck until 180000 ms have passed since the last call.
        count++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count = 0;
            }
        }, 180_000);
    }

    public boolean isAllChecksPassed() {
        // Stops at the first failing check, in the order they were added in the constructor.
        for (DecodeCheck check : checks) {
            if (!check.isSupported()) return false;
        }
        return true;
    }

    public class AlwaysSupportedCheck implements DecodeCheck {
        @Override
        public boolean isSupported() {
            return true;
        }
    }

    public class AttemptLimitCheck implements DecodeCheck {

        @Override
        public boolean isSupported() {
            return count < 5;
        }
    }
}
