/*
 * Robolectric tests and shared helpers for the publish page, run against a LocalServer whose JSON
 * data file is read back to see what was published. openWithPhotoAndText signs in, writes a small
 * JPEG, builds the publish intent from it and types the text. publishWith wraps that in a server
 * start, a caller's Pick step, the publish click and a wait for exactly one stored post.
 * openMoreTools, dragInto and openPreview drive the page as a finger would. classOf turns a
 * recorded intent into an activity class, so tests can build each started page themselves.
 */
package com.netease.community.modules.publishnew;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.home.MainActivity;
import com.netease.newsreader.common.album.AlbumFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A signed-in user publishes a photo (handed on as the album does) with text: it is uploaded, published and shows in the home feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    /**
     * Typed by openWithPhotoAndText and looked for in the home feed after publishing.
     */
    private static final String TEXT = "Morning walk by the lake";

    /** Signs a user in, hands the publish page a picked photo as the album does, and types the text. */
    static Activity openWithPhotoAndText() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Stores an account and then marks the login state true, so the page opens as a signed-in
        // user's.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 30 JPEG at quality 90; the width and height set on the picked
            // file below match these numbers.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile picked = new AlbumFile();
        picked.setMediaType(1);
        picked.setMediaPath(photo.getPath());
        picked.setMediaUri(Uri.fromFile(photo));
        picked.setWidth(40);
        picked.setHeight(30);
        Intent intent = PublishFlowManager.getInstance().createPublishIntent(app, Collections.singletonList(picked));
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        Activity page = Robolectric.buildActivity(ReaderPublishFragmentActivity.class, intent).setup().get();
        Ui.idle(1000);
        ((EditText) page.findViewById(ViewIds.publishContentEdit)).setText(TEXT);
        return page;
    }

    @Test
    public void photoWithTextIsPublishedAndShowsInTheHomeFeed() throws Exception {
        // Started with no data file, unlike the other tests, since the result is checked through
        // the home feed.
        try (LocalServer server = LocalServer.start()) {
            Activity page = openWithPhotoAndText();
            page.findViewById(ViewIds.biz_publish_btn).performClick();
            assertTrue("the publish page closes", Ui.await(page::isFinishing));
            // The page closing does not mean the post is out: upload and publish run on in
            // PublishManager's running task, so the test waits for it to end before opening the
            // feed.
            assertTrue("the publish task ends", Ui.await(() -> PublishManager.getInstance().getRunningTask() == null));

            // Opens home through the app's deep link rather than by building MainActivity
            // directly.
            Activity home = Ui.open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            assertNotNull("the published post shows in the home feed", Ui.awaitText(home, TEXT));
        }
    }

    /** 7,000 letters count 3,500, over the page's 3,000: publishing is refused with the page's toast and nothing reaches the server. */
    @Test
    public void textOverTheCountLimitIsRefused() throws Exception {
        File file = File.createTempFile("publish", ".json");
        // Seeds an empty posts array, so firstPost stays null unless something is published.
        Files.write(file.toPath(), "{\"seq\": 2, \"posts\": []}".getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", file.getPath())) {
            Activity page = openWithPhotoAndText();
            ((EditText) page.findViewById(ViewIds.publishContentEdit)).setText("lake".repeat(1750));
            Ui.idle(500);
            page.findViewById(ViewIds.biz_publish_btn).performClick();
            Ui.idle(2000);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.toasttext);
            // The expected toast is built from the page's resource with the 3000 limit, so the
            // check follows the wording in the resources.
            assertEquals(page.getString(ResourceIds.biz_publish_out_prompt, 3000), toast.getText().toString());
            assertFalse("the publish page stays", page.isFinishing());
            // The server's data file still holds no post, which shows the refusal happened before
            // any request.
            assertNull("no post is published", firstPost(file));
            page.finish();
        }
    }

    /** The preview's cover tab, tapped where a finger would, shows the cover; its publish control closes it and the page publishes the post. */
    @Test
    public void previewShowsTheCoverAndItsControlPublishes() throws Exception {
        File file = File.createTempFile("publish", ".json");
        // The nearby place in "pois" is what openPreview needs for the preview control to appear
        // under the location row.
        Files.write(file.toPath(), ("{\"seq\": 2, \"posts\": [], \"pois\": [{\"id\": \"near\", \"name\": \"Lakeside Tea House\","
                + " \"address\": \"8 Shore Lane\", \"location\": \"120.151,30.251\"}]}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", file.getPath())) {
            Activity preview = openPreview(openWithPhotoAndText());
            View[] tab = new View[1];
            // A one-element array carries the found tab out of the lambda, because the lambda can
            // only capture effectively final locals.
            assertTrue("the cover tab shows", Ui.await(() -> (tab[0] = Ui.named(preview.getWindow().getDecorView(), "封面预览", 1)) != null));
            Ui.tap(tab[0]);
            assertTrue("the cover tab shows the cover", Ui.await(() -> {
                android.widget.ImageView cover = preview.findViewById(ViewIds.previewCoverImage);
                // Page index 1 is the cover tab; the check also needs the cover shown with its
                // drawable loaded, not only selected.
                return ((androidx.viewpager2.widget.ViewPager2) preview.findViewById(ViewIds.viewPager)).getCurrentItem() == 1
                        && cover != null && cover.isShown() && cover.getDrawable() != null;
            }));
            Ui.tap(preview.findViewById(ViewIds.publishBtn));
            // Checked at once without waiting: the publish control's click finishes the preview
            // straight away.
            assertTrue("the preview closes", preview.isFinishing());
            // Waits for both a stored post and the end of the running task, since either can come
            // first.
            assertTrue("the post is published", Ui.await(() -> firstPost(file) != null && PublishManager.getInstance().getRunningTask() == null));
        }
    }

    /** The more-tools row, tapped where a finger would, opens the panel; its vote entry, the chooser and the vote editor make a vote of two options that the post is published with. */
    @Test
    public void voteMadeThroughMoreToolsIsPublishedWithThePost() throws Exception {
        JsonObject post = publishWith("\"posts\": []", PublishPostTest::makeVote);
        JsonObject vote = post.getAsJsonObject("voteInfo");
        assertNotNull("the post keeps its vote", vote);
        // Checks the name, the count of options and the second option's text, which shows the
        // options keep the order they were typed in.
        assertTrue(vote.toString(), vote.get("voteName").getAsString().equals("Tea or coffee")
                && vote.getAsJsonArray("voteItems").size() == 2
                && vote.getAsJsonArray("voteItems").get(1).getAsJsonObject().get("itemName").getAsString().equals("Coffee"));
    }

    /** Makes the vote "Tea or coffee" through the more-tools panel, the chooser and the vote editor. */
    static void makeVote(Activity page) throws Exception {
        openMoreTools(page);
        // The latest dialog is the more-tools panel that openMoreTools just confirmed open.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(app.R.id.addVote));
        assertTrue("the vote/PK chooser opens", Ui.await(() -> ShadowDialog.getLatestDialog().findViewById(ViewIds.votePanelVoteBtn) != null
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.votePanelVoteBtn).isShown()));
        Ui.idle(1000);
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.votePanelVoteBtn));

        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull("the vote editor opens", started);
        Activity editor = Robolectric.buildActivity(classOf(started), started).setup().get();
        Ui.idle(1000);
        ((EditText) editor.findViewById(ViewIds.voteNameEditText)).setText("Tea or coffee");
        androidx.recyclerview.widget.RecyclerView options = editor.findViewById(ViewIds.voteOptionList);
        ((EditText) options.getChildAt(0).findViewById(ViewIds.voteOptionEditText)).setText("Tea");
        ((EditText) options.getChildAt(1).findViewById(ViewIds.voteOptionEditText)).setText("Coffee");
        Ui.tap(editor.findViewById(ViewIds.voteConfirmBtn));
        // Checked without waiting: the confirm click finishes the editor at once.
        assertTrue("the vote editor closes", editor.isFinishing());
        // Robolectric does not deliver results by itself, so the editor's result code and intent
        // are handed to the page for the intent it started.
        shadowOf(page).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Scrolls the publish page to its more-tools row and taps it where a finger would: the panel shows its entries. */
    static void openMoreTools(Activity page) throws Exception {
        // The page may still scroll to its focused field after a panel closes: that settles first
        Ui.idle(500);
        View more = page.findViewById(ViewIds.bizPublishMoreTools);
        // Brings the row inside the window first, because the tap lands where a finger would and
        // must hit visible screen.
        dragInto(page, more);
        Ui.tap(more);
        // The panel counts as open only when the latest dialog holds the vote entry and it is
        // shown.
        assertTrue("the more-tools panel opens", Ui.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(app.R.id.addVote) != null
                && ShadowDialog.getLatestDialog().findViewById(app.R.id.addVote).isShown()));
        Ui.idle(1000);
    }

    /** A finger drags the page up from its title field (as the start's scroll: does) until view is inside the window. */
    static void dragInto(Activity page, View view) {
        View scroll = page.findViewById(ViewIds.funScrollLayout);
        int[] viewAt = new int[2];
        int[] scrollAt = new int[2];
        View title = page.findViewById(ViewIds.publish_title_edit);
        // At most five drags; stops early once the view's top is at or below the scroll view's top
        // and its bottom is within the window. For example, a view at y 1800 with height 100 in a
        // 1600-high window gets dragged again.
        for (int i = 0; i < 5; i++) {
            view.getLocationInWindow(viewAt);
            scroll.getLocationInWindow(scrollAt);
            if (viewAt[1] >= scrollAt[1] && viewAt[1] + view.getHeight() <= page.getWindow().getDecorView().getHeight()) break;
            long now = android.os.SystemClock.uptimeMillis();
            // Eleven events make one drag: step 0 is the press, steps 1 to 9 are moves and step 10
            // is the release.
            for (int step = 0; step <= 10; step++) {
                Ui.finger(title, step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP
                        : android.view.MotionEvent.ACTION_MOVE, now, step, false);
            }
            // Lets the scroll settle before the positions are measured again.
            Ui.idle(500);
        }
    }

    /**
     * The phone's last fix is found from the page's location row; with the nearby places (from data's "pois") the
     * preview control shows under the row: its word, tapped where a finger would, opens the preview page.
     */
    static Activity openPreview(Activity page) throws Exception {
        // Location permissions are granted first so the page may read the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) page.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // The fix sits close to the seeded place's "120.151,30.251" (longitude first there), so
        // the place counts as nearby.
        fix.setLatitude(30.2535);
        fix.setLongitude(120.1458);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        View row = page.findViewById(ViewIds.bizPublishAddLocationRow);
        int[] rowAt = new int[2];
        int[] scrollAt = new int[2];
        row.getLocationInWindow(rowAt);
        page.findViewById(ViewIds.funScrollLayout).getLocationInWindow(scrollAt);
        // Scrolls by the gap between the row's top and the scroll view's top; for a row at 900 and
        // a scroll view at 200 that is 700, which brings the row to the top.
        page.findViewById(ViewIds.funScrollLayout).scrollBy(0, rowAt[1] - scrollAt[1]);
        Ui.idle(500);
        Ui.tap(row);
        String word = page.getString(ResourceIds.biz_publish_preview);
        assertTrue("the preview control shows with the nearby places", Ui.await(() -> Ui.findText(page.getWindow().getDecorView(), word) != null));
        // The back key closes the places' panel that the row opened
        android.app.Dialog places = ShadowDialog.getLatestDialog();
        places.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        places.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue("the places' panel closes", Ui.await(() -> !places.isShowing()));
        dragInto(page, Ui.findText(page.getWindow().getDecorView(), word));
        Ui.tap(Ui.named(page.getWindow().getDecorView(), word, 1));
        // The page may start other activities before the preview, so intents are skipped until one
        // names NotePreviewFragment in "fragment_name"; if none does, started ends as null and the
        // assertion fails.
        Intent started = shadowOf(page).getNextStartedActivity();
        while (started != null && !com.netease.community.modules.publishnew.fragment.NotePreviewFragment.class.getName().equals(started.getStringExtra("fragment_name"))) {
            started = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the preview opens", started);
        return Robolectric.buildActivity(classOf(started), started).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent started) {
        try {
            // The cast is unchecked; the class comes from the intent's component name, so the
            // intent must carry an explicit component.
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped as unchecked, so classOf declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike a plain Consumer, on may throw checked exceptions, so helpers such as makeVote or
     * PublishMoodTest's pickCalm fit as method references.
     */
    public interface Pick {
        void on(Activity page) throws Exception;
    }

    /** Starts the server with data, does pick on the publish page, publishes and gives the post the server keeps. */
    public static JsonObject publishWith(String data, Pick pick) throws Exception {
        // Each call gets its own temp file, so every server starts from the data passed in.
        File file = File.createTempFile("publish", ".json");
        // data is spliced in as a fragment after "seq": 2 inside one object, so it must not begin
        // or end with a comma.
        Files.write(file.toPath(), ("{\"seq\": 2, " + data + "}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", file.getPath())) {
            Activity page = openWithPhotoAndText();
            pick.on(page);
            // Lets the pick step's last changes settle before the publish click.
            Ui.idle(500);
            page.findViewById(ViewIds.biz_publish_btn).performClick();
            JsonArray[] posts = new JsonArray[1];
            // Keeps polling until the file holds exactly one post and the task has ended; while
            // the posts key is missing, the array is null and the wait goes on.
            assertTrue("the post is published", Ui.await(() -> (posts[0] = read(file).getAsJsonArray("posts")) != null && posts[0].size() == 1
                    && PublishManager.getInstance().getRunningTask() == null));
            return posts[0].get(0).getAsJsonObject();
        }
    }

    /** Taps a shown text where a person would: its clickable row or button. */
    public static void tap(View text) {
        while (!text.isClickable()) text = (View) text.getParent();
        text.performClick();
    }

    /** The first post that the server's data file keeps, or null. */
    static JsonObject firstPost(File file) {
        JsonArray posts = read(file).getAsJsonArray("posts");
        // Gives null both when the posts key is missing and when the array is empty.
        return posts == null || posts.size() == 0 ? null : posts.get(0).getAsJsonObject();
    }

    private static JsonObject read(File file) {
        try {
            // Rereads the whole file as UTF-8 on every call, so each poll sees the server's latest
            // write.
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // Rethrown unchecked so read can be called inside Ui.await's lambdas.
            throw new UncheckedIOException(e);
        }
    }

}
