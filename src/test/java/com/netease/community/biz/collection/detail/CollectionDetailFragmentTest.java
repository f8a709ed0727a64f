package com.netease.community.biz.collection.detail;

import android.app.Activity;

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
import com.google.gson.JsonParser;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A collection's page shows the collection the server holds and the posts collected in it; one's own profile shows
 * one's collections in its rec tab, and posts added through a collection's add button are kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionDetailFragmentTest {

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
        try (FileOutputStream out = new FileOutputStream("target/collection-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/collection-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/collection?id=C1", SingleFragmentActivity.class);
            assertNotNull("the collection's title shows", Ui.awaitText(activity, "Best cat photos"));
            assertNotNull("its post shows", Ui.awaitText(activity, "A cat on a red roof"));
            assertNull("a post not in it does not", Ui.findText(activity.getWindow().getDecorView(), "Not collected"));
        }
    }

    /** The server's id for the account 13800138000@mobile */
    private static final String ME = "U55c788ab1744";

    @Test
    public void ownProfileShowsItsCollectionsRowAndAddsTwoPostsToOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/collection-create-test.json");
        Files.write(data.toPath(), DATA.replace("\"U1\"", "\"" + ME + "\"").replace("]}", ", {\"docid\": \"P5\","
                + " \"skipID\": \"P5\", \"skipType\": \"rec\", \"userId\": \"" + ME + "\", \"title\": \"Sunny window\","
                + " \"viewpoint\": \"Sunny window\", \"digest\": \"Sunny window\", \"ptime\": \"2026-12-01 12:00:00\","
                + " \"createTime\": 1796126400000, \"seq\": 5}]}").replace("\"seq\": 4, \"users\"", "\"seq\": 5, \"users\"")
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            ProfileData me = new ProfileData();
            me.setUserId(ME);
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);
            Activity profile = Ui.open("ntescommunity://nc/profile", SingleFragmentActivity.class);
            // The rec tab (its title carries its count)
            PublishPostTest.tap(Ui.awaitText(profile, profile.getString(ResourceIds.biz_fav_tab_rec, "").trim()));
            assertTrue("one's own page shows the collections row", Ui.await(() ->
                    Ui.find(profile.getWindow().getDecorView(), ProfileRecCollectionsContainer.class) != null));
            View row = Ui.find(profile.getWindow().getDecorView(), ProfileRecCollectionsContainer.class);
            assertNotNull("with the collection it holds", Ui.findText(row, "Best cat photos"));

            assertNotNull("and its create cell", Ui.find(row, RecyclerView.class).getChildAt(0));

            // The collection's cell opens its page, whose add button opens the add page with one's posts not in it.
            PublishPostTest.tap(Ui.findText(row, "Best cat photos"));
            Activity page = Robolectric.buildActivity(SingleFragmentActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            assertNotNull(Ui.awaitText(page, "A cat on a red roof"));
            page.findViewById(ViewIds.addNoteBtn).performClick();
            Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the add page opens", add);
            Activity adding = Robolectric.buildActivity(SingleFragmentActivity.class, add).setup().get();
            assertNotNull(Ui.awaitText(adding, "Not collected"));
            PublishPostTest.tap(Ui.findText(adding.getWindow().getDecorView(), "Not collected"));
            PublishPostTest.tap(Ui.findText(adding.getWindow().getDecorView(), "Sunny window"));
            PublishPostTest.tap(Ui.findText(adding.getWindow().getDecorView(), adding.getString(ResourceIds.biz_collection_add)));
            assertTrue("the server keeps both in the collection", Ui.await(() -> {
                JsonArray kept = JsonParser.parseString(read(data)).getAsJsonObject().getAsJsonObject("collections")
                        .getAsJsonObject("C1").getAsJsonArray("contents");
                return kept.size() == 3 && kept.toString().contains("P4") && kept.toString().contains("P5");
            }));
        }
    }

    private static String read(File data) {
        try {
            return new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
