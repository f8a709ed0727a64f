/*
 * Runs the school check end to end against a local server seeded with one college. It signs in,
 * waits for the profile id, finds VerifyEduFragment among the check page's nested fragments,
 * searches for and picks the college, then adds a card photo through the bottom sheet and the
 * album page, whose photo list comes from the Photos provider registered for the media authority.
 * Finally it waits for the upload and the submit to show in the data file and for the under-review
 * text. openSchoolTab, clickable and saved are package-visible so VerifyAddSchoolFragmentTest
 * reuses them.
 */
package com.netease.community.verify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.album.app.albumnew.AlbumActivityNew;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school check: a student finds the school, picks a photo of the student card from the album and submits; the server keeps both. */
@RunWith(RobolectricTestRunner.class)
public class VerifyEduFragmentTest {

    /** Signs the seeded user in and opens the school tab of the check. */
    static View openSchoolTab() throws InterruptedException {
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        // getProfile asks for the profile; the next line polls until it carries a non-empty user
        // id before the page opens.
        AccountBizUtils.INSTANCE.getProfile();
        assertTrue(Ui.await(() -> !ProfileManager.INSTANCE.getProfile().getUserId().isEmpty()));
        FragmentActivity page = (FragmentActivity) Ui.open("ntescommunity://nc/workEduAuth?tab=edu", SingleFragmentActivity.class);
        View school = null;
        // The tab is nested: the activity holds host fragments whose child managers hold the tabs,
        // so both levels are scanned, and the last VerifyEduFragment found is kept.
        for (Fragment host : page.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof VerifyEduFragment) school = f.getView();
            }
        }
        assertNotNull("the school tab", school);
        return school;
    }

    /**
     * Climbs parents until a clickable view; if none up to the root is clickable, the climb ends
     * in an exception instead of returning.
     */
    static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /**
     * Reads the server's data file as text; any read error gives an empty string, so polling
     * callers simply try again.
     */
    static String saved(File data) {
        try {
            return new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        } catch (Exception notYet) {
            return "";
        }
    }

    @Test
    public void schoolAndCardAreSubmitted() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Granted before the album opens, so its photo query runs with them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(card)) {
            // Writes a real 40 by 30 JPEG, so the picked photo can be opened and uploaded as an
            // actual image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // One row in COLUMNS order: id 1, the file path as _data, bucket name, bucket id 7, MIME
        // type, three timestamps of 1001, zero latitude and longitude, the file's byte size, width
        // 40 and height 30 matching the bitmap, the relative path and orientation 0.
        Photos.card = new Object[]{1, card.getPath(), "Camera", 7, "image/jpeg", 1001, 1001, 1001, 0, 0,
                card.length(), 40, 30, "DCIM/Camera/", 0};
        // Registers Photos for the media authority, so queries and file opens on media URIs reach
        // it.
        Robolectric.setupContentProvider(Photos.class, "media");

        File data = new File("target/verify-edu-test.json");
        // One college with code u7, which the final check looks for.
        Files.write(data.toPath(), "{\"colleges\": [{\"collegeName\": \"Hill University\", \"collegeCode\": \"u7\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            View school = openSchoolTab();
            // The tab view's context is the hosting activity, used below to read strings.
            Activity page = (Activity) school.getContext();

            // As in the other checks, the mask is clicked before the edit field takes text.
            school.findViewById(ViewIds.edit_view_mask).performClick();
            ((EditText) school.findViewById(ViewIds.edit_view)).setText("Hill");
            assertTrue("the server's school is listed",
                    Ui.await(() -> Ui.findText(school.findViewById(ViewIds.search_list), "Hill University") != null));
            clickable(Ui.findText(school.findViewById(ViewIds.search_list), "Hill University")).performClick();
            Ui.idle(500);
            // After the pick, the mask field shows the chosen name.
            assertEquals("Hill University", ((EditText) school.findViewById(ViewIds.edit_view_mask)).getText().toString());

            // The photo slot offers camera or album; the album opens, one photo is ticked and taken.
            school.findViewById(ViewIds.upload_bg_container).performClick();
            Ui.idle(500);
            // The sheet shown by the photo slot is the latest dialog.
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The gallery entry is matched by its resource string read from the page, so it
            // matches whatever text the app shows.
            clickable(Ui.findText(sheet, page.getString(ResourceIds.biz_avatar_select_dialog_gallery))).performClick();
            Ui.idle(500);
            // The album is only recorded as started, so its intent is checked to be
            // AlbumActivityNew and then built.
            Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AlbumActivityNew.class.getName(), albumIntent.getComponent().getClassName());
            Activity album = Robolectric.buildActivity(AlbumActivityNew.class, albumIntent).setup().get();
            // awaitLong because the list view and its first row may appear only after the photos
            // load.
            assertTrue(Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                    && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() > 0));
            RecyclerView list = album.findViewById(ViewIds.album_list);
            // Ticks the first and only row, the card served by Photos.
            list.getChildAt(0).findViewById(ViewIds.check_box).performClick();
            Ui.idle(500);
            album.findViewById(ViewIds.bottom_bar_next).performClick();
            Ui.idle(500);
            // The album finishing after next means the single pick was accepted.
            assertTrue("one photo completes the pick", album.isFinishing());
            assertTrue("the photo shows", school.findViewById(ViewIds.upload_pic).isShown());
            // The upload counts as done once the data file mentions THFileTransfer.
            assertTrue("the photo is uploaded", Ui.awaitLong(() -> saved(data).contains("THFileTransfer")));

            View submit = school.findViewById(ViewIds.submit);
            assertTrue("submit is enabled", submit.isEnabled());
            submit.performClick();
            // Both the college code u7 and a documents entry must be in the file: the school and
            // the card.
            assertTrue("the server keeps the school and the card",
                    Ui.awaitLong(() -> saved(data).contains("\"collegeCode\": \"u7\"") && saved(data).contains("documents")));
            // The under-review label is matched in the app's own wording.
            assertTrue("the check shows as under review", Ui.await(() -> Ui.findText(school, "在校生审核中") != null));
        }
    }

    /** The device's image store with the one photo (the columns the album reads), as MediaStore answers; the photo opens as its file. */
    public static class Photos extends ContentProvider {
        /**
         * Column names as MediaStore uses them; card must hold one value per column, in this
         * order, 15 in all.
         */
        static final String[] COLUMNS = {"_id", "_data", "bucket_display_name", "bucket_id", "mime_type", "date_added",
                "datetaken", "date_modified", "latitude", "longitude", "_size", "width", "height", "relative_path", "orientation"};
        /**
         * Set by the test before the provider is registered; index 1 holds the file path that
         * openFile opens.
         */
        static Object[] card;

        @Override public boolean onCreate() { return true; }

        /**
         * Returns the card row only for image URIs on the first page (offset 0 or absent), so the
         * album sees one photo and any later page is empty; other URIs get an empty cursor with
         * the same columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            if (uri.getPathSegments().contains("images") && args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) == 0) c.addRow(card);
            return c;
        }

        /**
         * The older query form carries no offset, so an empty Bundle makes it answer as the first
         * page.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return query(uri, p, new Bundle(), null); }
        /**
         * Every URI reports as JPEG.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Inserts, deletes and updates are accepted and do nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        /**
         * Any URI opens the card file read-only, whatever mode was asked.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File((String) card[1]), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
