/*
 * Checks that MatrixManager hands its current matrix to a listener as soon as the listener is
 * added and again on each setScale, and stops once the listener is removed. Also checks that
 * GlHelper.convertCoords maps pixel points to GL clip space with y pointing up.
 */
package render2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.PointF;
import android.util.Size;

import com.netease.community.modules.edit.image.data.PointCoord;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The image editor's shared matrix and the pixel-to-GL mapping its stickers are drawn with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App itself waits in src/pending
public class MatrixManagerTest {

    /**
     * Keeps only the most recent matrix it was handed.
     */
    private static final class Listener implements MatrixManager.MatrixListener {
        float[] last;

        @Override
        public void setMvpMatrix(float[] matrix) {
            last = matrix;
        }
    }

    @Test
    public void listenersGetTheMatrixWhenAddedAndOnEachScale() {
        MatrixManager manager = new MatrixManager();
        Listener listener = new Listener();
        manager.addListener(listener);
        // A listener gets the identity matrix immediately when added.
        assertArrayEquals(MatrixHelper.INSTANCE.identityMatrix(), listener.last, 0f);

        manager.setScale(0.5f, -1f, 1f);
        // Entries 0 and 5 are the first two diagonal entries of the 4x4 matrix, where x and y
        // scale land.
        assertEquals(0.5f, listener.last[0], 0f);
        assertEquals(-1f, listener.last[5], 0f);

        manager.removeListener(listener);
        manager.setScale(2f, 2f, 1f);
        // Still 0.5, which shows the removed listener got nothing from the later setScale.
        assertEquals(0.5f, listener.last[0], 0f);
    }

    @Test
    public void pixelPointsMapToClipSpaceWithTheTopLeftCornerUp() {
        // For a 100x50 size, pixel (0,0) lands at (-1, 1) and pixel (100,50) at (1, -1): the left
        // edge maps to -1, the right edge to 1, the top to 1 and the bottom to -1.
        List<PointF> points = GlHelper.INSTANCE.convertCoords(
                Arrays.asList(new PointCoord(0f, 0f), new PointCoord(100f, 50f)), new Size(100, 50));
        assertEquals(-1f, points.get(0).x, 0f);
        assertEquals(1f, points.get(0).y, 0f);
        assertEquals(1f, points.get(1).x, 0f);
        assertEquals(-1f, points.get(1).y, 0f);
    }
}
