/*
 * A shared singleton RefreshState that forbids pull and auto refresh but always reports itself
 * expired. Its timer methods do nothing and it has no key.
 */
package app.refresh;

public class NoRefreshState implements RefreshState {

    private static NoRefreshState INSTANCE = new NoRefreshState();

    public static NoRefreshState getInstance() {
        return INSTANCE;
    }

    private NoRefreshState() {
    }

    @Override
    public void resetTimer() {

    }

    @Override
    public boolean isRefreshAllowed() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return true;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public void recordRefresh() {

    }
}
