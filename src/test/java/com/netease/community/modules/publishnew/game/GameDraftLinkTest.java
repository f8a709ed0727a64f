package com.netease.community.modules.publishnew.game;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.modules.publishnew.ReaderPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The aiGame link reopens a game draft kept by the server in the game maker (a React Native page: no bundle is served here, so it hands on to the update page). */
@RunWith(RobolectricTestRunner.class)
public class GameDraftLinkTest {

    @Test
    public void linkReopensTheGameDraft() throws Exception {
        ShadowChoreographer.setPaused(true);
        String account = "writer@example.com";
        String me = "U" + String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8)))).substring(0, 12);
        File data = new File("target/game-draft-test.json");
        Files.write(data.toPath(), ("{\"seq\": 9, \"drafts\": [{\"docid\": \"D5\", \"draftId\": \"D5\", \"userId\": \"" + me + "\","
                + " \"seq\": 5, \"draftType\": \"game\", \"viewpoint\": \"Guess the lake\"}]}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData(account, "token", account, "", "", "", "", "", "", null));
            Activity page = Ui.open("ntescommunity://nc/aiGame?gameId=g1&draftId=D5", ReaderPublishActivity.class);
            assertTrue(((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0) instanceof GameMakerFragment);
            Intent[] next = new Intent[1];
            assertTrue("the update page opens", Ui.await(() -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && String.valueOf(i.getBundleExtra("fragment_argu")).contains("update/index.html")) next[0] = i;
                return next[0] != null;
            }));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("the draft loads", dialog == null || Ui.findText(dialog.getWindow().getDecorView(),
                    page.getString(app.R.string.biz_pc_reader_get_draft_failed)) == null);
        }
    }
}
