/*
 * Contract that decides whether a page may refresh and whether its auto refresh is due, with timer
 * bookkeeping kept under a key.
 */
package app.refresh;

public interface RefreshState {

    /**
     * 重置计时器
     */
    void resetTimer();

    /**
     * 是否允许执行下拉刷新和自动刷新
     */
    boolean isRefreshAllowed();

    /**
     * 自动刷新是否已过期，即进入页面或回到前台时是否进行刷新
     */
    boolean isExpired();


    /**
     * 下拉刷新计时key
     */
    String getKey();

    void recordRefresh();



}
