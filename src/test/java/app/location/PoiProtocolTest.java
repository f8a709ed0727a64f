/*
 * Drives a location-picking flow under Robolectric from two entry points: a web page that sends a
 * location.poi call through the transfer scheme, and the publish page's location row. Each test
 * serves the same two-place fixture, grants both location permissions, enables the GPS provider
 * and injects one fix. It then polls for a dialog fragment that lists the places and clicks the
 * row of the near one. The web test reads the page's answer from the web view's last loaded URL
 * and waits for the data file to gain a locations key. The publish test checks that the saved post
 * carries the place's name.
 */
package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.sdk.view.NTESWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonObject;
import com.netease.community.modules.publishnew.PublishPostTest;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page asks where the user is: the device's fix lists the nearby places from the server; the one picked goes back
 * to the page. The publish page's location row does the same, and the post keeps the place picked.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiProtocolTest {

    /**
     * The "near" entry's coordinates lie close to the simulated fix (120.151,30.251 against
     * longitude 120.1458, latitude 30.2535), while "far" lies about a degree away. The tests still
     * pick by name, not by distance.
     */
    private static final String DATA = "{\"pois\":["
            + "{\"id\":\"far\",\"name\":\"Harbour Tower\",\"address\":\"1 Quay Road\",\"location\":\"121.50,31.24\"},"
            + "{\"id\":\"near\",\"name\":\"Lakeside Tea House\",\"address\":\"8 Shore Lane\",\"location\":\"120.151,30.251\"}]}";

    /**
     * Depth-first search of the view tree. A web view matches only when its parent is a View that
     * is shown, so a hidden one is passed over and the search goes on through later siblings.
     * Returns null when nothing matches.
     */
    private static NTESWebView findWebView(View v) {
        if (v instanceof NTESWebView && v.getParent() instanceof View && ((View) v.getParent()).isShown()) {
            return (NTESWebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NTESWebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Returns the decor view of the first dialog fragment that has a dialog, or null while none
     * does. Callers poll it because the panel only appears after the fix arrives.
     */
    private static View shownPanel(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void pagePicksANearbyPlace() throws Exception {
        // Pausing Robolectric's choreographer holds frame callbacks until the test advances the
        // looper through Ui's idle and await helpers.
        ShadowChoreographer.setPaused(true);
        // The fixture file doubles as the server's data file, which the last assertion reads again
        // to find the reported fix.
        File data = new File("target/poi-test.json");
        Files.write(data.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            String url = "https://h5.storage.example/act/index.html";
            // The web route takes the page's address, encoded, as its url query value.
            FragmentActivity page = (FragmentActivity) Ui.open("ntescommunity://nc/web?url=" + Uri.encode(url), SingleFragmentActivity.class);
            NTESWebView web = findWebView(page.getWindow().getDecorView());
            // No real page loads, so onPageStarted is called by hand. shouldOverrideUrlLoading
            // then delivers the bridge call: a JSON array naming location.poi with empty params
            // and callback id loc1.
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "transfer://common/[{\"name\":\"location.poi\",\"params\":{},\"callbackId\":\"loc1\"}]");
            // Idling lets the call be handled and the location request start before the fix is
            // injected.
            Ui.idle(500);

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.2535);
            fix.setLongitude(120.1458);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);

            // Harbour Tower is awaited first so the list is known to be filled before the near
            // place is looked up.
            assertTrue("the nearby places are listed", Ui.await(() -> shownPanel(page) != null
                    && Ui.findText(shownPanel(page), "Harbour Tower") != null));
            TextView nearest = Ui.findText(shownPanel(page), "Lakeside Tea House");
            assertNotNull(nearest);
            ((View) nearest.getParent()).performClick();
            Ui.idle(500);

            // The page's answer comes back as a loaded URL. It must carry loc1 as responseId
            // together with the picked place's id and name.
            String answer = shadowOf(web).getLastLoadedUrl();
            assertTrue(answer, answer.contains("\"responseId\":\"loc1\"") && answer.contains("\"id\":\"near\"")
                    && answer.contains("\"name\":\"Lakeside Tea House\""));
            // A read or parse failure, for example while the file is mid-write, counts as not yet,
            // and the poll tries again.
            assertTrue("the fix is reported to the server", Ui.await(() -> {
                try {
                    return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                            .has("locations");
                } catch (Exception notYet) {
                    return false;
                }
            }));
        }
    }

    @Test
    public void publishPageKeepsTheNearbyPlacePicked() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The substring drops DATA's outer braces, so publishWith receives the bare pois member
        // rather than a whole JSON object.
        JsonObject post = PublishPostTest.publishWith(DATA.substring(1, DATA.length() - 1), page -> {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            View row = page.findViewById(ViewIds.bizPublishAddLocationRow);
            assertNotNull("the row has its label", Ui.findText(row, page.getString(ResourceIds.biz_publish_location_title)));
            // The row lies below the editor's fold: the page is scrolled to it first.
            View scroll = page.findViewById(ViewIds.funScrollLayout);
            int[] rowAt = new int[2];
            int[] scrollAt = new int[2];
            row.getLocationInWindow(rowAt);
            scroll.getLocationInWindow(scrollAt);
            // Scrolling by the vertical gap between the row's window position and the scroll
            // layout's brings the row to the layout's top.
            scroll.scrollBy(0, rowAt[1] - scrollAt[1]);
            Ui.idle(500);
            Ui.tap(row);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.2535);
            fix.setLongitude(120.1458);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);

            // The page is cast so shownPanel can reach its support fragment manager.
            FragmentActivity publish = (FragmentActivity) page;
            assertTrue("the nearby places are listed", Ui.await(() -> shownPanel(publish) != null
                    && Ui.findText(shownPanel(publish), "Lakeside Tea House") != null));
            ((View) Ui.findText(shownPanel(publish), "Lakeside Tea House").getParent()).performClick();
            assertNotNull("the row shows the place", Ui.awaitText(page, "Lakeside Tea House"));
        });
        // The post returned once the callback ends must contain the picked place's name.
        assertTrue(post.toString(), post.toString().contains("Lakeside Tea House"));
    }
}
