/*
 * Covers the workplace tab of the check against a local server. openWorkTab signs in, waits for
 * the profile id and finds VerifyWorkFragment among the check page's nested fragments. One test
 * picks the self-employed choice from a sheet and submits, then polls the data file for the stored
 * workplace; the other types part of a company name, inserts a letter at the cursor, picks the
 * server's company from the results and checks the search closes. clickable and saved repeat
 * VerifyEduFragmentTest's helpers.
 */
package com.netease.community.verify;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The workplace check: a self-employed user picks the choice and submits; the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class VerifyWorkFragmentTest {

    /**
     * Climbs to the first clickable ancestor, since a text found by its content may sit inside a
     * clickable row.
     */
    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /**
     * Empty text on any read failure lets the polling wait keep trying.
     */
    private static String saved(File data) {
        try {
            return new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        } catch (Exception notYet) {
            return "";
        }
    }

    /** Signs the seeded user in and opens the workplace tab of the check. */
    private static View openWorkTab() throws InterruptedException {
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        // getProfile asks for the profile; the next line polls until it carries a non-empty user
        // id before the page opens.
        AccountBizUtils.INSTANCE.getProfile();
        assertTrue(Ui.await(() -> !ProfileManager.INSTANCE.getProfile().getUserId().isEmpty()));
        FragmentActivity page = (FragmentActivity) Ui.open("ntescommunity://nc/workEduAuth?tab=work", SingleFragmentActivity.class);
        View work = null;
        // The tab is nested one level down, so the host fragments' child managers are scanned; the
        // last match is kept.
        for (Fragment host : page.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof VerifyWorkFragment) work = f.getView();
            }
        }
        assertNotNull("the workplace tab", work);
        return work;
    }

    @Test
    public void selfEmployedWorkIsSubmitted() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/verify-work-test.json");
        // An empty object: this path needs no seeded companies.
        Files.write(data.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            View work = openWorkTab();

            work.findViewById(ViewIds.edit_view_mask).performClick();
            // The mask is clicked first, then work_free opens the sheet read below.
            work.findViewById(ViewIds.work_free).performClick();
            Ui.idle(500);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // Picks the sheet entry by its shown text; clickable reaches the view that takes the
            // tap.
            clickable(Ui.findText(sheet.getWindow().getDecorView(), "自由职业")).performClick();
            Ui.idle(500);
            View submit = work.findViewById(ViewIds.submit);
            assertTrue("submit is enabled", submit.isEnabled());
            submit.performClick();
            // The stored request is recognised by the code company_zi_you_zhi_ye, polled for in
            // the file.
            assertTrue("the server keeps the workplace", Ui.await(() -> saved(data).contains("company_zi_you_zhi_ye")));
        }
    }

    @Test
    public void searchedCompanyIsPicked() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/verify-company-test.json");
        Files.write(data.toPath(), "{\"companies\": [{\"companyName\": \"Acme Robotics\", \"companyCode\": \"c1\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            View work = openWorkTab();
            work.findViewById(ViewIds.edit_view_mask).performClick();
            EditText edit = work.findViewById(ViewIds.edit_view);
            edit.setText("Acme ");
            // The next letter lands after the typed space.
            edit.getText().insert(edit.getSelectionStart(), "R");
            assertEquals("Acme R", edit.getText().toString());
            // Results come from the server after typing, so they are polled.
            assertTrue("the server's company is listed", Ui.await(() -> Ui.findText(work.findViewById(ViewIds.search_list), "Acme Robotics") != null));
            clickable(Ui.findText(work.findViewById(ViewIds.search_list), "Acme Robotics")).performClick();
            Ui.idle(500);
            // The picked name fills the mask field.
            assertEquals("Acme Robotics", ((EditText) work.findViewById(ViewIds.edit_view_mask)).getText().toString());
            assertFalse("the search closes", work.findViewById(ViewIds.search_result).isShown());
        }
    }
}
