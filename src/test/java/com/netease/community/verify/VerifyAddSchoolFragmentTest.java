/*
 * Drives the add-school request. A school-tab search that finds nothing shows a link that starts
 * the add-school page, which keeps the typed text. The user edits the name, picks a country, and
 * for China also a province, from dialogs filled from the seeded region list, then saves; the
 * tests poll the data file for the request and, in the first case, wait for the page to finish.
 * openAddPage and pick rely on VerifyEduFragmentTest's sign-in and view helpers, and the server
 * must already be running when openAddPage is called, since sign-in waits on it.
 */
package com.netease.community.verify;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import static org.robolectric.Shadows.shadowOf;

/** A student whose school the search does not find asks to have it added, with its country; the server keeps the request. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAddSchoolFragmentTest {

    /**
     * Canada and China have no parent; Zhejiang names China's code as its parent, which places it
     * under China. The addressCode sent is one of these regionCode values.
     */
    private static final String REGIONS = "{\"regions\": [{\"regionName\": \"Canada\", \"regionCode\": \"college_region_1\"},"
            + " {\"regionName\": \"China\", \"regionCode\": \"college_region_86\"},"
            + " {\"regionName\": \"Zhejiang\", \"regionCode\": \"region_33\", \"parent\": \"college_region_86\"}]}";

    /** From the school tab, a school the search does not find: the link opens the add-school page, the name typed there. */
    private static FragmentActivity openAddPage() throws Exception {
        View school = VerifyEduFragmentTest.openSchoolTab();
        // The edit field is reached by clicking the mask over it first.
        school.findViewById(ViewIds.edit_view_mask).performClick();
        ((EditText) school.findViewById(ViewIds.edit_view)).setText("Lake");
        // The seed has regions but no colleges, so searching for Lake finds nothing and the
        // empty-result tip acts as the link.
        View addLink = school.findViewById(ViewIds.search_empty_tip);
        assertTrue("not found: the link to ask for the school shows", Ui.await(addLink::isShown));
        addLink.performClick();
        // The page's class is known only from the started intent, so it is built by name below.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the add-school page opens", next);
        // The cast is unchecked because the class comes from the intent at run time; building with
        // the same intent gives the page the extras it was started with.
        @SuppressWarnings("unchecked")
        FragmentActivity add = Robolectric.buildActivity((Class<? extends FragmentActivity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // Gives the page time to fill its field from what it was handed.
        Ui.idle(1000);
        EditText name = add.findViewById(ViewIds.edit_view);
        assertEquals("the searched text is kept", "Lake", name.getText().toString());
        name.setText("Lake College");
        // A name with no country keeps save off.
        assertFalse("no country yet: nothing to send", add.findViewById(ViewIds.save).isEnabled());
        return add;
    }

    /** Taps the item and picks the named entry from the panel the server's list fills. */
    private static void pick(FragmentActivity add, int item, String entry) throws InterruptedException {
        // item is the country or area row; the latest dialog after the tap is taken as its panel.
        add.findViewById(item).performClick();
        Ui.idle(500);
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The entries come from the server, so their arrival is polled.
        assertTrue("the server's list shows " + entry, Ui.await(() -> Ui.findText(panel, entry) != null));
        // A text view inside a list row need not be clickable itself; clickable climbs to the
        // ancestor that is.
        VerifyEduFragmentTest.clickable(Ui.findText(panel, entry)).performClick();
        Ui.idle(500);
        // Afterwards the row itself shows the chosen entry.
        assertNotNull(Ui.findText(add.findViewById(item), entry));
    }

    /**
     * Rewrites the seed each call, so every test starts from the same regions and from a file that
     * holds no request yet.
     */
    private static File data() throws Exception {
        File data = new File("target/verify-add-school-test.json");
        Files.write(data.toPath(), REGIONS.getBytes(StandardCharsets.UTF_8));
        return data;
    }

    @Test
    public void unlistedSchoolIsSentWithItsCountry() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = data();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            FragmentActivity add = openAddPage();
            // Canada has no provinces under it, so a country alone completes the form.
            pick(add, ViewIds.school_country, "Canada");
            View save = add.findViewById(ViewIds.save);
            assertTrue("a school and a country can be sent", save.isEnabled());
            save.performClick();
            // Matches the stored JSON text exactly, spacing included, with Canada's regionCode as
            // addressCode.
            assertTrue("the server keeps the request",
                    Ui.await(() -> VerifyEduFragmentTest.saved(data).contains("\"collegeName\": \"Lake College\", \"addressCode\": \"college_region_1\"")));
            // Saving also closes the add page.
            assertTrue("the page closes", Ui.await(add::isFinishing));
        }
    }

    /** In China the school's province is asked for too, and it is the province that is sent. */
    @Test
    public void schoolInChinaIsSentWithItsProvince() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = data();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            FragmentActivity add = openAddPage();
            pick(add, ViewIds.school_country, "China");
            View save = add.findViewById(ViewIds.save);
            // After China, save stays off until a province is picked.
            assertFalse("the province is still missing", save.isEnabled());
            pick(add, ViewIds.school_area, "Zhejiang");
            assertTrue(save.isEnabled());
            save.performClick();
            // The addressCode sent is Zhejiang's region_33, not China's college_region_86.
            assertTrue("the server keeps the request with the province",
                    Ui.await(() -> VerifyEduFragmentTest.saved(data).contains("\"collegeName\": \"Lake College\", \"addressCode\": \"region_33\"")));
        }
    }
}
