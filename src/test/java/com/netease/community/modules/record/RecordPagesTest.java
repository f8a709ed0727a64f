/*
 * Runs the record pages against a local server. The server's data file is rewritten before each
 * test with one user and one record, R1, and the tests read it back to see what the server kept.
 * start writes that file, starts the server and signs in the matching account; records parses the
 * file's record list; next builds whatever the host started. One test opens R1's detail and
 * deletes it through its more menu. The other tries to publish without pictures, then picks three
 * in the album, deletes one on the edit page and publishes the rest.
 */
package com.netease.community.modules.record;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.modules.record.detail.RecordDetailFragment;
import com.netease.community.modules.record.edit.RecordPublishEditFragment;
import com.netease.newsreader.common.album.app.albumnew.AlbumActivityNew;
import com.netease.newsreader.common.album.app.albumnew.AlbumPickTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's records against the local server: a record's detail opens and its more menu deletes it; a record is
 * made on the edit page from pictures picked in the album (a picture's tap previews it, its delete icon removes it) and
 * published, and without a picture the page refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPagesTest {

    /**
     * Both tests share this fixed path; start overwrites it each time, so neither test sees the
     * other's changes.
     */
    private static final File DATA = new File("target/record-pages-test-server.json");

    private static LocalServer start() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The user's account matches the one signed in below, so R1 is the signed-in user's own
        // record.
        Files.write(DATA.toPath(), ("{\"users\": {\"U55c788ab1744\": {\"userId\": \"U55c788ab1744\", \"nick\": \"Keeper\","
                + " \"account\": \"13800138000@mobile\"}}, \"records\": [{\"docid\": \"R1\", \"userId\": \"U55c788ab1744\","
                + " \"content\": \"Sunrise at the pier\", \"ptime\": 1796119200000, \"captureTime\": 1796119200000,"
                + " \"visibleRangeInfo\": {\"visibleRange\": 1}, \"images\": [{\"url\": \"http://m.community.example/f/paper\","
                + " \"width\": 40, \"height\": 30}]}]}").getBytes(StandardCharsets.UTF_8));
        // The caller owns the returned server and closes it with try-with-resources.
        LocalServer server = LocalServer.start("--data", DATA.getPath());
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        return server;
    }

    private static JSONArray records() throws Exception {
        // The file is read again on every call, so polls see the server's latest writes.
        return new JSONObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getJSONArray("records");
    }

    /** The activity the host started last, set up. */
    private static Activity next(Activity host) throws Exception {
        Intent next = shadowOf(host).getNextStartedActivity();
        // Class.forName loads the started component, and asSubclass fails at once if it is not an
        // Activity.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void detailOpensAndItsMoreMenuDeletesTheRecord() throws Exception {
        try (LocalServer server = start()) {
            Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            RecordDetailFragment.Companion.open(host, "R1");
            Activity detail = next(host);
            assertNotNull("the detail shows the record", Ui.awaitText(detail, "Sunrise at the pier"));
            // A finger's tap on the more button is not taken under Robolectric here (the start's tap:btn_more is): it is clicked
            detail.findViewById(ViewIds.btn_more).performClick();
            Ui.idle(500);
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue("the more menu offers delete", Ui.await(() -> Ui.findText(menu.getWindow().getDecorView(), "删除") != null));
            Ui.tap(Ui.findText(menu.getWindow().getDecorView(), "删除"));
            Dialog confirm = ShadowDialog.getLatestDialog();
            // The confirm dialog's button carries the app's biz_menu_delete text.
            assertTrue(Ui.await(() -> Ui.findText(confirm.getWindow().getDecorView(), detail.getString(app.R.string.biz_menu_delete)) != null));
            Ui.tap(Ui.findText(confirm.getWindow().getDecorView(), detail.getString(app.R.string.biz_menu_delete)));
            assertTrue("deleted, the detail closes", Ui.await(detail::isFinishing));
            // Zero records are left, because R1 was the only one.
            assertEquals("the server keeps the delete", 0, records().length());
        }
    }

    @Test
    public void recordIsPublishedFromTheEditPageOnlyWithPictures() throws Exception {
        try (LocalServer server = start()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
            dir.mkdirs();
            AlbumPickTest.Images.ROWS.clear();
            // Counting down from 3 adds rows for p3, p2 and p1 in that order, with ids 3, 2 and 1.
            for (int i = 3; i >= 1; i--) {
                File f = new File(dir, "p" + i + ".jpg");
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                    android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                }
                // The size column holds the real file length, and the 40 and 30 match the bitmap's
                // size.
                AlbumPickTest.Images.ROWS.add(new Object[]{i, f.getPath(), "Camera", 7, "image/jpeg", 1000 + i, 1000 + i, 1000 + i, 0, 0, f.length(), 40, 30, "DCIM/Camera/", 0});
            }
            Robolectric.setupContentProvider(AlbumPickTest.Images.class, "media");

            Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            RecordPublishEditFragment.Launcher.launchBlank(host, null);
            Activity page = next(host);
            Ui.idle(1000);
            // The first EditText in the page is taken as the caption field.
            EditText caption = Ui.find(page.getWindow().getDecorView(), EditText.class);
            caption.setText("Morning swim");
            Ui.tap(Ui.findText(page.getWindow().getDecorView(), page.getString(app.R.string.biz_record_publish)));
            assertFalse("no picture: publish is disabled and the page stays", page.isFinishing());
            // Still 1: only the seeded R1 is there.
            assertEquals("nothing is published", 1, records().length());

            RecyclerView media = Ui.find(page.getWindow().getDecorView(), RecyclerView.class);
            // Child 0 of the media list, which has no picture yet, is tapped, and the album is
            // expected as the next started activity.
            Ui.tap(media.getChildAt(0));
            Activity album = Robolectric.buildActivity(AlbumActivityNew.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            assertTrue(Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                    && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() >= 3));
            RecyclerView list = album.findViewById(ViewIds.album_list);
            // The record album's next needs three picked (its minCount)
            for (int i = 0; i < 3; i++) {
                // Each pick gets its own idle before the next row is checked.
                list.getChildAt(i).findViewById(ViewIds.check_box).performClick();
                Ui.idle(300);
            }
            album.findViewById(ViewIds.bottom_bar_next).performClick();
            // Three pictures picked meets the album's count, so its next button is expected to
            // close it.
            assertTrue("the album closes", Ui.await(album::isFinishing));
            // A picture's tap opens its preview and keeps it; its corner's delete icon removes it. The page's window takes
            // no new layout pass here (it reads GONE under Robolectric): the list is laid out in place, from its top
            assertTrue(Ui.await(() -> media.getAdapter().getItemCount() == 4));
            // Scrolling to position 0 puts the first picture at the top before the manual layout
            // below.
            media.scrollToPosition(0);
            // The list is measured exactly at its current size and laid out at its current bounds,
            // so its children get positions without a window pass.
            media.measure(View.MeasureSpec.makeMeasureSpec(media.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(media.getHeight(), View.MeasureSpec.EXACTLY));
            media.layout(media.getLeft(), media.getTop(), media.getRight(), media.getBottom());
            // The first ivMedia found is the first picture's thumbnail.
            Ui.tap(media.findViewById(ViewIds.ivMedia));
            assertNotNull("the picture's preview opens", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Still 4 items: opening the preview keeps the picture.
            assertEquals(4, media.getAdapter().getItemCount());
            // As the detail's more button, the 16dp delete icon is clicked (the start's tap:ivDelete takes a finger)
            media.findViewById(ViewIds.ivDelete).performClick();
            // Deleting one leaves 3 items, two of them pictures, which is what the publish below
            // should send.
            assertTrue("the delete icon removes the picture", Ui.await(() -> media.getAdapter().getItemCount() == 3));

            Ui.tap(Ui.findText(page.getWindow().getDecorView(), page.getString(app.R.string.biz_record_publish)));
            // The page is expected to close once the publish is queued, before the server shows
            // the record.
            assertTrue("queued, the page closes", Ui.await(page::isFinishing));
            // The new record is expected at index 0, ahead of R1. The check is retried until its
            // content and two images appear, and any JSON error just counts as not ready.
            assertTrue("the server keeps the new record with its pictures", Ui.await(() -> {
                try {
                    JSONObject made = records().getJSONObject(0);
                    return "Morning swim".equals(made.optString("content")) && made.getJSONArray("images").length() == 2;
                } catch (Exception e) {
                    return false;
                }
            }));
        }
    }
}
