/*
 * Plain holder of one stroke's recorded points and its normalized brush size.
 */
package brush;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class StrokePath {

    List<PointF> points = new ArrayList<>();
    float size;
}
