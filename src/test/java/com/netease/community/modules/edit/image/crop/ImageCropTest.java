/*
 * A single Robolectric test that opens the image editor on a generated 100x80 JPEG and taps its
 * first tool. It builds the crop activity from the intent the editor starts, picks the 1:1 ratio
 * and applies it. After the edit view reloads, next hands on the result, and the decoded file must
 * be 80 by 80.
 */
package com.netease.community.modules.edit.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.edit.image.crop.view.ImageEditCropView;
import com.netease.community.modules.edit.image.page.ImageEditArguments;
import com.netease.community.modules.edit.image.page.ImageEditFragment;
import com.netease.community.modules.edit.image.page.ImageEditGalleryView;
import com.netease.community.modules.publishnew.PublishBackActivity;
import com.netease.community.modules.publishnew.router.PublishRouterTest;
import com.netease.newsreader.common.album.AlbumFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image editor's crop button opens the crop page; a 1:1 crop comes back, and the next button hands on the cropped photo. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {

    @Test
    public void squareCropReachesTheResult() throws Exception {
        PublishRouterTest.eglConstants();
        // While paused, choreographer frames run only when the looper is advanced by the Ui
        // helpers.
        ShadowChoreographer.setPaused(true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile file = new AlbumFile();
        file.setMediaUri(Uri.fromFile(photo));
        file.setMediaPath(photo.getPath());
        // The recorded size matches the bitmap written above.
        file.setWidth(100);
        file.setHeight(80);
        List<AlbumFile> results = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageEditFragment.Launcher.launch(host, ImageEditArguments.Companion.create(Collections.singletonList(file),
                r -> { results.addAll(r); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, 0));
        // The editor runs inside PublishBackActivity, built from the intent the launcher started
        // on the host.
        Activity edit = Robolectric.buildActivity(PublishBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ImageEditGalleryView gallery = edit.findViewById(ViewIds.gallery_view);
        assertTrue(Ui.await(() -> gallery.getCurrentEditView() != null && gallery.getCurrentEditView().isLoaded()));

        ((RecyclerView) edit.findViewById(ViewIds.edit_btn_list)).getChildAt(0).performClick();   // 裁切
        Intent cropIntent = shadowOf(edit).getNextStartedActivity();
        // The activity class is loaded by the name in the intent's component, so the test does not
        // refer to the crop activity type.
        Activity crop = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(cropIntent.getComponent().getClassName()).asSubclass(Activity.class), cropIntent).setup().get();
        ImageEditCropView cropView = crop.findViewById(ViewIds.crop_view);
        // The image rect stays empty until the crop view has laid out the picture, so the
        // comparison below waits for it.
        assertTrue(Ui.await(() -> !cropView.getCropImageView().getCurrentImageRect().isEmpty()));
        assertEquals("the free frame starts on the whole image", cropView.getCropImageView().getCurrentImageRect(),
                cropView.getCropImageView().getCurrentCropRect());
        ((RecyclerView) crop.findViewById(ViewIds.crop_list)).getChildAt(1).performClick();        // 1:1
        crop.findViewById(ViewIds.apply_btn).performClick();
        // Apply finishes the crop page at once, with no waiting.
        assertTrue(crop.isFinishing());

        // The await's result is not asserted, and the following steps rely on the edit view having
        // reloaded the cropped picture.
        Ui.await(() -> gallery.getCurrentEditView().isLoaded());
        edit.findViewById(ViewIds.next_btn).performClick();
        assertTrue("the editor hands on its result", Ui.await(() -> !results.isEmpty()));
        Bitmap out = BitmapFactory.decodeFile(results.get(0).getMediaPath());
        // The largest 1:1 frame in a 100x80 image is limited by the 80 px height, so both sides
        // come out as 80.
        assertEquals(80, out.getWidth());
        assertEquals(80, out.getHeight());
    }
}
