/*
 * Robolectric tests of the dissatisfaction sheet opened by the aiBotFeedbackReason deep link. Each
 * test writes a data file whose config holds a two-item reason list, starts a LocalServer on it,
 * signs in, opens the link from a bare FragmentActivity, and finds the sheet under its class name
 * as tag. It waits for the fetched reasons, picks "Wrong facts", submits, and polls the file until
 * msgId 42, nimMsgId "n42" and reasonIds [2] appear together. The second test saves, destroys and
 * rebuilds the host activity before finding the sheet, so the message ids must come through saved
 * state and not from the first instance.
 */
package com.netease.newsreader.chat.session.personal.chat;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The aiBotFeedbackReason link opens the bot answer's dissatisfaction sheet: a picked reason is sent with the message's ids. */
@RunWith(RobolectricTestRunner.class)
public class DissatisfactionPopupTest {

    @Test
    public void pickedReasonIsSubmitted() throws Exception {
        // Frame callbacks wait on the main looper until the test idles it.
        ShadowChoreographer.setPaused(true);
        // Reason id 2 carries the text "Wrong facts", which is why picking that text must yield
        // reasonIds [2].
        JSONObject data = new JSONObject().put("config", new JSONObject().put("clawdissatisfactionreasonlist",
                new JSONObject().put("items", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("text", "Off topic"))
                        .put(new JSONObject().put("id", 2).put("text", "Wrong facts")))));
        // Overwriting the file drops whatever an earlier test's server wrote into it.
        try (FileWriter out = new FileWriter("target/dissatisfaction-data.json")) {
            out.write(data.toString());
        }
        // The try-with-resources closes the server even when an assertion fails.
        try (LocalServer server = LocalServer.start("--data", "target/dissatisfaction-data.json")) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            // As a link in a bot answer is opened from the chat screen.
            FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // msgId goes in as a number and nimMsgId as a string, and the expected JSON below
            // keeps those types: 42 unquoted, "n42" quoted.
            AppRouter.openUrl(chat, "ntescommunity://nc/aiBotFeedbackReason?msgId=42&nimMsgId=n42");
            Ui.idle(500);
            // The sheet is looked up under its class's full name as tag; null here means it never
            // opened.
            DissatisfactionPopupFragment sheet = (DissatisfactionPopupFragment) chat.getSupportFragmentManager()
                    .findFragmentByTag(DissatisfactionPopupFragment.class.getName());
            assertNotNull("the sheet opens", sheet);
            // The reasons arrive from the server asynchronously, so their text is awaited before
            // anything is clicked.
            assertTrue("the reasons show", Ui.await(() -> Ui.findText(sheet.requireView(), "Wrong facts") != null));
            Ui.findText(sheet.requireView(), "Wrong facts").performClick();
            Ui.idle(300);
            sheet.requireView().findViewById(ViewIds.btn_submit).performClick();
            // Spaces are stripped so the server's formatting does not matter, and (?s) lets .* run
            // across newlines. The three fields must appear adjacent and in this order, as
            // "msgId":42,"nimMsgId":"n42","reasonIds":[2].
            assertTrue("the server got the reason", Ui.await(() -> read("target/dissatisfaction-data.json")
                    .replace(" ", "").matches("(?s).*\"msgId\":42,\"nimMsgId\":\"n42\",\"reasonIds\":\\[2\\].*")));
        }
    }

    /** A sheet the system rebuilds (the phone turned) still fetches and submits for its message. */
    @Test
    public void recreatedSheetKeepsItsMessage() throws Exception {
        ShadowChoreographer.setPaused(true);
        JSONObject data = new JSONObject().put("config", new JSONObject().put("clawdissatisfactionreasonlist",
                new JSONObject().put("items", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("text", "Off topic"))
                        .put(new JSONObject().put("id", 2).put("text", "Wrong facts")))));
        try (FileWriter out = new FileWriter("target/dissatisfaction-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/dissatisfaction-data.json")) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            // The controller is kept so the test can drive the activity's lifecycle by hand.
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            AppRouter.openUrl(controller.get(), "ntescommunity://nc/aiBotFeedbackReason?msgId=42&nimMsgId=n42");
            Ui.idle(500);
            // As the system turns the phone: the chat is saved, dropped and built again from what it saved.
            Bundle saved = new Bundle();
            // Pause, stop, save, then destroy is the order the system follows. The bundle holds
            // the fragment manager's state, sheet included.
            controller.pause().stop().saveInstanceState(saved).destroy();
            // setup(saved) restores fragments from the bundle, so the sheet comes back without a
            // second openUrl.
            ActivityController<FragmentActivity> turned = Robolectric.buildActivity(FragmentActivity.class).setup(saved);
            // The restored sheet needs looper time to fetch its reasons again.
            Ui.idle(500);
            DissatisfactionPopupFragment sheet = (DissatisfactionPopupFragment) turned.get().getSupportFragmentManager()
                    .findFragmentByTag(DissatisfactionPopupFragment.class.getName());
            assertNotNull("the rebuilt sheet is there", sheet);
            assertTrue("the reasons show", Ui.await(() -> Ui.findText(sheet.requireView(), "Wrong facts") != null));
            Ui.findText(sheet.requireView(), "Wrong facts").performClick();
            Ui.idle(300);
            sheet.requireView().findViewById(ViewIds.btn_submit).performClick();
            assertTrue("the server got the reason for the message", Ui.await(() -> read("target/dissatisfaction-data.json")
                    .replace(" ", "").matches("(?s).*\"msgId\":42,\"nimMsgId\":\"n42\",\"reasonIds\":\\[2\\].*")));
            // The rebuilt activity is torn down inside the try, while the server is still up.
            turned.pause().stop().destroy();
        }
    }

    /**
     * Returns "" when the file cannot be read, so callers' polls just keep waiting.
     */
    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
