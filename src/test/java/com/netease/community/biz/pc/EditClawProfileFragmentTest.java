/*
 * Each test writes a users file that LocalServer reads and also writes changes back to. It then
 * signs in and fetches the profile, waiting until the claw link is read, and opens the claw's edit
 * link or its chat settings page. Pages opened by taps are built from the start intents
 * Robolectric records. Saved values are checked by rereading the file through claw() or a direct
 * JSON read. drag moves a finger over a view to bring rows that lie below the window into reach.
 */
package com.netease.community.biz.pc;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.view.LoadingButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clawProfileEdit link opens the user's claw's profile; renaming it there renames the claw, not the user. Its
 * introduction shows and is refined on the refine page; its chat settings are written with AI write and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EditClawProfileFragmentTest {

    @Test
    public void clawIsRenamedFromItsEditPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/claw-edit-test-server.json");
        // The keeper's relationClawInfo names Uclaw, and the claw's clawInfo names the keeper as
        // masterUserId. Its account string is the third AccountData argument used at sign-in.
        Files.write(data.toPath(), ("{\"users\": {"
                + "\"U55c788ab1744\": {\"userId\": \"U55c788ab1744\", \"nick\": \"Keeper\", \"account\": \"13800138000@mobile\","
                + " \"relationClawInfo\": {\"userId\": \"Uclaw\"}, \"seq\": 1},"
                + "\"Uclaw\": {\"userId\": \"Uclaw\", \"nick\": \"Lobster\", \"clawInfo\": {\"type\": 1, \"masterUserId\": \"U55c788ab1744\"},"
                + " \"seq\": 2}}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            // The profile fetch is awaited until the profile carries the relationClawInfo read
            // from the file.
            AccountBizUtils.INSTANCE.getProfile();
            assertTrue(Ui.await(() -> ProfileManager.INSTANCE.getProfile().getRelationClawInfo() != null));

            Activity edit = Ui.open("ntescommunity://nc/clawProfileEdit?clawUserId=Uclaw", SingleFragmentActivity.class);
            assertNotNull("the claw's name is shown", Ui.awaitText(edit, "Lobster"));
            View row = Ui.findText(edit.getWindow().getDecorView(), edit.getString(ResourceIds.biz_setting_profile_nickname));
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The nickname page is built from the intent that the row's tap recorded on the
            // application.
            Activity nick = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            Ui.idle(500);
            ((EditText) nick.findViewById(ViewIds.edit)).setText("Sea Lobster");
            nick.findViewById(ViewIds.save).performClick();
            // isFinishing turning true is how the test knows the save went through and the page
            // closed.
            assertTrue("saved and closed", Ui.await(nick::isFinishing));

            // The server wrote the rename into the file, so only the claw's nick has changed and
            // the keeper's stays "Keeper".
            JSONObject users = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getJSONObject("users");
            assertEquals("Sea Lobster", users.getJSONObject("Uclaw").getString("nick"));
            assertEquals("Keeper", users.getJSONObject("U55c788ab1744").getString("nick"));
            // The edit page still open behind the nickname page must show the new name as well.
            assertNotNull(Ui.awaitText(edit, "Sea Lobster"));
        }
    }

    /**
     * All three later tests share this file, and each rewrites it through startWithClaw.
     */
    private static final File CLAW = new File("target/claw-settings-test-server.json");

    /**
     * The server is returned already running, with the user signed in and the claw link loaded,
     * and the caller closes it through try-with-resources. This data adds an introduction and the
     * personality, chatIntroduction and chatOpening fields inside clawInfo.
     */
    private static LocalServer startWithClaw() throws Exception {
        ShadowChoreographer.setPaused(true);
        Files.write(CLAW.toPath(), ("{\"users\": {"
                + "\"U55c788ab1744\": {\"userId\": \"U55c788ab1744\", \"nick\": \"Keeper\", \"account\": \"13800138000@mobile\","
                + " \"relationClawInfo\": {\"userId\": \"Uclaw\"}},"
                + "\"Uclaw\": {\"userId\": \"Uclaw\", \"nick\": \"Lobster\", \"introduction\": \"Loves the sea, swims daily\","
                + " \"clawInfo\": {\"type\": 1, \"masterUserId\": \"U55c788ab1744\", \"personality\": \"calm and curious\","
                + " \"chatIntroduction\": \"a lobster from the lake\", \"chatOpening\": \"hello there\"}}}}").getBytes(StandardCharsets.UTF_8));
        LocalServer server = LocalServer.start("--data", CLAW.getPath());
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        AccountBizUtils.INSTANCE.getProfile();
        assertTrue(Ui.await(() -> ProfileManager.INSTANCE.getProfile().getRelationClawInfo() != null));
        return server;
    }

    /** The claw's field as the server keeps it; "clawInfo." names a field of its clawInfo. */
    private static String claw(String field) {
        try {
            JSONObject claw = new JSONObject(new String(Files.readAllBytes(CLAW.toPath()), StandardCharsets.UTF_8)).getJSONObject("users").getJSONObject("Uclaw");
            // The prefix "clawInfo." is nine characters long, so substring(9) leaves the field
            // name inside clawInfo. optString gives "" for a missing field, and any read or parse
            // failure also gives "", so awaits on claw() simply keep polling.
            return field.startsWith("clawInfo.") ? claw.getJSONObject("clawInfo").optString(field.substring(9)) : claw.optString(field);
        } catch (Exception e) {
            return "";
        }
    }

    /** A finger drawn from the view's centre by half the window, up (way 1) or down (way -1). */
    private static void drag(View v, int way) {
        long down = android.os.SystemClock.uptimeMillis();
        // All eleven events share one down time: ACTION_DOWN at step 0, nine ACTION_MOVE events,
        // then ACTION_UP at step 10. The step times way is passed to Ui.finger, so way -1 runs the
        // same path in the other direction.
        for (int i = 0; i <= 10; i++) Ui.finger(v, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, down, i * way, false);
        Ui.idle(500);
    }

    /**
     * next assumes the last recorded start is a SingleFragmentActivity and builds it without
     * checking the component.
     */
    private static Activity next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
    }

    @Test
    public void introductionShowsAndIsRefinedOnTheRefinePage() throws Exception {
        try (LocalServer server = startWithClaw()) {
            Activity edit = Ui.open("ntescommunity://nc/clawProfileEdit?clawUserId=Uclaw", SingleFragmentActivity.class);
            // The introduction text itself is the tap target that opens the refine page.
            Ui.tap(Ui.awaitText(edit, "Loves the sea, swims daily"));
            Activity refine = next();
            Ui.idle(500);
            EditText text = refine.findViewById(ViewIds.edit);
            assertEquals("the whole introduction is edited", "Loves the sea, swims daily", text.getText().toString());
            // Save's top lies above Cancel's bottom only when both sit on the same top bar.
            assertTrue("Save stands beside Cancel on the top bar",
                    refine.findViewById(ViewIds.save).getTop() < refine.findViewById(ViewIds.cancel).getBottom());
            Ui.tap(refine.findViewById(ViewIds.aiRefineBtn));
            // Refine, another and retract each change the field: refine adds a period, another
            // reorders the clauses, and retract returns to the refined text. The retract is
            // checked at once, without an await, and save then writes the field to the file.
            assertTrue("refined", Ui.await(() -> text.getText().toString().equals("Loves the sea, swims daily.")));
            Ui.tap(refine.findViewById(ViewIds.anotherBtn));
            assertTrue("another", Ui.await(() -> text.getText().toString().equals("Swims daily, Loves the sea.")));
            Ui.tap(refine.findViewById(ViewIds.retractBtn));
            assertEquals("retracted", "Loves the sea, swims daily.", text.getText().toString());
            Ui.tap(refine.findViewById(ViewIds.save));
            assertTrue("saved", Ui.await(() -> "Loves the sea, swims daily.".equals(claw("introduction"))));
        }
    }

    @Test
    public void chatIntroAndOpeningAreWrittenWithAiAndSaved() throws Exception {
        try (LocalServer server = startWithClaw()) {
            // A plain Activity serves only as a host for starting the settings page through the
            // fragment's companion open. The ClawInfo passed in is parsed from the file's
            // clawInfo.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            com.netease.newsreader.chat.session.personal.chat.ClawChatSettingsFragment.Companion.open(host, "Uclaw",
                    app.util3.JsonUtils.fromJson(new JSONObject(new String(Files.readAllBytes(CLAW.toPath()), StandardCharsets.UTF_8))
                            .getJSONObject("users").getJSONObject("Uclaw").getJSONObject("clawInfo").toString(), com.netease.community.biz.account.data.ClawInfo.class));
            Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            Ui.idle(500);
            EditText intro = page.findViewById(ViewIds.etIntro);
            EditText opening = page.findViewById(ViewIds.etOpening);
            Ui.tap(page.findViewById(ViewIds.llIntroAiWrite));
            // AI write capitalises the stored chatIntroduction and ends it with a period, as the
            // expected text shows.
            assertTrue("intro written", Ui.await(() -> intro.getText().toString().equals("A lobster from the lake.")));
            Ui.tap(page.findViewById(ViewIds.llOpeningAiWrite));
            assertTrue("opening written", Ui.await(() -> opening.getText().toString().equals("Hello there.")));
            // The opening's counter text ends with "/200", the maximum shown beside the count.
            assertTrue("its count shows under it", ((TextView) page.findViewById(ViewIds.tvOpeningCount)).getText().toString().endsWith("/200"));
            Ui.tap(page.findViewById(ViewIds.btnSave));
            // Both chat fields are checked in one await, since the single save writes both.
            assertTrue("saved", Ui.await(() -> "A lobster from the lake.".equals(claw("clawInfo.chatIntroduction"))
                    && "Hello there.".equals(claw("clawInfo.chatOpening"))));
        }
    }

    @Test
    public void personalityIsRefinedAndSavedButNotBlank() throws Exception {
        try (LocalServer server = startWithClaw()) {
            Activity edit = Ui.open("ntescommunity://nc/clawProfileEdit?clawUserId=Uclaw", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(edit, "Lobster"));
            // The personality row lies below the window: a finger drawn up over the list brings it in; the first touch
            // then stops the list's fling (its scroller runs on frames, which nothing draws here), the second opens the row
            drag(Ui.find(edit.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class), 1);
            Ui.tap(Ui.awaitText(edit, "蜜蜂AI设定"));
            Ui.tap(Ui.awaitText(edit, "蜜蜂AI设定"));
            Activity page = next();
            Ui.idle(500);
            View root = page.getWindow().getDecorView();
            // The page's first EditText is the personality field, which opens holding the stored
            // value.
            EditText text = Ui.find(root, EditText.class);
            assertEquals("calm and curious", text.getText().toString());
            // AI write lies below the window, under the ten-line field: a finger drawn up over the page brings it in
            drag(text, 1);
            Ui.tap(Ui.findText(root, page.getString(ResourceIds.biz_claw_personality_ai_refine)));
            assertTrue("refined", Ui.await(() -> text.getText().toString().equals("Calm and curious.")));
            Ui.tap(Ui.findText(root, page.getString(ResourceIds.biz_claw_personality_another)));
            assertTrue("another", Ui.await(() -> text.getText().toString().equals("Calm and curious!")));
            Ui.tap(Ui.findText(root, page.getString(ResourceIds.biz_claw_personality_retract)));
            assertEquals("retracted", "Calm and curious.", text.getText().toString());
            // A finger drawn the other way reverses the earlier drag before the LoadingButton is
            // looked up.
            drag(text, -1);
            View confirm = Ui.find(root, LoadingButton.class);
            // A field that holds only spaces is refused like an empty one: the expected toast
            // appears and the file keeps "calm and curious".
            text.setText("   ");
            Ui.tap(confirm);
            assertEquals("blank is refused", "请输入蜜蜂AI设定",
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toasttext)).getText().toString());
            assertEquals("calm and curious", claw("clawInfo.personality"));
            text.setText("Calm and curious.");
            Ui.tap(confirm);
            // A valid save both writes the field and closes the page, and the await requires both.
            assertTrue("saved", Ui.await(() -> "Calm and curious.".equals(claw("clawInfo.personality")) && page.isFinishing()));
        }
    }
}
