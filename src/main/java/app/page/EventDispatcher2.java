/*
 * Declares one generic dispatch call; subclasses decide how the value reaches pages.
 */
package app.page;

/**
 * 将某一事件派发给所有子页面(或子页面的某个子页面)
 */
public abstract class EventDispatcher2 {

    public abstract <T> void dispatch(boolean forChildrenOnly, T t, String methodName);

}
