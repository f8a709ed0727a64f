/*
 * Drives the app update flow end to end against LocalServer, and checks the cleanup that runs when
 * the app package is replaced. The first test serves an APK together with a release record whose
 * checksum is the real MD5 of those bytes. It taps check-update in settings, accepts the offer
 * dialog, and replays the service intent the app started. It then follows the install notice
 * through InstallApkCallbackActivity's unknown-sources prompt to the package installer. The second
 * test stores a declined version, broadcasts ACTION_MY_PACKAGE_REPLACED and waits for the stored
 * key to be removed. The offer helper returns whichever DialogFragment currently shows a dialog.
 */
package com.netease.community.biz.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.config.ConfigVersion;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, check for updates: the new version is offered, downloaded, and its install notice is posted; once the
 * app is replaced, a declined version is offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {

    @Test
    public void checkedUpdateIsDownloadedAndNotified() throws Exception {
        // Frame callbacks wait for the clock to advance, so Ui.idle and Ui.await decide when
        // layout and animations run.
        ShadowChoreographer.setPaused(true);
        byte[] apk = "a new build".getBytes(StandardCharsets.UTF_8);
        StringBuilder md5 = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, so byte 0x0a gives "0a". The 16 MD5
        // bytes give 32 characters, which is the form of checksum the release record carries.
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02x", b));
        File data = new File("target/update-test.json");
        // One JSON object holds both the served file "app.apk" and the "release" record the update
        // check returns. The release points fileUrl at that same file, so the download's digest
        // equals md5.
        Files.write(data.toPath(), ("{\"files\":{\"app.apk\":{\"type\":\"application/octet-stream\",\"b64\":\""
                + Base64.getEncoder().encodeToString(apk) + "\"}},\"release\":{\"upgradeType\":\"update\",\"version\":\"99.0.0\","
                + "\"upgradeTitle\":\"Version 99\",\"upgradeMsg\":\"A faster feed\",\"checksum\":\"" + md5
                + "\",\"fileUrl\":\"http://m.community.example/f/app.apk\"}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            FragmentActivity settings = (FragmentActivity) Ui.open("ntescommunity://nc/appsettings", SingleFragmentActivity.class);
            RecyclerView list = settings.findViewById(ViewIds.recycler_view);
            // Scrolling to the last row makes the list bind it, so the check-update item exists by
            // the time it is looked up.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Ui.idle(500);
            settings.findViewById(ViewIds.setting_item_setting_check_update).performClick();

            // The check succeeds only once the dialog shows the release's upgradeMsg text, not
            // just as soon as any dialog appears.
            assertTrue("the new version is offered", Ui.await(() -> offer(settings) != null
                    && Ui.findText(offer(settings).getWindow().getDecorView(), "A faster feed") != null));
            // The positive button of the offer dialog starts the download, which is recorded as a
            // started service and is not run by Robolectric.
            offer(settings).findViewById(ViewIds.corner_dialog_positive_btn_container).performClick();
            Ui.idle(500);
            Intent download = null;
            // Each getNextStartedService call removes one intent from the queue. The loop drains
            // the queue and keeps the last intent aimed at AppUpdateService.
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); next != null;
                 next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
                if (AppUpdateService.class.getName().equals(next.getComponent().getClassName())) download = next;
            }
            assertNotNull("the download starts", download);
            // The recorded intent is replayed by hand, so the service runs the download in this
            // test.
            Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1);

            NotificationManager notes = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue("the install notice is posted", Ui.await(() -> !shadowOf(notes).getAllNotifications().isEmpty()));
            // The first posted notification is taken as the install notice, and its text must be
            // the download-complete string.
            Notification notice = shadowOf(notes).getAllNotifications().get(0);
            assertEquals(settings.getString(ResourceIds.biz_update_download_complete_install),
                    notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Completing the download also starts InstallApkCallbackActivity. The next started
            // activity is expected to be that one.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(InstallApkCallbackActivity.class.getName(), install.getComponent().getClassName());

            // Installs need "install unknown apps": the user allows it in the setting and goes back (RESULT_CANCELED).
            shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(false);
            // Permission to install unknown apps is refused before setup, so the activity opens
            // its prompt dialog instead of going straight to the installer.
            FragmentActivity asker = Robolectric.buildActivity(InstallApkCallbackActivity.class, install).setup().get();
            Ui.idle(500);
            // The prompt's ok button starts the system setting screen. The next line captures that
            // intent so it can be answered.
            offer(asker).findViewById(ViewIds.ok).performClick();
            Intent setting = shadowOf(asker).getNextStartedActivity();
            // Permission is granted before the result arrives, as if the user had switched it on
            // in the setting.
            shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);
            // RESULT_CANCELED is what the setting screen returns when the user goes back. The
            // activity must check the permission again rather than rely on the result code.
            shadowOf(asker).receiveResult(setting, Activity.RESULT_CANCELED, null);
            Intent installer = shadowOf(asker).getNextStartedActivity();
            assertNotNull("the installer opens", installer);
            // The installer intent's type must be the APK MIME type.
            assertEquals("application/vnd.android.package-archive", installer.getType());
        }
    }

    @Test
    public void packageReplacedForgetsTheDeclinedVersion() throws Exception {
        // The settings store writes in the background: wait for it, as a new process would read it.
        android.content.SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("VERSTION_PREF", 0);
        // The stored value sits under the key "version_install_guide_version" in the
        // "VERSTION_PREF" file, as the next line's wait shows.
        ConfigVersion.setNeverRemindVersion("99.0.0");
        assertTrue(Ui.await(() -> store.contains("version_install_guide_version")));
        // The package limits the broadcast to this app, and the receiver for
        // ACTION_MY_PACKAGE_REPLACED is expected to clear the declined version.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue("the declined version is forgotten", Ui.await(() -> !store.contains("version_install_guide_version")));
        // Once the key is gone, the getter must return the default it was given.
        assertEquals("0", ConfigVersion.getNeverRemindVersion("0"));
    }

    /**
     * Returns the dialog of the first DialogFragment that has one, or null when none shows.
     * Callers poll it with Ui.await until the dialog appears.
     */
    private static android.app.Dialog offer(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }
}
