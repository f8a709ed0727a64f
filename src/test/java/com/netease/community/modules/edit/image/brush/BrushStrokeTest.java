/*
 * Robolectric tests that open the image editor on a generated 100x80 JPEG through the same
 * launcher the publish page uses, and drive it by tapping its tool list and sending synthetic
 * touch strokes to the shown edit view. Each test presses next and waits until the editor's result
 * callback has filled a list. It then reads the saved edit data from the activity's
 * ImageEditViewModel rather than from the composed file. openEditor must run first in each test:
 * it calls PublishRouterTest.eglConstants, pauses the choreographer and waits for the edit view to
 * load before returning.
 */
package com.netease.community.modules.edit.image.brush;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.edit.image.data.ImageEditData;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A brush stroke, a mosaic stroke and a chosen filter reach the edit data the composer draws from. */
@RunWith(RobolectricTestRunner.class)
public class BrushStrokeTest {

    /**
     * Each panel is applied before the next tool is opened, so the brush, mosaic and filter edits
     * are all kept on the one picture.
     */
    @Test
    public void strokesAndFilterAreSaved() throws Exception {
        // Each test in this class uses its own file name in the app's cache directory.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b1.jpg");
        List<AlbumFile> results = new ArrayList<>();
        FragmentActivity edit = openEditor(photo, results);
        ImageEditGalleryView gallery = edit.findViewById(ViewIds.gallery_view);

        // Position 5 of the tool list is the tool named in the trailing comment; tool scrolls to
        // it first, so it need not be on screen.
        tool(edit, 5);                                                                  // 涂鸦
        // With the brush tool open, the current edit view takes the touches as a drawn line.
        stroke(gallery.getCurrentEditView());
        // apply_btn is looked up inside brush_widget because the panels reuse that id, and a
        // lookup on the whole activity could find another panel's button.
        edit.findViewById(ViewIds.brush_widget).findViewById(ViewIds.apply_btn).performClick();
        tool(edit, 6);                                                                  // 马赛克
        // The mosaic panel must be showing before the stroke, so that the stroke is recorded as
        // mosaic and not as another brush line.
        assertEquals(View.VISIBLE, edit.findViewById(ViewIds.mosaic_widget).getVisibility());
        stroke(gallery.getCurrentEditView());
        edit.findViewById(ViewIds.mosaic_widget).findViewById(ViewIds.apply_btn).performClick();
        tool(edit, 7);                                                                  // 滤镜
        ((RecyclerView) edit.findViewById(ViewIds.filter_list)).getChildAt(1).performClick();   // 简
        edit.findViewById(ViewIds.filter_widget).findViewById(ViewIds.apply_btn).performClick();

        edit.findViewById(ViewIds.next_btn).performClick();
        // Ui.await's result is asserted, so a callback that never fires fails here instead of at
        // results.get(0).
        assertTrue("the editor hands on its result", Ui.await(() -> !results.isEmpty()));
        // A different path shows the editor composed a new file and did not hand back the source
        // photo.
        assertNotEquals("a new picture is composed", photo.getPath(), results.get(0).getMediaPath());
        // Index 0 is the only photo the editor was opened with.
        ImageEditData data = new ViewModelProvider(edit).get(ImageEditViewModel.class).getEditItemsCopy().get(0).getEditData();
        // No colour was picked, so the line carries the panel's starting colour, white.
        assertEquals("#FFFFFFFF", data.getBrushData().getLines().get(0).getColor());
        assertEquals("mosaic", data.getMosaicData().getLines().get(0).getEffectType());
        assertEquals("简", data.getFilter());
    }

    /**
     * Three strokes are drawn in white, black and red, each in its own applied session. A fourth
     * session undoes two of them and is then closed, and closing must restore both in their drawn
     * order.
     */
    @Test
    public void closingBrushPanelRedoesUndoneStrokesInDrawnOrder() throws Exception {
        List<AlbumFile> results = new ArrayList<>();
        FragmentActivity edit = openEditor(new File(RuntimeEnvironment.getApplication().getCacheDir(), "b2.jpg"), results);
        ImageEditGalleryView gallery = edit.findViewById(ViewIds.gallery_view);
        View brush = edit.findViewById(ViewIds.brush_widget);
        // The loop index is also the child index in the colour list, so strokes 0, 1 and 2 take
        // the first three colours.
        for (int color = 0; color < 3; color++) {                                       // 白、黑、红, each applied
            // The tool is reopened on each pass because apply closes the brush panel.
            tool(edit, 5);
            ((RecyclerView) brush.findViewById(ViewIds.color_list)).getChildAt(color).performClick();
            stroke(gallery.getCurrentEditView());
            brush.findViewById(ViewIds.apply_btn).performClick();
        }
        // The undos below belong to this fresh session, so they remove the red and black lines
        // drawn in earlier sessions.
        tool(edit, 5);
        brush.findViewById(ViewIds.undo_btn).performClick();
        brush.findViewById(ViewIds.undo_btn).performClick();
        // Closing without apply is expected to undo the two undos and bring back both lines.
        brush.findViewById(ViewIds.close_btn).performClick();                           // 取消 brings both back

        edit.findViewById(ViewIds.next_btn).performClick();
        assertTrue("the editor hands on its result", Ui.await(() -> !results.isEmpty()));
        // Colours are collected in the order the lines are stored, and that order is what the
        // assertion checks.
        List<String> colors = new ArrayList<>();
        for (BrushLineData line : new ViewModelProvider(edit).get(ImageEditViewModel.class)
                .getEditItemsCopy().get(0).getEditData().getBrushData().getLines()) {
            colors.add(line.getColor());
        }
        // White, black and red is the order the strokes were drawn, not the reverse order in which
        // they were undone.
        assertEquals(Arrays.asList("#FFFFFFFF", "#FF000000", "#FFEF4142"), colors);
    }

    /**
     * Writes the photo, launches the editor from a plain host activity, and builds the editor
     * activity from the intent the launcher started.
     */
    private static FragmentActivity openEditor(File photo, List<AlbumFile> results) throws Exception {
        PublishRouterTest.eglConstants();
        // While paused, choreographer frames run only when the looper is advanced, here through
        // Ui.idle and Ui.await.
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile file = new AlbumFile();
        file.setMediaUri(Uri.fromFile(photo));
        file.setMediaPath(photo.getPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The Kotlin function types need kotlin.Unit returned, and the first callback copies the
        // editor's result list into results.
        ImageEditFragment.Launcher.launch(host, ImageEditArguments.Companion.create(Collections.singletonList(file),
                r -> { results.addAll(r); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, 0));
        // getNextStartedActivity takes the intent the launcher recorded on the host, so the editor
        // runs inside PublishBackActivity as it does in the app.
        FragmentActivity edit = (FragmentActivity) Robolectric.buildActivity(PublishBackActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ImageEditGalleryView gallery = edit.findViewById(ViewIds.gallery_view);
        // Touches and tool taps are only meaningful once the edit view exists and has loaded the
        // picture.
        assertTrue(Ui.await(() -> gallery.getCurrentEditView() != null && gallery.getCurrentEditView().isLoaded()));
        return edit;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so scrolling
     * and idling come before the click; the second idle lets the opened panel settle.
     */
    private static void tool(Activity edit, int position) {
        RecyclerView list = edit.findViewById(ViewIds.edit_btn_list);
        list.scrollToPosition(position);
        Ui.idle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Ui.idle(300);
    }

    /**
     * One stroke from the view's centre: DOWN at x, MOVE at x+40, MOVE at x+80, and UP again at
     * x+80 because of Math.min(i, 2), with events 16 ms apart.
     */
    private static void stroke(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, actions[i], x + Math.min(i, 2) * 40, y, 0);
            view.dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }
}
