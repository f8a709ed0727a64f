package com.netease.community.modules.publishnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publish.draft.DraftNewsHolder;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish page saves a draft to the server, kept out of the feed, and the draft box reopens it. */
@RunWith(RobolectricTestRunner.class)
public class PublishDraftTest {

    private static final String TEXT = "Morning walk by the lake";

    @Test
    public void savedDraftReopensWithItsTextAndPhoto() throws Exception {
        File data = File.createTempFile("drafts", ".json");
        data.delete();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = PublishPostTest.openWithPhotoAndText();
            page.findViewById(ViewIds.biz_publish_save_draft).performClick();
            Ui.idle(500);
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(ViewIds.corner_dialog_positive_btn_container).performClick();
            assertTrue("the publish page closes", Ui.await(page::isFinishing));
            assertTrue("the server keeps the draft", Ui.await(() -> read(data).getAsJsonArray("drafts").size() == 1));
            assertEquals("a draft is not posted", 0, read(data).getAsJsonArray("posts").size());
            assertTrue("the save is done", Ui.await(() -> !PublishHelper.hasPublishingActivity()));

            // The draft box opens a draft by its id.
            NewsItemBean item = new NewsItemBean();
            item.setDocid(read(data).getAsJsonArray("drafts").get(0).getAsJsonObject().get("docid").getAsString());
            FragmentActivity box = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DraftNewsHolder.Companion.openDraft(box, item);
            Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity again = Robolectric.buildActivity(ReaderPublishFragmentActivity.class, reopen).setup().get();
            assertTrue("the draft's text is back", Ui.await(() -> again.findViewById(ViewIds.publishContentEdit) != null
                    && TEXT.equals(again.<EditText>findViewById(ViewIds.publishContentEdit).getText().toString())));
            RecyclerView media = (RecyclerView) again.<ViewGroup>findViewById(ViewIds.mediaLayout).getChildAt(0);
            assertTrue("its photo shows beside the add button", Ui.await(() -> media.getAdapter().getItemCount() == 2));
        }
    }

    /** What the server keeps (its --data file). */
    private static JsonObject read(File data) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
