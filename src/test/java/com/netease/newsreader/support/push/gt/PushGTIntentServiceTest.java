/*
 * Checks that a message from the push vendor shows a notification that opens the message's link.
 * deliver builds a GTTransmitMessage with a JSON payload, passes it to a newly created
 * PushGTIntentService, waits until the NotificationManager holds any notification and returns all
 * of them. tapOpensFeedbackPage starts PushActivity with a tap intent, lets time pass, then reads
 * every started intent and reports whether any of them targets CreateNewFeedBack. One test taps
 * the notification's own intent. The other builds a tap that carries only the message id.
 */
package com.netease.newsreader.support.push.gt;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.netease.community.biz.feedback.CreateNewFeedBack;
import com.netease.community.biz.push.newpush.PushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.await;
import static start.Ui.idle;

/** A message that the push vendor delivers shows a notification; tapping it opens the message's link. */
@RunWith(RobolectricTestRunner.class)
public class PushGTIntentServiceTest {

    /**
     * msgId is put into the JSON as it is, so it must contain no quote or backslash.
     */
    private static List<Notification> deliver(String msgId) throws InterruptedException {
        String payload = "{\"msgId\":\"" + msgId + "\",\"title\":\"New reply\",\"content\":\"Someone answered you\","
                + "\"url\":\"ntescommunity://nc/newFeedback\"}";
        ShadowChoreographer.setPaused(true);
        GTTransmitMessage message = new GTTransmitMessage();
        message.setPayload(payload.getBytes(StandardCharsets.UTF_8));
        // The service is also passed as the context of its own callback.
        PushGTIntentService service = Robolectric.buildService(PushGTIntentService.class).create().get();
        service.onReceiveMessageData(service, message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // If no notification ever appears, the list returned is empty, and the size assertion in
        // the caller fails.
        await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps as the system does (PushActivity with the intent given) and tells whether the feedback page opened. */
    private static boolean tapOpensFeedbackPage(Intent tap) {
        Robolectric.buildActivity(PushActivity.class, tap).setup();
        // PushActivity may start its target only after a delay, so time is let pass before the
        // started activities are read.
        idle(2000);
        boolean opened = false;
        // Drains the whole queue, since PushActivity may start more than one activity. With |=, a
        // match stays true whatever comes after it.
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            opened |= next.getComponent() != null
                    && CreateNewFeedBack.class.getName().equals(next.getComponent().getClassName());
        }
        return opened;
    }

    @Test
    public void deliveredMessageShowsNotificationThatOpensItsLink() throws Exception {
        List<Notification> shown = deliver("m1");
        // Exactly one notification must be shown for one delivered message.
        assertEquals(1, shown.size());
        assertEquals("New reply", shadowOf(shown.get(0)).getContentTitle().toString());

        // The shadow returns the intent saved inside the notification's PendingIntent, which is
        // what the system would fire on a tap.
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), tapped.getComponent().getClassName());
        assertTrue("the tap opens the message's screen", tapOpensFeedbackPage(tapped));
    }

    /** A tap that carries only the message id finds the stored message and its link. */
    @Test
    public void storedMessageFoundByItsIdOpensItsLink() throws Exception {
        deliver("m2");
        // The tap has no link, only the id, so the feedback page can open only if the message
        // stored by deliver("m2") is found by that id.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("template_msgid", "m2");
        assertTrue(tapOpensFeedbackPage(tap));
    }
}
