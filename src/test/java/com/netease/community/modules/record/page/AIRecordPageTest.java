package com.netease.community.modules.record.page;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.netease.community.biz.config.ConfigDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI record page asks for consent, then for the photos; with both given it goes on to analyse them. The
 * analysis model is not in this build, so the page shows its error with a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class AIRecordPageTest {

    @Test
    public void consentAndPhotosLeadToTheAnalysis() throws Exception {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AIRecordFragment.Companion.start(host);
        Activity page = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(
                shadowOf(host).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class),
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle(1000);

        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(ViewIds.ai_auth_positive_btn).performClick();
        Ui.idle(1000);
        assertTrue("the consent is kept", ConfigDefault.isAiRecordEnable());
        Dialog photos = ShadowDialog.getLatestDialog();
        assertNotNull("the page asks for the photos", Ui.findText(photos.getWindow().getDecorView(), "AI随心记"));
        photos.findViewById(ViewIds.corner_dialog_positive_btn_container).performClick();

        assertNotNull(Ui.awaitText(page, page.getString(app.R.string.biz_record_retry)));
    }
}
