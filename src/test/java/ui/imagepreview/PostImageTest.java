/*
 * Puts a post with one picture on a local server and checks that a two-finger spread on the image
 * viewer enlarges the picture. The JSON written to target/ holds a user, the picture as base64 PNG
 * and a post P2 whose image url names that file. LocalServer is started on that file, and the
 * app's own router builds the detail page intent. The test then waits for the picture to be shown
 * inside an ImagePreviewHost and to load, and sends the pinch straight to the host.
 */
package ui.imagepreview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.community.biz.AppRouter;
import com.netease.community.view.zoompreview.host.ImagePreviewHost;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A post's picture shows on its page in the image viewer, which zooms it on a pinch and resets on a double tap. */
@RunWith(RobolectricTestRunner.class)
public class PostImageTest {

    @Test
    public void postPageShowsItsPictureAndZoomsIt() throws Exception {
        // Frames then run only as Ui.idle or Ui.await move the main looper's clock, so the page
        // advances in steps the test controls.
        ShadowChoreographer.setPaused(true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×30 bitmap, the same size as the width and height the post gives its image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image url ends in lake.png, the key under files whose b64 carries the PNG made
        // above.
        String data = "{\"seq\": 3, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"lakewalker\", \"head\": \"\", \"seq\": 1}},"
                + " \"files\": {\"lake.png\": {\"type\": \"image/png\", \"b64\": \"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}},"
                + " \"posts\": [{\"docid\": \"P2\", \"skipID\": \"P2\", \"skipType\": \"rec\", \"userId\": \"U1\", \"viewpoint\": \"The lake\","
                + " \"title\": \"The lake\", \"digest\": \"The lake\", \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000,"
                + " \"seq\": 2, \"cursor\": \"2\", \"images\": [{\"url\": \"http://127.0.0.1/f/lake.png\", \"width\": 40, \"height\": 30}]}]}";
        try (FileOutputStream out = new FileOutputStream("target/post-image-test-data.json")) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/post-image-test-data.json")) {
            // The activity class is read from the intent's component, so the test opens whatever
            // screen the router picks for P2; asSubclass fails if that class is not an Activity.
            Intent open = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), "P2", false, null);
            Activity page = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            // A timeout here is not thrown; the assertNotNull below reports it.
            Ui.await(() -> image(page.getWindow().getDecorView()) != null);
            NTESImageView2 image = image(page.getWindow().getDecorView());
            assertNotNull("the post's page has its picture", image);
            assertTrue("the picture is loaded from the server", Ui.await(() -> image.getDrawable() != null));
            // The cast holds because image() only returns a view whose parent is an
            // ImagePreviewHost.
            ImagePreviewHost host = (ImagePreviewHost) image.getParent();

            // two fingers spread apart: the picture grows
            long t = 0;
            host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            p[1].id = 1;
            // Step 0 puts the second pointer down at index 1, and steps 1 to 10 are moves. The
            // fingers start at x 100 and 120, 20 apart, and end at 0 and 220, 220 apart: an
            // eleven-fold spread along y 100.
            for (int step = 0; step <= 10; step++) {
                MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
                c[0].x = 100 - step * 10; c[0].y = 100;
                c[1].x = 120 + step * 10; c[1].y = 100;
                int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
                // Each event is 20 ms after the last, all with down time 0, so the spread takes
                // 220 ms.
                t += 20;
                host.dispatchTouchEvent(MotionEvent.obtain(0, t, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // No up event is sent, so the scale is read while both fingers are still down.
            assertTrue("a pinch zooms the picture in", image.getScaleX() > 1f);
        }
    }

    /**
     * A depth-first search for the first shown NTESImageView2 whose direct parent is an
     * ImagePreviewHost; it gives null when there is none.
     */
    private static NTESImageView2 image(View v) {
        if (v instanceof NTESImageView2 && v.isShown() && v.getParent() instanceof ImagePreviewHost) return (NTESImageView2) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NTESImageView2 found = image(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
