/*
 * Robolectric tests of the album picker, reached from the feedback page's add slot and from the
 * publish pick. Tests that list images fill the static Images.ROWS in MediaStore column order and
 * register Images under the "media" authority. The flow runs from the add slot to the started
 * album intent, then AlbumActivityNew built from that intent, then check boxes and the next
 * button. Results come back through the feedback page's PicAdapter, or through the publish
 * callback. ROWS is shared by all tests: the second and third clear it before filling and again
 * after, while the first only adds. The last test grants no storage permission and checks that the
 * album asks for it instead of listing.
 */
package com.netease.newsreader.common.album.app.albumnew;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.feedback.CreateNewFeedBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback page's add-picture slot opens the album, which lists the device's images; the one picked comes back. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickTest {

    @Test
    public void pickedImageComesBackToTheFeedbackPage() throws Exception {
        // Frame callbacks wait on the main looper until the test idles it.
        ShadowChoreographer.setPaused(true);
        // With storage granted the album can go on to list images instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        // Counting down fills ROWS with ids 3, 2, 1 in that order. Images returns rows in ROWS
        // order whatever sort is asked for.
        for (int i = 3; i >= 1; i--) {
            File f = new File(dir, "p" + i + ".jpg");
            // Five bytes starting with the JPEG marker, matching the _size of 5 in the row.
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            // Values follow COLUMNS: _id i, path, bucket "Camera" with id 7, mime type, three
            // dates of 1000+i, zero latitude and longitude, size 5, 100×80 pixels, relative path,
            // orientation 0.
            Images.ROWS.add(new Object[]{i, f.getPath(), "Camera", 7, "image/jpeg", 1000 + i, 1000 + i, 1000 + i, 0, 0, 5, 100, 80, "DCIM/Camera/", 0});
        }
        // MediaStore uris use the "media" authority, so the album's queries reach Images.
        Robolectric.setupContentProvider(Images.class, "media");

        Activity feedback = Ui.open("ntescommunity://nc/newFeedback", CreateNewFeedBack.class);
        RecyclerView pics = feedback.findViewById(ViewIds.comment_reply_pic_list);
        Ui.await(() -> pics.getChildCount() > 0);
        // While nothing is picked, the first child is the add slot.
        pics.getChildAt(0).performClick();
        // The add slot's click must have started the album; its intent is taken from the
        // application's queue.
        Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumActivityNew.class.getName(), albumIntent.getComponent().getClassName());

        // Robolectric does not start activities itself, so the album is built from the captured
        // intent.
        Activity album = Robolectric.buildActivity(AlbumActivityNew.class, albumIntent).setup().get();
        // The longer wait allows for the album's paged query and layout.
        Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() >= 3);
        RecyclerView list = album.findViewById(ViewIds.album_list);
        assertEquals("the album lists the device's three images", 3, list.getAdapter().getItemCount());
        // The second child shows ROWS[1], which is p2, because rows come back in ROWS order 3, 2,
        // 1.
        list.getChildAt(1).findViewById(ViewIds.check_box).performClick();
        Ui.idle(500);
        album.findViewById(ViewIds.bottom_bar_next).performClick();
        Ui.idle(500);

        assertTrue("the album closes", album.isFinishing());
        // Two items: the one picked picture plus the add slot.
        Ui.await(() -> pics.getAdapter().getItemCount() == 2);
        List<?> files = ((com.netease.community.biz.feedback.PicAdapter) pics.getAdapter()).getFiles();
        assertEquals(1, files.size());
        // The path is put into the message, so a failure shows which file came back.
        assertTrue(files.get(0).toString(), files.get(0).toString().contains("p2.jpg"));
    }

    /** With three pictures picked the list is full and shows no add slot; closing one brings the slot back, and the list is told so. */
    @Test
    public void closingAPictureOfAFullListBringsBackTheAddSlot() throws Exception {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Rows left by the first test would otherwise add to this test's three.
        Images.ROWS.clear();
        for (int i = 3; i >= 1; i--) {
            // The files are named f1–f3, in the cache dir itself rather than DCIM.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f" + i + ".jpg");
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            Images.ROWS.add(new Object[]{i, f.getPath(), "Camera", 7, "image/jpeg", 1000 + i, 1000 + i, 1000 + i, 0, 0, 5, 100, 80, "DCIM/Camera/", 0});
        }
        Robolectric.setupContentProvider(Images.class, "media");

        Activity feedback = Ui.open("ntescommunity://nc/newFeedback", CreateNewFeedBack.class);
        RecyclerView pics = feedback.findViewById(ViewIds.comment_reply_pic_list);
        Ui.await(() -> pics.getChildCount() > 0);
        pics.getChildAt(0).performClick();
        Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity album = Robolectric.buildActivity(AlbumActivityNew.class, albumIntent).setup().get();
        Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() >= 3);
        RecyclerView list = album.findViewById(ViewIds.album_list);
        // Idling after each click lets each check register before the next child is clicked.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).findViewById(ViewIds.check_box).performClick();
            Ui.idle(300);
        }
        album.findViewById(ViewIds.bottom_bar_next).performClick();
        // Both the adapter's files and the drawn children must reach three before the add slot's
        // absence is judged.
        Ui.await(() -> ((com.netease.community.biz.feedback.PicAdapter) pics.getAdapter()).getFiles().size() == 3
                && pics.getChildCount() == 3);
        // A full list has three items, all pictures, so no add slot is shown.
        assertEquals("a full list shows no add slot", 3, pics.getAdapter().getItemCount());

        // told starts at the current count and follows insert and remove notices, so it ends equal
        // to the count the list was told of.
        int[] told = {pics.getAdapter().getItemCount()};
        pics.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        pics.getChildAt(0).findViewById(ViewIds.close).performClick();
        // Later tests then start without these rows.
        Images.ROWS.clear();
        // Two pictures plus the add slot make 3.
        assertEquals("two pictures and the add slot", 3, pics.getAdapter().getItemCount());
        // 3, minus one removal, plus one insertion gives 3. Had the slot come back without an
        // insert notice, told would be 2.
        assertEquals("the list is told of the add slot that shows again", 3, told[0]);
    }

    /** The publish grid's pick (AppRouter.pickImagesForPublish, the single builder): one picked file goes on and comes back. */
    @Test
    public void publishPickTakesOneFile() throws Exception {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Images.ROWS.clear();
        Images.ROWS.add(new Object[]{1, f.getPath(), "Camera", 7, "image/jpeg", 1001, 1001, 1001, 0, 0, 5, 100, 80, "DCIM/Camera/", 0});
        Robolectric.setupContentProvider(Images.class, "media");
        // picked::add is the result callback, so each delivery lands in this list.
        List<Object> picked = new ArrayList<>();
        com.netease.community.biz.AppRouter.pickImagesForPublish(RuntimeEnvironment.getApplication(), picked::add, null, "PUBLISH_CONTENT");

        // The pick starts the album from the application context, so its intent waits in the
        // application's queue.
        Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity album = Robolectric.buildActivity(AlbumActivityNew.class, albumIntent).setup().get();
        Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() >= 1);
        ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildAt(0).findViewById(ViewIds.check_box).performClick();
        Ui.idle(500);
        // The next button's label carries the checked count, here (1).
        assertEquals("one is checked", "下一步(1)", ((android.widget.TextView) album.findViewById(ViewIds.bottom_bar_next)).getText().toString());
        album.findViewById(ViewIds.bottom_bar_next).performClick();
        // Clearing the rows before the checks keeps them from reaching later tests even if an
        // assertion fails.
        Images.ROWS.clear();
        assertEquals("the one picked file comes back", 1, picked.size());
        // The one callback delivers a list holding the one picked file.
        assertEquals(1, ((List<?>) picked.get(0)).size());
    }

    /** Without the storage permission the album asks for it and says what it is for, listing nothing yet. */
    @Test
    public void withoutStoragePermissionTheAlbumShowsWhatItAsksFor() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Nothing is granted here, and Robolectric gives each test a fresh application, so the
        // earlier tests' grants are gone.
        Activity feedback = Ui.open("ntescommunity://nc/newFeedback", CreateNewFeedBack.class);
        RecyclerView pics = feedback.findViewById(ViewIds.comment_reply_pic_list);
        Ui.await(() -> pics.getChildCount() > 0);
        pics.getChildAt(0).performClick();
        Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Activity album = Robolectric.buildActivity(AlbumActivityNew.class, albumIntent).setup().get();
        assertNotNull("the storage permission's guide shows", Ui.awaitText(album, "存储权限使用说明"));
        // The album must have made a request naming at least one permission.
        assertTrue(shadowOf(album).getLastRequestedPermission().requestedPermissions.length > 0);
        // The feedback page's file list stays empty, since nothing could be listed or picked.
        assertTrue("nothing is picked", ((com.netease.community.biz.feedback.PicAdapter) pics.getAdapter()).getFiles().isEmpty());
    }

    /** The device's image store, as MediaStore answers a paged query (an image's own uri: its row); an image opens as its file. */
    public static class Images extends ContentProvider {
        /**
         * Each ROWS entry must hold its values in exactly this column order.
         */
        static final String[] COLUMNS = {"_id", "_data", "bucket_display_name", "bucket_id", "mime_type", "date_added",
                "datetaken", "date_modified", "latitude", "longitude", "_size", "width", "height", "relative_path", "orientation"};
        /**
         * Static so the tests can fill it before Robolectric creates the provider instance.
         */
        public static final List<Object[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            // Uris without an "images" segment get an empty cursor that still has all columns.
            if (!uri.getPathSegments().contains("images")) return c;
            // Missing offset and limit default to 0 and Integer.MAX_VALUE, which returns the whole
            // list. Offset 1 with limit 1 over three rows returns ROWS[1] alone.
            int offset = args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
            int limit = args.getInt(ContentResolver.QUERY_ARG_LIMIT, Integer.MAX_VALUE);
            // An all-digit last segment is an image's _id and selects only that row. Any other
            // segment selects every row in the window.
            String id = uri.getLastPathSegment();
            // Offset counts positions scanned, while limit counts rows added.
            for (int i = offset; i < ROWS.size() && c.getCount() < limit; i++) {
                if (!TextUtils.isDigitsOnly(id) || id.equals(String.valueOf(ROWS.get(i)[0]))) c.addRow(ROWS.get(i));
            }
            return c;
        }

        /**
         * Opens read-only the file named in the row whose _id equals the uri's last segment. Any
         * other uri throws FileNotFoundException.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            for (Object[] row : ROWS) {
                if (uri.getLastPathSegment().equals(String.valueOf(row[0]))) {
                    return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            throw new FileNotFoundException(uri.toString());
        }

        /**
         * The older query form passes an empty Bundle, so it gets offset 0, no limit and no
         * cancellation signal.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return query(uri, p, new Bundle(), null); }
        /**
         * Every uri is reported as a JPEG.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are ignored: insert returns null, and delete and update return 0.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
