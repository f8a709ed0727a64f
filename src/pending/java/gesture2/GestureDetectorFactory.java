/*
 * Creates a SinglePointerGestureDetector for the context and attaches the listener before
 * returning it.
 */
package gesture2;

import android.content.Context;

public final class GestureDetectorFactory {

    public static GestureDetector2 create(Context context, OnGestureListener listener) {
        GestureDetector2 detector = new SinglePointerGestureDetector(context);

        detector.setListener(listener);

        return detector;
    }

}
