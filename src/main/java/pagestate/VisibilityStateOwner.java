/*
 * Lets a parent reach a child page's VisibilityState to call update.
 */
package pagestate;

/**
 * 持有可见状态的页面，父页面可见性改变时由其更新。
 */
public interface VisibilityStateOwner {

    VisibilityState getState();
}
