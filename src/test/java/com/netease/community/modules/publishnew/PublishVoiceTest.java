/*
 * One Robolectric test records a voice from a simulated tone, stops it, opens its recognition
 * preview, plays it back and publishes it with the post. The test starts a local server from a
 * data file, logs an account in, builds the publish activity from PublishFlowManager's intent and
 * then works the recorder panel with taps and raw touch events. The helper inWindow and dragDown
 * bring the preview chip into view. The shown helper searches nested fragment managers for the
 * resumed preview fragment. After publishing, the same data file is read back through
 * PublishPostTest.firstPost to check the voice's uploaded URLs.
 */
package com.netease.community.modules.publishnew;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.modules.publishnew.audio.AudioRecognizePreviewFragment;
import com.netease.community.modules.publishnew.view.VoicePreviewButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.res.ViewIds;
import start.LocalServer;
import start.Microphone;
import start.Ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The publish page's recorder: a voice recorded from the microphone, stopped by a finger on the recording panel's stop
 * control, opens its preview (the server's recognition, which finds no words) and is encoded, uploaded and published with the post.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVoiceTest {

    @Test
    public void recordedVoiceIsUploadedAndPublishedWithThePost() throws Exception {
        // The tone is set before recording starts so the recording holds it; playback is checked
        // against it below.
        Microphone.hearTone();
        Application app = RuntimeEnvironment.getApplication();
        // Granting microphone and storage permissions up front lets the recorder start without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File data = File.createTempFile("publish", ".json");
        Files.write(data.toPath(), "{\"seq\": 2}".getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            ShadowChoreographer.setPaused(true);
            // The account is put in place and marked logged in before the publish activity is
            // built.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            // The publish intent is created with an empty media list, so the post carries only
            // text and the voice.
            Activity page = Robolectric.buildActivity(ReaderPublishFragmentActivity.class,
                    PublishFlowManager.getInstance().createPublishIntent(app, Collections.emptyList())).setup().get();
            Ui.idle(1000);
            ((EditText) page.findViewById(ViewIds.publishContentEdit)).setText("Listen");
            page.findViewById(ViewIds.bizPublishAudio1).performClick();
            Ui.idle(500);
            Ui.tap(page.findViewById(ViewIds.start));  // closes the recorder's first-time guide
            View record = page.findViewById(ViewIds.record_btn);
            Ui.await(() -> record.getGlobalVisibleRect(new Rect()));  // the panel shows in the window
            // A down followed by an up on the record button is the tap that starts recording.
            Ui.touch(record, MotionEvent.ACTION_DOWN);
            Ui.touch(record, MotionEvent.ACTION_UP);
            // About three seconds of recording: each round idles the main looper for 100 ms and
            // also sleeps 100 ms of real time so work off the main thread can run.
            for (int i = 0; i < 30; i++) {
                Ui.idle(100);
                Thread.sleep(100);
            }
            Ui.tap(page.findViewById(ViewIds.recording_btn));
            // One-element array so the polling lambda can pass the found chip out.
            VoicePreviewButton[] preview = new VoicePreviewButton[1];
            assertTrue("the recorded voice shows on the page",
                    Ui.await(() -> (preview[0] = Ui.find(page.getWindow().getDecorView(), VoicePreviewButton.class)) != null));
            View open = preview[0].findViewById(ViewIds.previewBtn);
            // Drags the page down at most five times, stopping as soon as the preview button's
            // middle shows in the window.
            for (int i = 0; i < 5 && !inWindow(open); i++) dragDown(page.findViewById(ViewIds.funScrollLayout));
            assertTrue("the chip shows the voice's length beside its icon",
                    Ui.apart(preview[0].findViewById(ViewIds.audioIcon), preview[0].findViewById(ViewIds.audioText)));
            Ui.tap(open);
            FragmentManager fm = ((FragmentActivity) page).getSupportFragmentManager();
            // The preview fragment may be nested inside other fragments, so shown searches every
            // level.
            assertTrue("its preview opens", Ui.await(() -> shown(fm) != null));
            assertTrue("it shows the server's recognition: no words", Ui.await(() -> Ui.findText(shown(fm).requireView(), "未识别到状态和文字") != null));

            // Holds the largest absolute sample heard from any audio track during playback.
            int[] loudest = new int[1];
            ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> {
                for (int i = 0; i + 1 < bytes.length; i += 2) {
                    // Reads 16-bit little-endian samples: the low byte is masked to unsigned and
                    // the high byte keeps its sign, so bytes 0x10, 0xF0 give -4080 and an absolute
                    // value of 4080; a trailing odd byte is skipped.
                    loudest[0] = Math.max(loudest[0], Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8))));
                }
            });
            preview[0].findViewById(ViewIds.audioContainer).performClick();
            // A peak above 4000 out of the 16-bit maximum 32767 counts as the tone rather than
            // silence.
            assertTrue("playing it back gives the tone", Ui.await(() -> loudest[0] > 4000));

            page.findViewById(ViewIds.biz_publish_btn).performClick();
            JsonObject[] post = new JsonObject[1];
            // Polls the data file until the server has recorded the first post.
            assertTrue("the post is published", Ui.await(() -> (post[0] = PublishPostTest.firstPost(data)) != null));
            JsonObject voice = post[0].getAsJsonObject("voiceInfo");
            // The uploaded voice must appear in both formats: an opus URL and a speex URL.
            assertTrue(voice.get("opusUrl").getAsString().endsWith(".opus"));
            assertTrue(voice.get("voiceUrl").getAsString().endsWith(".spx"));
        }
    }

    /** Whether the view's middle shows in its window, not hidden by a scrolled parent. */
    private static boolean inWindow(View v) {
        Rect seen = new Rect();
        // True when more than half the view's height is visible: a 100 px view with 60 px seen
        // gives 120 > 100, with 50 px seen gives 100, which fails.
        return v.getGlobalVisibleRect(seen) && seen.height() * 2 > v.getHeight();
    }

    /** A finger drawn down the page's scrolling area, as one brings back what was scrolled above it. */
    private static void dragDown(View scroll) {
        int[] at = new int[2];
        scroll.getLocationInWindow(at);
        // Starts 4 px below the top of the scroll area, at its horizontal middle.
        float x = at[0] + scroll.getWidth() / 2f, y = at[1] + 4;
        long t = SystemClock.uptimeMillis();
        // Seven events 16 ms apart: a down, five moves and an up, each 10 px lower, for a 60 px
        // drag in all.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Sent to the root view so the gesture passes through the window's normal touch
            // dispatch to whichever view handles it.
            scroll.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, x, y + i * 10, 0));
        }
        // Lets the scroll and any fling settle before the caller checks visibility again.
        Ui.idle(500);
    }

    /**
     * Depth-first search that returns the first resumed AudioRecognizePreviewFragment at any
     * nesting level, or null when there is none.
     */
    private static Fragment shown(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AudioRecognizePreviewFragment && f.isResumed()) return f;
            // Child managers are searched before the next sibling, so a nested match is returned
            // as soon as it is found.
            Fragment inner = shown(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
