/*
 * Callback given to SlideActivityDelegate through setCallback, receiving a width and height.
 */
package app.common.slide;

public interface SlideSizeListener {

    void onSizeChanged(int width, int height);

}
