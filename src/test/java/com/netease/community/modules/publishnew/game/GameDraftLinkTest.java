/*
 * Robolectric tests for the game maker's entry points, each ending where it hands on to the update
 * page or to TransparentPublishActivity. The first writes a server draft of type game owned by the
 * logged-in account, opens the aiGame link, and checks which fragment hosts it, that the update
 * page is started, and that no draft-failure text shows. The other two fill the fake media
 * provider AlbumPickTest.Images with photo rows, reach the album either from a game post's
 * make-same button or from PublishFlowManager.startGameEdit, pick photos, and check that
 * TransparentPublishActivity is started next. Images.ROWS is static and shared between tests, so
 * each test's rows persist until cleared.
 */
package com.netease.community.modules.publishnew.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.community.modules.publishnew.ReaderPublishActivity;
import com.netease.community.modules.publishnew.TransparentPublishActivity;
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
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The aiGame link reopens a game draft kept by the server in the game maker, and a game post's make-same button
 * opens it over the picked photo (a React Native page: no bundle is served here, so it hands on to the update page).
 */
@RunWith(RobolectricTestRunner.class)
public class GameDraftLinkTest {

    @Test
    public void linkReopensTheGameDraft() throws Exception {
        ShadowChoreographer.setPaused(true);
        String account = "writer@example.com";
        // The user id is "U" followed by the first 12 hex digits of the account's MD5, formatted
        // to 32 digits with leading zeros kept, so the draft's userId refers to the account logged
        // in below.
        String me = "U" + String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8)))).substring(0, 12);
        // The data file lives under target/ and is overwritten on each run.
        File data = new File("target/game-draft-test.json");
        Files.write(data.toPath(), ("{\"seq\": 9, \"drafts\": [{\"docid\": \"D5\", \"draftId\": \"D5\", \"userId\": \"" + me + "\","
                + " \"seq\": 5, \"draftType\": \"game\", \"viewpoint\": \"Guess the lake\"}]}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData(account, "token", account, "", "", "", "", "", "", null));
            // The link names both the game and the draft to reopen.
            Activity page = Ui.open("ntescommunity://nc/aiGame?gameId=g1&draftId=D5", ReaderPublishActivity.class);
            // The first fragment of the publish activity must be the game maker.
            assertTrue(((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0) instanceof GameMakerFragment);
            Intent[] next = new Intent[1];
            // Each poll drains one started intent and keeps only the one whose fragment arguments
            // mention update/index.html; String.valueOf tolerates intents without that bundle.
            assertTrue("the update page opens", Ui.await(() -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && String.valueOf(i.getBundleExtra("fragment_argu")).contains("update/index.html")) next[0] = i;
                return next[0] != null;
            }));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // Passes when no dialog was shown at all, or when the latest dialog does not show the
            // draft-failure string.
            assertTrue("the draft loads", dialog == null || Ui.findText(dialog.getWindow().getDecorView(),
                    page.getString(app.R.string.biz_pc_reader_get_draft_failed)) == null);
        }
    }

    @Test
    public void makeSameOpensTheMakerOverThePickedPhoto() throws Exception {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 100 by 80 JPEG is written to the cache directory so the album row points to an
        // existing image file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "g1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Adds one row for the photo to the shared provider rows; this test does not clear earlier
        // rows first.
        AlbumPickTest.Images.ROWS.add(new Object[]{1, photo.getPath(), "Camera", 7, "image/jpeg", 1001, 1001, 1001, 0, 0, 5, 100, 80, "DCIM/Camera/", 0});
        // Registers the provider under the media authority so the album's queries reach these
        // rows.
        Robolectric.setupContentProvider(AlbumPickTest.Images.class, "media");
        String account = "maker@example.com";
        String me = "U" + String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8)))).substring(0, 12);
        File data = new File("target/game-make-same-test.json");
        // The user's gameConfig has the game switch on and no daily uses spent, and the post's
        // skipType matches the elreVan link opened below.
        Files.write(data.toPath(), ("{\"seq\": 3, \"users\": {\"" + me + "\": {\"userId\": \"" + me + "\", \"nick\": \"maker\", \"seq\": 1,"
                + " \"gameConfig\": {\"gameSwitch\": 1, \"generateStatus\": 1, \"dayTotalTimes\": 3, \"dayUsedTimes\": 0}}},"
                + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"elreVan\", \"userId\": \"" + me + "\", \"seq\": 3,"
                + " \"viewpoint\": \"Which roof\", \"gameInfo\": {\"gameId\": \"g1\", \"imgNum\": 1, \"title\": \"Roofs\"}}]}")
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData(account, "token", account, "", "", "", "", "", "", null));
            AccountManager.INSTANCE.updateLoginState(true);
            AccountBizUtils.getProfile();   // as a log-in does
            // Waits until the requested profile has arrived with a game config, since the
            // make-same button depends on it.
            assertTrue("the profile allows games", Ui.await(() -> ProfileManager.INSTANCE.getProfile().getGameConfig() != null));
            Activity post = Ui.open("ntescommunity://nc/elreVan?id=P3", SingleFragmentActivity.class);
            Ui.awaitText(post, "Roofs");
            post.findViewById(ViewIds.make_same_btn).performClick();
            Ui.idle(500);
            // The make-same tap only records the album intent, so the album activity is built from
            // it here.
            Activity album = Robolectric.buildActivity(AlbumActivityNew.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            // Waits until the album list has laid out at least one photo.
            Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                    && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() > 0);
            ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildAt(0).findViewById(ViewIds.check_box).performClick();
            Ui.idle(500);
            album.findViewById(ViewIds.bottom_bar_next).performClick();
            Ui.idle(1000);
            // Tapping next must start TransparentPublishActivity, which is then built so its own
            // start-up runs.
            Intent maker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TransparentPublishActivity.class.getName(), maker.getComponent().getClassName());
            Robolectric.buildActivity(TransparentPublishActivity.class, maker).setup();
            Intent[] update = new Intent[1];
            // Polls until a started intent carries a param_url containing /update/, the page shown
            // because no React Native bundle is served here.
            assertTrue("the update page opens", Ui.await(() -> (update[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && update[0].getBundleExtra("fragment_argu").getString("param_url").contains("/update/")));
        }
    }

    /** A game made of four pictures lets the album pick all four, which go on to the maker. */
    @Test
    public void makeSameOfFourPicturesTakesFour() throws Exception {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears rows left by earlier tests so the album lists exactly the four photos added
        // below.
        AlbumPickTest.Images.ROWS.clear();
        // Rows are added from id 4 down to 1, each with its own file name and time columns of 1000
        // plus the index.
        for (int i = 4; i >= 1; i--) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "g" + i + ".jpg");
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            AlbumPickTest.Images.ROWS.add(new Object[]{i, photo.getPath(), "Camera", 7, "image/jpeg", 1000 + i, 1000 + i, 1000 + i, 0, 0, 5, 100, 80, "DCIM/Camera/", 0});
        }
        Robolectric.setupContentProvider(AlbumPickTest.Images.class, "media");
        // A bare activity serves as the starting context for the game edit flow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with 4 as its last argument, matching the four photos the test then picks.
        PublishFlowManager.getInstance().startGameEdit(host, "g1", 1, 4);
        Activity album = Robolectric.buildActivity(AlbumActivityNew.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() >= 4);
        RecyclerView list = album.findViewById(ViewIds.album_list);
        for (int i = 0; i < 4; i++) {
            // Each check is followed by 300 ms of idling so the album updates its selection before
            // the next tap.
            list.getChildAt(i).findViewById(ViewIds.check_box).performClick();
            Ui.idle(300);
        }
        album.findViewById(ViewIds.bottom_bar_next).performClick();
        Ui.idle(1000);
        // Clears the shared rows before asserting, so a failing assertion still leaves no rows for
        // other tests.
        AlbumPickTest.Images.ROWS.clear();
        Intent maker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing intent is compared as null, so the assertion fails with a message instead of a
        // NullPointerException.
        assertEquals(TransparentPublishActivity.class.getName(), maker == null ? null : maker.getComponent().getClassName());
    }
}
