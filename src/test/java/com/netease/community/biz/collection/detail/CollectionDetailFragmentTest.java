/*
 * Tests collection pages against a LocalServer that reads and writes a JSON data file. One test
 * opens a collection link. The others build the signed-in user's data with ownData, open their
 * profile's rec tab through ownCollectionsRow, and from its collections row open a collection, the
 * private notes list or the create page. The checks read the data file back to see what the server
 * kept. awaitReload uses the server's log to wait for the reload the app sends after a change, so
 * that no late answer reaches the next test.
 */
package com.netease.community.biz.collection.detail;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.TextView;
import com.netease.newsreader.common.album.app.albumnew.AlbumActivityNew;
import com.netease.newsreader.common.album.app.albumnew.AlbumPickTest;
import com.netease.sdk.editor.img.crop.ClipActivity;
import com.netease.sdk.editor.img.crop.UCropView;
import org.robolectric.shadows.ShadowDialog;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.feed.rec.ProfileRecCollectionsContainer;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import static org.junit.Assert.assertTrue;
import app.res.ResourceIds;
import com.netease.community.modules.publishnew.PublishPostTest;
import android.content.Intent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ViewIds;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A collection's page shows the collection the server holds and the posts collected in it; one's own profile shows
 * one's collections in its rec tab after the private notes cell, which lists one's private posts, and posts added through a collection's add button are kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionDetailFragmentTest {

    /**
     * Server data: user U1 owns collection C1, whose contents hold only P3; P4 is outside it. The
     * top-level seq of 4 equals the highest item seq, and ownData raises it to 5 when it adds P5.
     */
    private static final String DATA = "{\"seq\": 4, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}},"
            + " \"collections\": {\"C1\": {\"collectionId\": \"C1\", \"userId\": \"U1\", \"title\": \"Best cat photos\","
            + " \"introduction\": \"Cats on roofs\", \"cover\": \"\", \"contents\": [\"P3\"], \"seq\": 2}},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"A cat on a red roof\", \"viewpoint\": \"A cat on a red roof\", \"digest\": \"A cat on a red roof\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 3},"
            + " {\"docid\": \"P4\", \"skipID\": \"P4\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"Not collected\", \"viewpoint\": \"Not collected\", \"digest\": \"Not collected\","
            + " \"ptime\": \"2026-12-01 11:00:00\", \"createTime\": 1796122800000, \"seq\": 4}]}";

    @Test
    public void collectionPageShowsTheCollection() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The server loads this file through --data.
        try (FileOutputStream out = new FileOutputStream("target/collection-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        // try-with-resources stops the server when the test ends, even if an assertion fails.
        try (LocalServer server = LocalServer.start("--data", "target/collection-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/collection?id=C1", SingleFragmentActivity.class);
            assertNotNull("the collection's title shows", Ui.awaitText(activity, "Best cat photos"));
            assertNotNull("its post shows", Ui.awaitText(activity, "A cat on a red roof"));
            // A plain find is enough here because the list has already shown P3 by this point.
            assertNull("a post not in it does not", Ui.findText(activity.getWindow().getDecorView(), "Not collected"));
        }
    }

    /** The server's id for the account 13800138000@mobile */
    private static final String ME = "U55c788ab1744";

    @Test
    public void ownProfileShowsItsCollectionsRowAndAddsTwoPostsToOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Each test that calls this rewrites the same file, so no earlier test's writes carry
        // over.
        File data = ownData();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            View row = ownCollectionsRow();
            assertNotNull("with the collection it holds", Ui.findText(row, "Best cat photos"));

            // Child 0 of the row's list is the create cell; the create test taps the same child.
            assertNotNull("and its create cell", Ui.find(row, RecyclerView.class).getChildAt(0));

            // The collection's cell opens its page, whose add button opens the add page with one's posts not in it.
            PublishPostTest.tap(Ui.findText(row, "Best cat photos"));
            // The tap only records the start, so the collection page is built from that intent.
            Activity page = Robolectric.buildActivity(SingleFragmentActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            assertNotNull(Ui.awaitText(page, "A cat on a red roof"));
            // The add button's start is recorded, then popped and built just below.
            page.findViewById(ViewIds.addNoteBtn).performClick();
            Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the add page opens", add);
            Activity adding = Robolectric.buildActivity(SingleFragmentActivity.class, add).setup().get();
            assertNotNull(Ui.awaitText(adding, "Not collected"));
            PublishPostTest.tap(Ui.findText(adding.getWindow().getDecorView(), "Not collected"));
            // Both P4 and P5 are outside C1, so the add page lists both and the test selects both.
            PublishPostTest.tap(Ui.findText(adding.getWindow().getDecorView(), "Sunny window"));
            PublishPostTest.tap(Ui.findText(adding.getWindow().getDecorView(), adding.getString(ResourceIds.biz_collection_add)));
            // Polls the data file: contents held [P3], and adding P4 and P5 makes 1 + 2 = 3
            // entries.
            assertTrue("the server keeps both in the collection", Ui.await(() -> {
                JsonArray kept = JsonParser.parseString(read(data)).getAsJsonObject().getAsJsonObject("collections")
                        .getAsJsonObject("C1").getAsJsonArray("contents");
                return kept.size() == 3 && kept.toString().contains("P4") && kept.toString().contains("P5");
            }));
            // Waits for the collection list to reload after the add request, so that its answer
            // lands before the test ends.
            awaitReload(server, "collection/add-contents", "detail-tab-note-list");
        }
    }

    @Test
    public void ownProfilesPrivateNotesCellListsOnlyThePrivatePosts() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = ownData();
        // One of the user's posts is seen by the user alone
        Files.write(data.toPath(), read(data).replace("\"title\": \"Sunny window\",", "\"title\": \"Sunny window\", \"visibleRange\": 2,")
                .getBytes(StandardCharsets.UTF_8));
        // Only P5 carries visibleRange 2, because its title entry is unique in the data and only
        // it was rewritten.
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // The cell's label carries its count, which is 1 here: only P5 is private.
            PublishPostTest.tap(Ui.findText(ownCollectionsRow(), "私密笔记(1)"));
            Activity list = Robolectric.buildActivity(SingleFragmentActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            assertNotNull("the private post is listed", Ui.awaitText(list, "Sunny window"));
            // P4 is public, so the private list leaves it out.
            assertNull("a public one is not", Ui.findText(list.getWindow().getDecorView(), "Not collected"));
        }
    }

    @Test
    public void ownProfilesCreateCellCreatesACollectionTheServerKeeps() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The album page reads the fake media store only once these storage permissions are
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 100 by 80 JPEG, so the album and the crop page have an image to decode.
        File cover = new File(app.getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Adds one image row to the fake media table. It holds the cover's path and byte length,
        // and 100 and 80 match the bitmap.
        AlbumPickTest.Images.ROWS.add(new Object[]{1, cover.getPath(), "Camera", 7, "image/jpeg", 1001, 1001, 1001, 0, 0,
                cover.length(), 100, 80, "DCIM/Camera/", 0});
        // Registers the fake media provider under the authority "media".
        Robolectric.setupContentProvider(AlbumPickTest.Images.class, "media");
        File data = ownData();
        JsonObject none = JsonParser.parseString(read(data)).getAsJsonObject();
        // With no collections in the data, the row shows only its create cell.
        none.remove("collections"); // the user's first collection
        Files.write(data.toPath(), none.toString().getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // Child 0 is the create cell.
            PublishPostTest.tap(Ui.find(ownCollectionsRow(), RecyclerView.class).getChildAt(0));
            Activity create = Robolectric.buildActivity(SingleFragmentActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // Lets the create page finish its posted setup before it is read.
            Ui.idle(1000);
            View page = create.getWindow().getDecorView();
            // The cover: picked from the album, then cropped
            Ui.tap(Ui.named(page, "scoreObjAddImage", 1));
            Ui.tap(Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    app.getString(ResourceIds.biz_avatar_select_dialog_gallery)));
            // The gallery choice in the dialog starts the album, and that page is built from its
            // intent.
            Activity album = Robolectric.buildActivity(AlbumActivityNew.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // awaitLong gives the album more time, since it loads its list from the provider.
            assertTrue("the album lists the picture", Ui.awaitLong(() -> Ui.named(album.getWindow().getDecorView(), "check_box", 1) != null));
            Ui.tap(Ui.named(album.getWindow().getDecorView(), "check_box", 1));
            Ui.tap(Ui.named(album.getWindow().getDecorView(), "bottom_bar_next", 1));
            Activity clip = Robolectric.buildActivity(ClipActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // Apply must wait until the crop view holds the decoded image.
            assertTrue(Ui.await(() -> ((UCropView) clip.findViewById(ViewIds.crop_view)).getCropImageView().getDrawable() != null));
            Ui.idle(500);
            Ui.tap(Ui.named(clip.getWindow().getDecorView(), "apply_btn", 1));
            // The create page shows the cover once the crop result comes back.
            assertTrue("the cover shows", Ui.await(() -> Ui.named(page, "coverImage", 1) != null));
            ((TextView) Ui.named(page, "createTitle", 1)).setText("Window cats");
            ((TextView) Ui.named(page, "introductionEdit", 1)).setText("Cats by windows");
            Ui.idle(500);
            // The create button is found by its label string.
            Ui.tap(Ui.named(page, app.getString(ResourceIds.app_create), 1));
            // The data holds no collections until the create is kept
            assertTrue("the server keeps the new collection with its uploaded cover", Ui.await(() -> {
                JsonObject kept = JsonParser.parseString(read(data)).getAsJsonObject().getAsJsonObject("collections");
                return kept != null && kept.entrySet().stream()
                        .map(c -> c.getValue().getAsJsonObject()).anyMatch(c -> c.get("title").getAsString().equals("Window cats")
                                && c.get("introduction").getAsString().equals("Cats by windows")
                                && c.get("cover").getAsString().startsWith("http"));
            }));
            // Waits for the reload of the profile's list that follows the create.
            awaitReload(server, "collection/create", "user/feed-list");
        }
    }

    /** The data with the collection, its post and two more posts, all the signed-in user's. */
    private static File ownData() throws java.io.IOException {
        File data = new File("target/collection-create-test.json");
        // Every "U1" becomes ME, so the user, collection and posts are the signed-in user's. The
        // only "]}", at the end of posts, gets P5 appended after it, and the top seq goes from 4
        // to 5 to match.
        Files.write(data.toPath(), DATA.replace("\"U1\"", "\"" + ME + "\"").replace("]}", ", {\"docid\": \"P5\","
                + " \"skipID\": \"P5\", \"skipType\": \"rec\", \"userId\": \"" + ME + "\", \"title\": \"Sunny window\","
                + " \"viewpoint\": \"Sunny window\", \"digest\": \"Sunny window\", \"ptime\": \"2026-12-01 12:00:00\","
                + " \"createTime\": 1796126400000, \"seq\": 5}]}").replace("\"seq\": 4, \"users\"", "\"seq\": 5, \"users\"")
                .getBytes(StandardCharsets.UTF_8));
        return data;
    }

    /** Signs the user in and opens their profile's rec tab: its collections row. */
    private static View ownCollectionsRow() throws InterruptedException {
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        ProfileData me = new ProfileData();
        // The profile's userId must equal ME for the profile page to count as one's own and to
        // match the data's owner.
        me.setUserId(ME);
        ProfileManager.INSTANCE.update(me);
        AccountManager.INSTANCE.updateLoginState(true);
        Activity profile = Ui.open("ntescommunity://nc/profile", SingleFragmentActivity.class);
        // The rec tab (its title carries its count)
        PublishPostTest.tap(Ui.awaitText(profile, profile.getString(ResourceIds.biz_fav_tab_rec, "").trim()));
        // The collections row appears after the rec tab loads, so its presence is polled.
        assertTrue("one's own page shows the collections row", Ui.await(() ->
                Ui.find(profile.getWindow().getDecorView(), ProfileRecCollectionsContainer.class) != null));
        return Ui.find(profile.getWindow().getDecorView(), ProfileRecCollectionsContainer.class);
    }

    /**
     * Waits until the server has answered the reload that the app sends once it has the answer to the request (the
     * profile's list after a create, the collection's after an add), then lets that answer reach the page: an answer
     * that reaches the app after the test, or fails there once the server is gone, fails the next test as it starts.
     */
    private static void awaitReload(LocalServer server, String request, String reload) throws InterruptedException {
        // The log file is named by the server's port, so each server start reads its own log.
        File log = new File("target/server-" + server.port + ".log");
        // split on the request keeps what follows its first match. If the reload appears there, it
        // came after the request: a log of "collection/create … user/feed-list" gives [1] = " …
        // user/feed-list".
        assertTrue("the page reloads", Ui.await(() -> read(log).contains(request) && read(log).split(request)[1].contains(reload)));
        // The sleep lets the answer arrive in real time, then the idle delivers it to the page on
        // the main looper.
        Thread.sleep(1000);
        Ui.idle(1000);
    }

    /**
     * Wraps the IOException as unchecked so that the read can run inside await lambdas.
     */
    private static String read(File data) {
        try {
            return new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
