package com.netease.community.biz.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.community.biz.push.newpush.NTESSchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's discover feed: a post on the server shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static final String TEXT = "Morning walk by the lake";

    /** Publishes a post as another user would, through the server's publish path. */
    static void publish(LocalServer server, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port
                + "/publish/publishTarget").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"viewpoint\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new AssertionError("publish: " + c.getResponseCode());
        c.disconnect();
    }

    public static TextView findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Network calls run on background threads: moves the clock until the text shows or ~10 s pass. */
    public static TextView waitForText(Activity a, String text) throws InterruptedException {
        for (int i = 0; i < 35; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            TextView t = findText(a.getWindow().getDecorView(), text);
            if (t != null) return t;
            Thread.sleep(100);
        }
        return null;
    }

    /** The newRoot link routed as the system would: the home screen it starts. */
    public static Activity openHome() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/newRoot?tab=home"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NTESSchemeActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent routed = null;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (next.hasExtra("KEY_TAB_NAME")) routed = next;
        }
        assertNotNull("the link is routed", routed);
        return Robolectric.buildActivity(MainActivity.class, routed).setup().get();
    }

    @Test
    public void homeTabShowsPostsFromTheServer() throws Exception {
        // Loading skeletons pulse forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            publish(server, TEXT);
            Activity home = openHome();
            assertNotNull("the discover feed shows the post", waitForText(home, TEXT));
        }
    }
}
