/*
 * A single Robolectric test that opens the image editor on a generated 100x80 JPEG and taps its
 * text tool. It types into the dialog that the editor page shows in its own child fragment
 * manager, then saves. next must hand on a file with a new path, and the model's first sticker
 * must carry the typed text. Time is advanced only through Ui.idle and Ui.await, because the
 * choreographer is paused.
 */
package com.netease.community.modules.edit.image.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.edit.image.page.ImageEditArguments;
import com.netease.community.modules.edit.image.page.ImageEditFragment;
import com.netease.community.modules.edit.image.page.ImageEditGalleryView;
import com.netease.community.modules.edit.image.page.ImageEditViewModel;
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

import app.imageedit.ImageEditItem;
import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image editor's text button: the typed text becomes a sticker on the photo, and the next button hands on a new picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextStickerTest {

    @Test
    public void typedTextBecomesASticker() throws Exception {
        PublishRouterTest.eglConstants();
        ShadowChoreographer.setPaused(true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile file = new AlbumFile();
        file.setMediaUri(Uri.fromFile(photo));
        file.setMediaPath(photo.getPath());
        List<AlbumFile> results = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageEditFragment.Launcher.launch(host, ImageEditArguments.Companion.create(Collections.singletonList(file),
                r -> { results.addAll(r); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, 0));
        // The editor runs inside PublishBackActivity, built from the intent the launcher recorded
        // on the host.
        FragmentActivity edit = (FragmentActivity) Robolectric.buildActivity(PublishBackActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ImageEditGalleryView gallery = edit.findViewById(ViewIds.gallery_view);
        // The tool list is tapped only after the picture has loaded.
        assertTrue(Ui.await(() -> gallery.getCurrentEditView() != null && gallery.getCurrentEditView().isLoaded()));

        ((RecyclerView) edit.findViewById(ViewIds.edit_btn_list)).getChildAt(1).performClick();   // 文字
        // Lets the text dialog be shown before the test looks it up by its tag.
        Ui.idle(1000);
        // The editor page shows the text dialog in its own fragment manager.
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("EditTextDialog");
        ((EditText) dialog.requireView().findViewById(ViewIds.edit_text_input)).setText("Hello lake");
        // Saving the dialog turns the typed text into a sticker on the current picture.
        dialog.requireView().findViewById(ViewIds.edit_text_save).performClick();
        Ui.idle(1000);

        edit.findViewById(ViewIds.next_btn).performClick();
        assertTrue("the editor hands on its result", Ui.await(() -> !results.isEmpty()));
        // Drawing the sticker makes the editor write a new file, so its path differs from the
        // source photo's.
        assertNotEquals("a new picture, drawn with the sticker", photo.getPath(), results.get(0).getMediaPath());
        ImageEditItem item = new ViewModelProvider(edit).get(ImageEditViewModel.class).getEditItemsCopy().get(0);
        // The text sticker is the only sticker added, so it is at index 0.
        assertEquals("Hello lake", item.getEditData().getStickers().get(0).getTextContent());
    }
}
