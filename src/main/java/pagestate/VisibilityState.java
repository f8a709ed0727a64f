/*
 * Callers read isVisible, push changes through update and register BooleanCallback listeners.
 */
package pagestate;

import listener.BooleanCallback;

/**
 * 页面可见状态：缓存当前是否可见，状态改变时通知监听者。
 */
public interface VisibilityState {

    void addListener(BooleanCallback listener);

    boolean isVisible();

    void update(boolean visible);
}
