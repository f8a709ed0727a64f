package com.netease.community.biz.home;

import android.app.Activity;
import android.view.View;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home tab's mood entry: a mood chosen in its panel is kept on the user, and the entry then shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoodTest {

    @Test
    public void moodChosenFromTheHomeTabIsKeptAndShown() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/home-mood-data.json");
        Files.writeString(data.toPath(), "{\"config\": {\"homepage\": {\"dataList\": [{\"moodId\": \"m1\", \"moodName\": \"Calm\","
                + " \"moodIcon\": \"http://pics.example/calm.png\"}]}}}");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity home = Ui.open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            View entry = home.findViewById(ViewIds.punch_mood_container);
            Ui.tap(entry);
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue("the panel lists the server's moods", Ui.await(() -> Ui.findText(panel, "Calm") != null));
            Ui.tap(Ui.findText(panel, "Calm"));
            Ui.tap(Ui.findText(panel, home.getString(ResourceIds.sure_text)));
            assertTrue("the server keeps the mood on the user", Ui.await(() -> {
                try {
                    return Files.readString(data.toPath()).contains("\"punchMoodRecord\": {\"punchId\"");
                } catch (Exception notYet) {
                    return false;
                }
            }));
            assertTrue("the profile carries it", Ui.await(() -> ProfileManager.INSTANCE.getData().getPunchMoodRecord() != null));
            Ui.tap(entry);
            assertNotNull("the entry shows the kept mood", Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Calm"));
        }
    }
}
