/*
 * A single Robolectric test against a start.LocalServer whose state is kept in a temporary JSON
 * file that the test reads back after each step. It saves a draft from a publish page and checks
 * that the server lists it under drafts and not under posts. It then opens the draft box through
 * AppRouter, reopens the draft from its row and deletes it from the box. Each activity is built
 * from the intent recorded on the application's shadow, and every server change is awaited by
 * polling the data file.
 */
package com.netease.community.modules.publishnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish page saves a draft to the server, kept out of the feed; the draft box lists it, reopens it and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PublishDraftTest {

    /**
     * The draft box row and the reopened editor's text are both matched against this string.
     */
    private static final String TEXT = "Morning walk by the lake";

    @Test
    public void savedDraftReopensWithItsTextAndPhoto() throws Exception {
        // Only the unique path is kept: the file is removed so that the server starts without it.
        File data = File.createTempFile("drafts", ".json");
        data.delete();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = PublishPostTest.openWithPhotoAndText();
            // Save draft asks for confirmation, and the idle lets that dialog appear.
            page.findViewById(ViewIds.biz_publish_save_draft).performClick();
            Ui.idle(500);
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(ViewIds.corner_dialog_positive_btn_container).performClick();
            assertTrue("the publish page closes", Ui.await(page::isFinishing));
            // drafts grows to one entry only after the server writes its file, so the count is
            // polled.
            assertTrue("the server keeps the draft", Ui.await(() -> read(data).getAsJsonArray("drafts").size() == 1));
            // posts stays empty, which shows a draft is kept out of the feed.
            assertEquals("a draft is not posted", 0, read(data).getAsJsonArray("posts").size());
            // The box is opened only after the publishing activity is gone, so the save has fully
            // finished.
            assertTrue("the save is done", Ui.await(() -> !PublishHelper.hasPublishingActivity()));

            // The draft box, as the profile's draft row opens it, lists the draft from the server.
            AppRouter.openDraft(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            // The started intent is read from the application's shadow, and the box is built from
            // it as a SingleFragmentActivity.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity box = Robolectric.buildActivity(SingleFragmentActivity.class, open).setup().get();
            TextView row = Ui.awaitText(box, TEXT);
            assertNotNull("the draft box lists the draft", row);

            // A tap on the row reopens the draft with its text and photo.
            Ui.tap(row);
            Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The row reopens the draft in ReaderPublishFragmentActivity.
            Activity again = Robolectric.buildActivity(ReaderPublishFragmentActivity.class, reopen).setup().get();
            assertTrue("the draft's text is back", Ui.await(() -> again.findViewById(ViewIds.publishContentEdit) != null
                    && TEXT.equals(again.<EditText>findViewById(ViewIds.publishContentEdit).getText().toString())));
            RecyclerView media = (RecyclerView) again.<ViewGroup>findViewById(ViewIds.mediaLayout).getChildAt(0);
            // Two items: the draft's photo and the add button.
            assertTrue("its photo shows beside the add button", Ui.await(() -> media.getAdapter().getItemCount() == 2));

            // Its delete button, confirmed, deletes it on the server and drops the row.
            box.findViewById(ViewIds.draft_delete).performClick();
            Ui.idle(500);
            ShadowDialog.getLatestDialog().findViewById(ViewIds.ok).performClick();
            // The draft count drops to zero once the server has written the deletion.
            assertTrue("the server deletes the draft", Ui.await(() -> read(data).getAsJsonArray("drafts").size() == 0));
            assertTrue("its row goes", Ui.await(() -> Ui.findText(box.getWindow().getDecorView(), TEXT) == null));
        }
    }

    /** What the server keeps (its --data file). */
    private static JsonObject read(File data) {
        // The whole file is read on every call, so each poll sees the server's latest write.
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // The IOException is rethrown unchecked so that read can be called inside Ui.await
            // lambdas.
            throw new UncheckedIOException(e);
        }
    }
}
