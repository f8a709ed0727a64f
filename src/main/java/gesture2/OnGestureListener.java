/*
 * Callbacks for scale, fling and drag; BaseGestureDetector calls only fling and drag.
 */
package gesture2;

public interface OnGestureListener {
    void onScale(float x, float y, float scaleFactor);

    void onFling(float x, float y, float velocityX, float velocityY);

    void onDrag(float deltaX, float deltaY);
}
