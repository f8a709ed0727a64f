/*
 * Drives the AI record page through an activity started from a bare host activity and checks its
 * dialogs: the consent dialog, then the photo dialog, then the analysis error with its retry. Each
 * test starts the page through the fragment's companion, loads the started activity's class from
 * the intent's component name, and builds it with that same intent. The consent lives in the
 * settings that the @After method resets, so each test sees the consent dialog again.
 * Robolectric's choreographer is paused, and each test waits with Ui.idle or Ui.awaitText before
 * it reads the screen.
 */
package com.netease.community.modules.record.page;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.netease.community.biz.config.ConfigDefault;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI record page asks for consent, then for the photos; with both given it goes on to analyse them. The
 * analysis model is not in this build, so the page shows its error with a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class AIRecordPageTest {

    /** The consent is kept in the process's settings, which the tests of this class share. */
    @After
    public void forgetTheConsent() {
        ConfigDefault.setAiRecordEnable(false);
        ConfigDefault.setAiRecordAuthDialogFirstShow(true);
    }

    @Test
    public void consentAndPhotosLeadToTheAnalysis() throws Exception {
        // With frames paused, drawing moves on only during the test's idle and await calls, so
        // each dialog is read after a known wait.
        ShadowChoreographer.setPaused(true);
        // The photo step reads storage, so both storage permissions are granted up front and no
        // system prompt stands between the consent and the photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AIRecordFragment.Companion.start(host);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can then
        // take the same intent to build the page.
        Activity page = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(
                shadowOf(host).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class),
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle(1000);

        Dialog consent = ShadowDialog.getLatestDialog();
        // Accepting the consent should both store it, as checked next, and open the photo dialog,
        // which then becomes the latest dialog.
        consent.findViewById(ViewIds.ai_auth_positive_btn).performClick();
        Ui.idle(1000);
        assertTrue("the consent is kept", ConfigDefault.isAiRecordEnable());
        Dialog photos = ShadowDialog.getLatestDialog();
        assertNotNull("the page asks for the photos", Ui.findText(photos.getWindow().getDecorView(), "AI随心记"));
        // Confirming the photos starts the analysis, and the retry text is expected to appear once
        // it fails.
        photos.findViewById(ViewIds.corner_dialog_positive_btn_container).performClick();

        assertNotNull(Ui.awaitText(page, page.getString(app.R.string.biz_record_retry)));
    }

    /** Turned while the consent shows, the page leaves no consent over it whose buttons reach nothing. */
    @Test
    public void aTurnedPageLeavesNoDeadConsent() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AIRecordFragment.Companion.start(host);
        // The intent is kept, because the page is built twice from it: once before the turn and
        // once after.
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<? extends Activity> pageClass = Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> page = Robolectric.buildActivity(pageClass, intent).setup();
        Ui.idle(1000);
        assertTrue("the consent shows", ShadowDialog.getLatestDialog().isShowing());

        Bundle saved = new Bundle();
        // Saving the state and then pausing, stopping and destroying the page plays out a
        // configuration change, so the second page is rebuilt from the saved bundle.
        page.saveInstanceState(saved).pause().stop().destroy();
        ActivityController<? extends Activity> turned = Robolectric.buildActivity(pageClass, intent).setup(saved);
        Ui.idle(1000);
        // The latest dialog may still be the one the first page opened; the test only requires
        // that no dialog is showing over the rebuilt page.
        assertFalse("no consent is left over the turned page", ShadowDialog.getLatestDialog().isShowing());
        // The rebuilt page is torn down, so it outlives neither this test nor the settings reset.
        turned.pause().stop().destroy();
    }
}
