/*
 * Holds one stroke's points, width and color for saving and reloading.
 */
package app.doodle;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class StrokeData {

    List<PointF> points = new ArrayList<>();
    float width;
    int color;
}
