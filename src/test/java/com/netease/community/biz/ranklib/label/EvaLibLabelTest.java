/*
 * Seeds a data file for the local server with one evaluation library L1 and seven labels: five by
 * another user and two by the signed-in account. The test writes the file, starts the server on
 * it, signs in through AccountManager and only then opens the library page. It adds a label
 * through the header's dialog, opens the all-labels panel to check wrapping, praise counts and
 * close marks, and deletes one of the account's own labels. Last, it reads the same file back to
 * check that the server stored the delete.
 */
package com.netease.community.biz.ranklib.label;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.flexbox.FlexboxLayout;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An evaluation library's labels: the header's Add label adds one through its box, the all-labels panel lists them with their counts and deletes one's own. */
@RunWith(RobolectricTestRunner.class)
public class EvaLibLabelTest {

    /**
     * The path is relative, so it resolves against the working directory. The server is started on
     * this file, and the last assertion reads it back.
     */
    private static final String DATA_FILE = "target/evalib-label-data.json";

    /**
     * Builds one label's JSON for library L1, using n for both the id suffix and seq; for example
     * label(6, "Mine", user) gives labelId LB6 with seq 6. Text and user are pasted in without
     * escaping, so they must not contain double quotes.
     */
    private static String label(int n, String text, String user) {
        return "{\"labelId\": \"LB" + n + "\", \"targetId\": \"L1\", \"targetType\": \"evaluateLib\", \"labelContent\": \"" + text
                + "\", \"userId\": \"" + user + "\", \"seq\": " + n + "}";
    }

    @Test
    public void labelAddedListedAndDeleted() throws Exception {
        ShadowChoreographer.setPaused(true);
        // U55c788ab1744 is the signed-in account's user (13800138000@mobile); U1 is another user
        String data = "{\"seq\": 20, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"lakewalker\", \"head\": \"\", \"seq\": 1}},"
                + " \"evaLibs\": {\"L1\": {\"evaLibId\": \"L1\", \"name\": \"Cat library\", \"head\": \"\","
                + " \"labelInfo\": {\"labelSwitch\": 1, \"myMaxCount\": 3, \"maxCount\": 20}}},"
                + " \"praise\": {\"LB1\": [\"U1\"]},"
                + " \"labels\": [" + label(1, "Sunny", "U1") + ", " + label(2, "Calm", "U1") + ", " + label(3, "Warm", "U1") + ", "
                + label(4, "Soft", "U1") + ", " + label(5, "Bright", "U1") + ", " + label(6, "Mine", "U55c788ab1744") + ", "
                + label(7, "Cozy", "U55c788ab1744") + "]}";
        // The file is written and closed before the server starts, so the server reads the
        // complete data.
        try (FileOutputStream out = new FileOutputStream(DATA_FILE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", DATA_FILE)) {
            // The account is set and marked logged in before the page opens, so the page loads as
            // the user who owns labels 6 and 7.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "", "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity page = Ui.open("ntescommunity://nc/evaluateLib?id=L1", SingleFragmentActivity.class);
            View decor = page.getWindow().getDecorView();
            assertNotNull("the labels show", Ui.awaitText(page, "Sunny"));
            assertNull("no close mark beside the header's labels", Ui.named(decor, "label_close", 1));

            // Add label, tapped where a finger would, opens the add box over the page
            Ui.tap(Ui.named(decor, "label_add", 1));
            assertFalse("the page stays", page.isFinishing());
            View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Ui.find(add, EditText.class).setText("Gentle");
            // A short idle lets the typed text settle into the box before the submit tap.
            Ui.idle(100);
            Ui.tap(Ui.named(add, "label_add_submit", 1));
            assertNotNull("the added label shows", Ui.awaitText(page, "Gentle"));

            // The all-labels panel stays open and lists the labels in lines, with their praise counts
            Ui.tap(Ui.named(decor, "label_all", 1));
            Dialog panel = ShadowDialog.getLatestDialog();
            // Waiting for Mine, one of the account's own labels, confirms the panel has loaded its
            // list before the checks below run.
            assertTrue("the panel lists the labels", Ui.await(() -> Ui.findText(panel.getWindow().getDecorView(), "Mine") != null));
            View list = panel.getWindow().getDecorView();
            // Idling for two seconds before checking isShowing would catch a panel that closes
            // itself soon after opening.
            Ui.idle(2000);
            assertTrue("the panel stays open", panel.isShowing());
            // More than one flex line means the labels wrapped onto several rows instead of
            // sitting on one.
            assertTrue("the labels wrap", ((FlexboxLayout) Ui.named(list, "eva_lib_label_fox_layout", 1)).getFlexLines().size() > 1);
            assertNotNull(Ui.findText(list, "Bright"));
            // Only LB1 has a praise entry, holding a single user, so the 1 shown on the panel is
            // its count.
            assertNotNull("with LB1's praise count", Ui.findText(list, "1"));
            assertNotNull("one's own labels have a close mark", Ui.named(list, "label_close", 3));
            assertNull("others' labels have none", Ui.named(list, "label_close", 4));

            // One's own label is deleted from the panel, and the server keeps the delete
            Ui.tap(Ui.named((View) Ui.findText(list, "Mine").getParent(), "label_close", 1));
            // The close tap opens a confirmation dialog, and its button is found by the text it
            // shows.
            Ui.tap(Ui.named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除", 1));
            assertTrue("the label leaves the panel", Ui.await(() -> Ui.findText(list, "Mine") == null));
            // Reading the data file back checks that the delete reached the server's storage and
            // did not only change the on-screen list.
            assertFalse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8).contains("\"Mine\""));
        }
    }
}
