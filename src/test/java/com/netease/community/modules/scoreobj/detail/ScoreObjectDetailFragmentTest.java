/*
 * Opens the score object page through its deep link against a LocalServer fed from a JSON file
 * under target/, and checks what the page shows. The first test reads the object and its score,
 * then an unknown id that brings up the error state. The second test logs in an account, scores
 * the object with a comment and a picture picked through the album activity, and then changes the
 * score. It reads the server's data file back to see what was kept. Both tests keep the server
 * open around every page they open, so each page load reaches it.
 */
package com.netease.community.modules.scoreobj.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.album.app.albumnew.AlbumActivityNew;
import com.netease.newsreader.common.album.app.albumnew.AlbumPickTest;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A score object's page shows the object the server holds, with its score; for one it does not hold, its error state. */
@RunWith(RobolectricTestRunner.class)
public class ScoreObjectDetailFragmentTest {

    /**
     * Object S1 carries the 8.5 score, which the first test looks for as text; the server knows no
     * other object.
     */
    private static final String DATA = "{\"seq\": 1, \"scoreObjs\": {\"S1\": {\"scoreObjId\": \"S1\", \"scoreObjName\": \"Red roof\","
            + " \"scoreObjDesc\": \"A warm roof\", \"scoreValue\": 8.5, \"scoreCount\": 4,"
            + " \"scoreInfo\": {\"scoreValue\": 8.5, \"scoreCount\": 4}}}}";

    @Test
    public void scoreObjectPageShowsTheObject() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/score-obj-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        // The server is closed when the try block ends, after both pages have loaded their data.
        try (LocalServer server = LocalServer.start("--data", "target/score-obj-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/scoreObj?id=S1", SingleFragmentActivity.class);
            assertNotNull("the object's name shows", Ui.awaitText(activity, "Red roof"));
            assertNotNull("and its score", Ui.findText(activity.getWindow().getDecorView(), "8.5"));

            // An object the server does not hold: the page shows its error state.
            Activity missing = Ui.open("ntescommunity://nc/scoreObj?id=NOPE9", SingleFragmentActivity.class);
            assertNotNull("the error state shows", Ui.awaitText(missing, missing.getString(ResourceIds.news_base_empty_error_net_title2)));
        }
    }

    /** A score with a comment and a picture picked in the album is kept and shown; the score is then changed from the panel. */
    @Test
    public void scoreWithACommentAndAPictureIsKeptThenChanged() throws Exception {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 40 by 30 PNG is written to the cache dir, giving the album a real file to list and
        // return.
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "roof.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row carries the picture's path and its byte length, so the album's list is built
        // from the file that was just written.
        AlbumPickTest.Images.ROWS.add(new Object[]{1, pic.getPath(), "Camera", 7, "image/png", 1001, 1001, 1001, 0, 0,
                pic.length(), 40, 30, "DCIM/Camera/", 0});
        // The provider is registered under the "media" authority, so the album's media queries
        // reach AlbumPickTest.Images and its rows.
        Robolectric.setupContentProvider(AlbumPickTest.Images.class, "media");
        String file = "target/score-obj-comment-data.json";
        // This object carries a replyId and no score, so the score shown later comes only from
        // what the test submits.
        Files.write(Paths.get(file), ("{\"seq\": 1, \"scoreObjs\": {\"S1\": {\"scoreObjId\": \"S1\", \"scoreObjName\": \"Red roof\","
                + " \"replyId\": \"RS1\"}}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", file)) {
            // The account is stored and marked as logged in before the page opens, so the page
            // opens as that account.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "", "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity page = Ui.open("ntescommunity://nc/scoreObj?id=S1", SingleFragmentActivity.class);
            View decor = page.getWindow().getDecorView();
            assertNotNull(Ui.awaitText(page, "Red roof"));
            // The tap on the control named "8" opens the score panel as a dialog; the later checks
            // expect this score as 8.0.
            Ui.tap(Ui.named(decor, "8", 1));
            Ui.idle(2000);
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) panel.findViewById(ViewIds.publishContentEdit)).setText("Warm and bright");
            Ui.tap(Ui.named(panel, "keyboardPic", 1));
            // The panel's picture button starts the album through the application, so the intent
            // is taken from the application's shadow and built by hand.
            Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(AlbumActivityNew.class.getName().equals(albumIntent.getComponent().getClassName()));
            Activity album = Robolectric.buildActivity(AlbumActivityNew.class, albumIntent).setup().get();
            // The album loads its list in the background, so the test waits until the list has at
            // least one row before it picks one.
            assertTrue(Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                    && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() >= 1));
            ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildAt(0).findViewById(ViewIds.check_box).performClick();
            Ui.idle(500);
            // One picked picture is enough to leave the album
            album.findViewById(ViewIds.bottom_bar_next).performClick();
            Ui.idle(1000);
            assertTrue("the album closes", album.isFinishing());
            // Finishing the panel sends the score, the comment and the picture; the server writes
            // them into the same file, which kept reads.
            Ui.tap(Ui.named(panel, "finishBtn", 1));
            assertTrue("the comment keeps its picture", Ui.await(() -> kept(file).contains("imageInfo")));
            // This check runs right after the await, so by then the file already holds the
            // submitted entry along with its score.
            assertTrue("and the score", kept(file).contains("\"U55c788ab1744\": 8.0"));
            assertNotNull("the page shows it", Ui.awaitText(page, "8.0"));

            // The score changed from the panel that one's score opens
            String scored = page.getString(ResourceIds.biz_scored_x);
            // Once one's own score is kept, the page shows a control whose text is the
            // biz_scored_x string; the test waits for it before tapping.
            assertTrue("one's score shows", Ui.await(() -> Ui.named(decor, scored, 1) != null));
            Ui.tap(Ui.named(decor, scored, 1));
            Ui.idle(2000);
            View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Ui.tap(Ui.named(again, "4", 1));
            Ui.tap(Ui.named(again, "finishBtn", 1));
            // A second await is needed because the change goes through the server again; the key
            // is the same and the value goes from 8.0 to 4.0.
            assertTrue("the server keeps the new score", Ui.await(() -> kept(file).contains("\"U55c788ab1744\": 4.0")));
            assertNotNull("the page shows it", Ui.awaitText(page, "4.0"));
        }
    }

    /**
     * Reads the server's data file as UTF-8. On a read error it returns an empty string, so
     * contains is false and a surrounding Ui.await keeps polling rather than throwing.
     */
    private static String kept(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
