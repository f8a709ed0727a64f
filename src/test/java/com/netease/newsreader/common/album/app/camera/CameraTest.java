/*
 * Robolectric test of the avatar photo path on the profile edit page. takeAPhotoForTheAvatar runs
 * it twice: once straight through, and once with CameraActivity saved, destroyed and rebuilt while
 * its capture is outstanding. The helper taps the avatar's parent, picks the camera item in
 * PictureSelectorDialog, builds CameraActivity from the started intent and reads its
 * ACTION_IMAGE_CAPTURE request. Acting as the camera app, it writes a 40×30 JPEG to EXTRA_OUTPUT
 * and returns RESULT_OK, then follows the started ClipActivity intent until the crop view shows a
 * drawable 40 pixels wide.
 */
package com.netease.newsreader.common.album.app.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.pc.account.PictureSelectorDialog;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;

import app.res.ResourceIds;
import app.res.ViewIds;
import app.res2.IdRes2;
import com.netease.sdk.editor.img.crop.ClipActivity;
import com.netease.sdk.editor.img.crop.UCropView;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile edit page's avatar: "take a photo" opens the camera, and the photo taken opens in the crop page, also
 * when the camera page was rebuilt from its saved state while the camera app was open (without a second capture).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void aPhotoTakenForTheAvatarOpensInTheCrop() throws Exception {
        takeAPhotoForTheAvatar(false);
    }

    @Test
    public void aPhotoTakenWhileTheCameraPageWasRebuiltOpensInTheCrop() throws Exception {
        takeAPhotoForTheAvatar(true);
    }

    private void takeAPhotoForTheAvatar(boolean rebuilt) throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // With the camera permission already granted, choosing the camera leads straight to the
        // capture request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Ui.open("ntescommunity://nc/profileEdit", SingleFragmentActivity.class);
        ((View) page.findViewById(ViewIds.avatar).getParent()).performClick();
        Ui.idle(500);
        // The selector dialog is found under its class's full name as tag.
        DialogFragment selector = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(PictureSelectorDialog.class.getName());
        // The item is found by the camera string from resources, so the test follows whatever that
        // text is.
        View item = Ui.findText(selector.getDialog().getWindow().getDecorView(), app.getString(ResourceIds.biz_avatar_select_dialog_camera));
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        Ui.idle(500);

        // next() consumes queued intents up to the first one for CameraActivity.
        Intent open = next(CameraActivity.class);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, open).setup();
        Activity camera = controller.get();
        // The capture request is the one CameraActivity started for a result.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        if (rebuilt) {
            // the system drops the camera page while the camera app is open, and brings it back from its saved state
            Bundle state = new Bundle();
            controller.pause().stop().saveInstanceState(state).destroy();
            // Intents queued before the rebuild are dropped, so the search for the crop intent
            // sees only what follows.
            shadowOf(app).clearNextStartedActivities();
            camera = Robolectric.buildActivity(CameraActivity.class, open).setup(state).get();
            // The rebuilt page must not start a second capture.
            assertNull("no second capture", shadowOf(camera).getNextStartedActivityForResult());
        }
        // the camera app: writes its photo where it was asked to, and reports it done
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes to the current instance, rebuilt or not, and is matched against the
        // capture request's intent.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        Ui.idle(500);

        Intent crop = next(ClipActivity.class);
        assertNotNull("the photo goes to the crop", crop);
        Activity clip = Robolectric.buildActivity(ClipActivity.class, crop).setup().get();
        UCropView cropView = clip.findViewById(IdRes2.crop_view);
        Ui.await(() -> cropView.getCropImageView().getDrawable() != null);
        // 40 is the generated bitmap's width, so this passes only if the crop loads that photo at
        // full width.
        assertEquals("the crop shows the photo", 40, cropView.getCropImageView().getDrawable().getIntrinsicWidth());
    }

    /**
     * Consumes started intents until one's component is the given class and returns it. Any
     * intents before it are dropped, and null is returned when none match.
     */
    private static Intent next(Class<?> screen) {
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }
}
