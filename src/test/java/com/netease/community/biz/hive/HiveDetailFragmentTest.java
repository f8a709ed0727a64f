package com.netease.community.biz.hive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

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
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.await;
import static start.Ui.findText;

/**
 * A hive's page shows the hive the server holds, its members counted; as the home's hive tab shows it, it offers no quit to a user who has not joined;
 * its tip opens the hive's introduction.
 * A member the admin removed applies to come back, and the server keeps the application.
 */
@RunWith(RobolectricTestRunner.class)
public class HiveDetailFragmentTest {

    private static final String DATA = "{\"seq\": 1, \"hives\": {\"H1\": {\"hiveCode\": \"H1\", \"name\": \"Cat hive\","
            + " \"introduction\": \"All about cats\", \"members\": [\"U1\", \"U2\", \"U3\"], \"seq\": 1}}}";

    @Test
    public void hivePageShowsTheHive() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/hive-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/hive-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/hive?id=H1", SingleFragmentActivity.class);
            View root = activity.getWindow().getDecorView();
            await(() -> findText(root, "Cat hive") != null);
            assertNotNull("the hive's name shows", findText(root, "Cat hive"));
            assertNotNull("its members' count shows", findText(root, "3只小蜜蜂已加入"));

            // As the home's hive tab shows it (from 1): its join button, and no quit for a user who has not joined.
            Activity tabPage = Robolectric.buildActivity(SingleFragmentActivity.class,
                    HiveDetailFragment.Companion.buildIntent(activity, "H1", 0, 1)).setup().get();
            View tabRoot = tabPage.getWindow().getDecorView();
            assertNotNull(Ui.awaitText(tabPage, "加入"));
            assertNull("a user who has not joined is not offered to quit", findText(tabRoot, "退出"));

            // The hive's introduction, from its tip: its name, member count and introduction
            Ui.tap(Ui.named(root, "tip_layout", 1));
            Intent intro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity introPage = Robolectric.buildActivity(SingleFragmentActivity.class, intro).setup().get();
            assertNotNull(Ui.awaitText(introPage, "Hive intro member text 3 Cat hive"));
            assertNotNull(findText(introPage.getWindow().getDecorView(), "Hive intro text All about cats"));
        }
    }

    @Test
    public void removedMemberAppliesToComeBack() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/hive-rejoin-data.json");
        // U55c788ab1744: the server's user id for the account 13800138000@mobile, whom the admin removed
        Files.writeString(data.toPath(), "{\"seq\": 1, \"hives\": {\"H2\": {\"hiveCode\": \"H2\", \"name\": \"Dog hive\","
                + " \"members\": [], \"kicked\": [\"U55c788ab1744\"], \"seq\": 1}}}");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity activity = Ui.open("ntescommunity://nc/hive?id=H2", SingleFragmentActivity.class);
            View root = activity.getWindow().getDecorView();
            assertTrue(await(() -> findText(root, "Dog hive") != null && Ui.named(root, "加入", 1) != null));
            Ui.tap(Ui.named(root, "加入", 1));
            // A removed member is asked to apply to come back
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Ui.idle(500); // its window is laid out as frames pass
            Ui.tap(Ui.named(dialog, "去申请", 1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity apply = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            Ui.idle(1000);
            ((TextView) apply.findViewById(ViewIds.contentEdit)).setText("I miss the dogs");
            Ui.tap(apply.findViewById(ViewIds.bizApplyCommitBtn));
            // The application (posted to /hive/application) is kept for the hive's admin, by hive and user
            assertTrue("the server keeps the application", await(() -> {
                try {
                    JSONArray kept = new JSONObject(Files.readString(data.toPath())).getJSONArray("hiveApplies");
                    JSONObject a = kept.getJSONObject(0);
                    return "H2".equals(a.getString("hiveCode")) && "U55c788ab1744".equals(a.getString("userId"))
                            && "I miss the dogs".equals(a.getString("applyReason"));
                } catch (Exception e) {
                    return false;
                }
            }));
        }
    }
}
