/*
 * Callback receiving the notified key, the action and type codes, and the payload.
 */
package app.listener;

public interface ChangeListener<T> {

    void onListenerChange(String key,int action,int type,T t);

}
