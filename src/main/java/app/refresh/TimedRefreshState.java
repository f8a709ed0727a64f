/*
 * A RefreshState that tracks time through RefreshTimeUtils under its key. recordRefresh marks a
 * refresh time, resetTimer deletes it, and isExpired asks whether intervalSeconds have passed.
 * Refreshing is always allowed.
 */
package app.refresh;

import com.netease.community.utils.RefreshTimeUtils;

public class TimedRefreshState implements RefreshState {

    private String key;
    private int intervalSeconds;

    public TimedRefreshState(String key) {
        // The default interval is 30 * 60 = 1800 seconds, which is 30 minutes.
        this(key, 30 * 60);
    }

    public TimedRefreshState(String key, int intervalSeconds) {
        this.key = key;
        this.intervalSeconds = intervalSeconds;
    }


    @Override
    public void resetTimer() {
        RefreshTimeUtils.deleteRefreshTime(key);
    }

    @Override
    public boolean isRefreshAllowed() {
        return true;
    }

    @Override
    public boolean isExpired() {
        return RefreshTimeUtils.shouldRefresh(key, intervalSeconds);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void recordRefresh() {
        RefreshTimeUtils.markRefreshTime(key);
    }

}
