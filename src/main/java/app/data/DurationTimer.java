/*
 * Measures wall-clock time with two independent pausable stopwatches, A and B, each with its own
 * start stamp and accumulated total in milliseconds. A start stamp of 0 means the stopwatch is
 * paused. Resume sets the stamp only while paused, so repeated resumes keep the first start. Pause
 * adds the span since the start to the total and clears the stamp. The All methods drive both
 * stopwatches, and reset zeroes everything.
 */
package app.data;

public class DurationTimer {
    private long startTimeA = 0;
    private long totalA = 0;
    private long startTimeB = 0;
    private long totalB = 0;

    public void resumeAll() {
        resumeA();
        resumeB();
    }

    public void pauseAll() {
        pauseA();
        pauseB();
    }

    public void resumeA() {
        if (this.startTimeA == 0) {
            this.startTimeA = System.currentTimeMillis();
        }
    }

    public void pauseA() {
        long now = System.currentTimeMillis();
        // Adds time only while running and only if the clock has moved forward; a backward clock
        // step drops the span rather than subtracting from the total.
        if (this.startTimeA > 0 && now > this.startTimeA) {
            this.totalA += now - this.startTimeA;
        }
        this.startTimeA = 0L;
    }

    public void resumeB() {
        if (this.startTimeB == 0) {
            this.startTimeB = System.currentTimeMillis();
        }
    }

    public void pauseB() {
        long now = System.currentTimeMillis();
        if (this.startTimeB > 0 && now > this.startTimeB) {
            this.totalB += now - this.startTimeB;
        }
        this.startTimeB = 0L;
    }

    public long getTotalA() {
        return this.totalA;
    }

    public long getTotalB() {
        return this.totalB;
    }

    /**
     * the time counted by stopwatch A
     */
    public long getDuration() {
        return getTotalA();
    }

    /**
     * the time counted by stopwatch B, the time in focus
     */
    public long getFocusDuration() {
        return getTotalB();
    }

    public void reset() {
        this.startTimeA = 0L;
        this.totalA = 0L;
        this.startTimeB = 0L;
        this.totalB = 0L;
    }
}
