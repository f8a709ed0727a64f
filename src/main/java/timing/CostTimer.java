package timing;

import android.os.SystemClock;

/**
 * Measures how long a start-up step takes, in milliseconds: lap() since the previous lap (or the
 * start), total() and cost() since start().
 */
public class CostTimer {

    private long startTime;
    private long lapTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        lapTime = startTime;
    }

    public long lap() {
        long now = SystemClock.elapsedRealtime();
        long lap = now - lapTime;
        lapTime = now;
        return lap;
    }

    public long total() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public long cost() {
        return total();
    }
}
