/*
 * A RefreshState whose answers are set once at creation: isRefreshAllowed returns canRefresh and
 * isExpired returns needsRefresh. Timer calls do nothing.
 */
package app.refresh;

public class FixedRefreshState implements RefreshState {

    private boolean canRefresh;
    private boolean needsRefresh;

    private FixedRefreshState(boolean canRefresh, boolean needsRefresh) {
        this.canRefresh = canRefresh;
        this.needsRefresh = needsRefresh;
    }


    public static FixedRefreshState create(boolean canRefresh, boolean needsRefresh) {
        return new FixedRefreshState(canRefresh, needsRefresh);
    }

    @Override
    public void resetTimer() {

    }

    @Override
    public boolean isRefreshAllowed() {
        return canRefresh;
    }

    @Override
    public boolean isExpired() {
        return needsRefresh;
    }

    @Override
    public String getKey() {
        // There is no timing key, so getKey returns null.
        return null;
    }

    @Override
    public void recordRefresh() {

    }

}
