/*
 * Single callback receiving a gesture state plus a second int argument, where.
 */
package gesture3;

public interface GestureStateHandler {
    void setGestureHandlerState(int state, int where);
}
