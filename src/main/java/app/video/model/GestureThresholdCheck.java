/*
 * Decides whether a gesture movement of dx, dy exceeds some threshold.
 */
package app.video.model;

public interface GestureThresholdCheck {
    boolean exceeds(float dx, float dy);
}
