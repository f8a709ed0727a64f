/*
 * Crops a picked picture to a square and checks the file that comes back. The test writes a 100x80
 * JPEG to the cache and calls cropImage with 1800, 1800 and 1f, passing a callback that stores the
 * Uri it gets in onCropped. It then builds ClipActivity from the intent the host activity started,
 * waits until the crop view has a drawable, and taps apply. Finally it waits for the callback and
 * decodes the file to check that its width equals its height.
 */
package com.netease.sdk.editor.img.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;

import app.media3.MediaPicker;
import app.profileimage.CropHelperKt;
import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A square crop of a picked picture (as the prize and profile pictures are cropped): the crop page hands back a square file. */
@RunWith(RobolectricTestRunner.class)
public class ClipActivityTest {

    @Test
    public void squareCropIsHandedBack() throws Exception {
        ShadowChoreographer.setPaused(true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prize.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The source is 100x80, not square, so a square result shows that the crop was applied
            // and the source was not just passed through.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri[] cropped = new Uri[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CropHelperKt.cropImage(host, Uri.fromFile(photo), 1800, 1800, 1f, new MediaPicker.MediaCallback() {
            @Override public void onCropped(Uri uri) { cropped[0] = uri; }
            @Override public void onPicked(Uri uri) { }
        });
        // cropImage starts the crop page from the host, so the host's shadow holds the intent.
        Activity clip = Robolectric.buildActivity(ClipActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        UCropView cropView = clip.findViewById(ViewIds.crop_view);
        // The image loads asynchronously; apply is tapped only once the crop view has a drawable
        // to crop.
        assertTrue(Ui.await(() -> cropView.getCropImageView().getDrawable() != null));
        Ui.idle(500);
        clip.findViewById(ViewIds.apply_btn).performClick();
        // Polled, because the cropped file is delivered to the callback asynchronously.
        assertTrue("the crop comes back", Ui.await(() -> cropped[0] != null));
        // getPath is used as a file path, so the Uri handed back must be a file Uri.
        Bitmap out = BitmapFactory.decodeFile(cropped[0].getPath());
        assertNotNull(out);
        assertEquals(out.getWidth(), out.getHeight());
    }
}
