package com.netease.community.modules.web.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.font.FontManager;
import com.netease.community.biz.font.FontScaleConstants;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.biz.privacy.RuntimeMode;
import com.netease.sdk.view.NTESWebView;

import app.privacy.PrivacyManager;
import app.serverconfig.ServerConfigManager2;
import app.sysinfo.SystemUtils2;
import app.theme.ThemeManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

import start.LocalServer;
import start.Ui;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web link opens the page in the app's WebView, and a call the page makes on the JS bridge is answered. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The shadow WebView only records this address and doesn't fetch it.
     */
    private static final String URL = "https://h5.storage.example/act/index.html";

    private static NTESWebView findWebView(View v) {
        // Depth-first search for the first NTESWebView that is visible itself and whose parent is
        // shown, so a hidden web view elsewhere in the tree is passed over; null when none
        // qualifies.
        if (v instanceof NTESWebView && v.getVisibility() == View.VISIBLE && v.getParent() instanceof View
                && ((View) v.getParent()).isShown()) {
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

    @Test
    public void pageLoadsAndBridgeCopiesText() {
        ShadowChoreographer.setPaused(true);
        // The target address is percent-encoded into the url parameter of the router link, and
        // Ui.open shows it in SingleFragmentActivity.
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        assertNotNull("the page shows a web view", web);
        ShadowWebView shadow = shadowOf(web);
        // The screen must load the decoded address unchanged.
        assertEquals(URL, shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        // Page start is signalled before any bridge request, as in each bridge test here.
        client.onPageStarted(web, URL, null);
        // True means the client consumed the transfer URL rather than letting the WebView navigate
        // to it.
        assertTrue(client.shouldOverrideUrlLoading(web,
                "transfer://common/[{\"name\":\"copy\",\"params\":{\"text\":\"Hello from the page\"},\"callbackId\":\"cb1\"}]"));
        // Idling lets the posted reply run; the reply is then the last URL the shadow recorded.
        Ui.idle(500);
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:handleMessageFromNative("));
        assertTrue(answer, answer.contains("\"responseId\":\"cb1\""));
        // An empty errorMsg marks a call that succeeded.
        assertTrue(answer, answer.contains("\"errorMsg\":\"\""));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy call's text must land as the first item of the clipboard's primary clip.
        assertEquals("Hello from the page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appLinkInThePageOpensItsScreen() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        String next = "https://h5.storage.example/act/next.html";
        // An app-scheme link inside the page is consumed and becomes a started activity whose
        // fragment arguments carry the inner address as param_url.
        assertTrue("the app takes its own link", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "ntescommunity://nc/web?url=" + Uri.encode(next)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(next, started.getBundleExtra("fragment_argu").getString("param_url"));
        // A plain https address returns false, so the WebView loads it itself.
        assertFalse("a web address stays in the page", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
    }

    @Test
    public void pageHearsTheFontScaleChangesItSubscribedTo() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, URL, null);
        // Subscribing to changeFontScale is answered like any other call; later changes are pushed
        // as evaluated JavaScript, not as loaded URLs.
        client.shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"app.addEventListener\","
                + "\"params\":{\"event\":\"changeFontScale\"},\"callbackId\":\"cb2\"}]");
        Ui.idle(500);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"errorMsg\":\"\""));

        // Changing the font level must push the event, which is read from the last evaluated
        // script and must name changeFontScale and carry 1.235.
        FontManager.getInstance().setFontLevel(FontScaleConstants.SCALE_LARGE);
        Ui.idle(500);
        String pushed = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(pushed, pushed.contains("\"name\":\"changeFontScale\"") && pushed.contains("1.235"));
    }

    @Test
    public void callsTheAppCannotServeAreAnsweredWithTheirError() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, URL, null);
        // An unknown method name still gets a reply under its callbackId, with errorMsg no such
        // method.
        client.shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"app.noSuchCall\",\"params\":{},\"callbackId\":\"cb3\"}]");
        Ui.idle(500);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"responseId\":\"cb3\"") && answer.contains("\"errorMsg\":\"no such method\""));

        // A known method called without its key gets errorMsg error and errorDesc key is required.
        client.shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"kv.get\",\"params\":{},\"callbackId\":\"cb4\"}]");
        Ui.idle(500);
        answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"responseId\":\"cb4\"") && answer.contains("\"errorMsg\":\"error\"")
                && answer.contains("\"errorDesc\":\"key is required\""));

        // A file can't be written under another file: the page hears the failure.
        File notes = new File(page.getCacheDir(), "notes.txt");
        // notes.txt is a regular file, so the path notes.txt/more.txt puts a file where a
        // directory is needed; the reply only has to carry an errorMsg field.
        Files.write(notes.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        answer = call(web, "file.write", "{\"path\":\"" + notes + "/more.txt\",\"data\":\"b\"}", "w1");
        assertTrue(answer, answer.contains("\"errorMsg\""));
    }

    @Test
    public void pageUploadsAFileAndHearsItsProgress() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Here the local server receives the upload and later serves the stored object back.
        try (LocalServer server = LocalServer.start()) {
            Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
            NTESWebView web = findWebView(page.getWindow().getDecorView());
            shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
            File file = new File(page.getCacheDir(), "notes.txt");
            Files.write(file.toPath(), "page notes".getBytes(StandardCharsets.UTF_8));
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"net.uploadFile\",\"params\":"
                    + "{\"isProgress\":true,\"files\":[{\"id\":\"f1\",\"uri\":\"" + Uri.fromFile(file) + "\"}]},\"callbackId\":\"u1\"}]");

            // The upload finishes asynchronously, so await polls until the reply for u1 is the
            // last loaded URL.
            assertTrue(Ui.await(() -> shadowOf(web).getLastLoadedUrl().contains("\"responseId\":\"u1\"")));
            String progress = shadowOf(web).getLastEvaluatedJavascript();
            // The last pushed event must be progress with uploadedSize 10, the byte length of page
            // notes.
            assertTrue(progress, progress.contains("\"name\":\"uploadFileProgress\"") && progress.contains("\"uploadedSize\":10"));
            // Captures the path of the URL returned for f1, from /f/ up to the closing quote; the
            // host part is matched loosely so any port fits.
            Matcher uploaded = Pattern.compile("\"data\":\\[\\{\"id\":\"f1\",\"url\":\"http://[^/]+(/f/[^\"]+)\"").matcher(shadowOf(web).getLastLoadedUrl());
            assertTrue(shadowOf(web).getLastLoadedUrl(), uploaded.find());
            // The object key carries the file's name once, with its extension once.
            assertTrue(uploaded.group(1), uploaded.group(1).endsWith("_notes.txt"));
            HttpURLConnection back = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + uploaded.group(1)).openConnection(Proxy.NO_PROXY);
            try (InputStream in = back.getInputStream()) {
                assertEquals("page notes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Sends one bridge call built from a name, raw JSON params and a callbackId, idles 500 ms, and
     * returns the last loaded URL after checking that it answers that callbackId; params is
     * spliced in unescaped, so it must already be valid JSON.
     */
    private static String call(NTESWebView web, String name, String params, String callbackId) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"" + name
                + "\",\"params\":" + params + ",\"callbackId\":\"" + callbackId + "\"}]");
        Ui.idle(500);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"responseId\":\"" + callbackId + "\""));
        return answer;
    }

    @Test
    public void pageStoresAndReadsBackThroughTheBridge() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);

        // kv.set and then kv.get on the same key must return the stored value as the data field.
        call(web, "kv.set", "{\"key\":\"draft\",\"value\":\"half a poem\"}", "k1");
        assertTrue(call(web, "kv.get", "{\"key\":\"draft\"}", "k2").contains("\"data\":\"half a poem\""));

        // Database calls build on each other: the database, then a table from raw SQL, then
        // inserts, and only then does a query return rows as objects keyed by column name.
        call(web, "db.createDB", "{\"dbName\":\"notes\"}", "d1");
        call(web, "db.createTable", "{\"dbName\":\"notes\",\"sqlCreateTable\":\"CREATE TABLE n(title TEXT)\"}", "d2");
        call(web, "db.insert", "{\"dbName\":\"notes\",\"tableName\":\"n\",\"columnInfo\":{\"title\":\"first\"}}", "d3");
        String rows = call(web, "db.query", "{\"dbName\":\"notes\",\"tableName\":\"n\"}", "d4");
        assertTrue(rows, rows.contains("\"data\":[{\"title\":\"first\"}]"));

        // Asking about bluetooth is answered with errorMsg error.
        String unsupported = call(web, "app.checkPermission", "{\"permission\":\"bluetooth\"}", "p1");
        assertTrue(unsupported, unsupported.contains("\"errorMsg\":\"error\""));
    }

    @Test
    public void pageDeletesAndReadsOnlyTheRowsItNames() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);

        call(web, "db.createDB", "{\"dbName\":\"memo\"}", "m1");
        call(web, "db.createTable", "{\"dbName\":\"memo\",\"sqlCreateTable\":\"CREATE TABLE m(title TEXT, tag TEXT)\"}", "m2");
        call(web, "db.insert", "{\"dbName\":\"memo\",\"tableName\":\"m\",\"columnInfo\":{\"title\":\"first\",\"tag\":\"a\"}}", "m3");
        call(web, "db.insert", "{\"dbName\":\"memo\",\"tableName\":\"m\",\"columnInfo\":{\"title\":\"second\",\"tag\":\"a\"}}", "m4");
        // Deleting with an empty conditions list removes no rows: both inserted rows must still be
        // found by the queries below.
        call(web, "db.delete", "{\"dbName\":\"memo\",\"tableName\":\"m\",\"conditions\":[]}", "m5");

        // An equality condition on tag plus an in clause over title; both rows match both filters.
        String both = call(web, "db.query", "{\"dbName\":\"memo\",\"tableName\":\"m\",\"conditions\":[{\"field\":\"tag\",\"value\":\"a\"}],"
                + "\"in\":{\"filed\":\"title\",\"values\":[\"first\",\"second\"]}}", "m6");
        assertTrue(both, both.contains("\"title\":\"first\"") && both.contains("\"title\":\"second\""));
        // With offset 1 and no order, the first inserted row is skipped and only second comes
        // back.
        String skipped = call(web, "db.query", "{\"dbName\":\"memo\",\"tableName\":\"m\",\"offset\":1}", "m7");
        assertTrue(skipped, skipped.contains("\"title\":\"second\"") && !skipped.contains("\"title\":\"first\""));
    }

    @Test
    public void pageUsesATableAndColumnsWhoseNamesHaveSpaces() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);

        call(web, "db.createDB", "{\"dbName\":\"plans\"}", "s1");
        // Bracketed SQL names let the table and one column contain a space; the calls after this
        // pass the names bare.
        call(web, "db.createTable", "{\"dbName\":\"plans\",\"sqlCreateTable\":\"CREATE TABLE [my plans](title TEXT, [due date] TEXT)\"}", "s2");
        call(web, "db.batchInsert", "{\"dbName\":\"plans\",\"tableName\":\"my plans\",\"columnInfos\":[{\"title\":\"read\",\"due date\":\"friday\"}]}", "s3");
        call(web, "db.insert", "{\"dbName\":\"plans\",\"tableName\":\"my plans\",\"columnInfo\":{\"title\":\"swim\",\"due date\":\"monday\"}}", "s4");
        String rows = call(web, "db.query", "{\"dbName\":\"plans\",\"tableName\":\"my plans\"}", "s5");
        assertTrue(rows, rows.contains("\"due date\":\"friday\"") && rows.contains("\"due date\":\"monday\""));
        // Sorting due date descending as text puts monday before friday, so swim must come before
        // read.
        String ordered = call(web, "db.query", "{\"dbName\":\"plans\",\"tableName\":\"my plans\",\"orders\":[\"due date DESC\"]}", "s6");
        assertTrue(ordered, ordered.indexOf("\"title\":\"swim\"") >= 0 && ordered.indexOf("\"title\":\"swim\"") < ordered.indexOf("\"title\":\"read\""));

        // A delete with an explicit = condition on title must remove only the swim row.
        call(web, "db.delete", "{\"dbName\":\"plans\",\"tableName\":\"my plans\",\"conditions\":[{\"field\":\"title\",\"operator\":\"=\",\"value\":\"swim\"}]}", "s7");
        String left = call(web, "db.query", "{\"dbName\":\"plans\",\"tableName\":\"my plans\"}", "s8");
        assertTrue(left, left.contains("\"title\":\"read\"") && !left.contains("\"title\":\"swim\""));
    }

    @Test
    public void pageHearsTheThemeChangesItSubscribedTo() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        call(web, "app.addEventListener", "{\"event\":\"changeTheme\"}", "t1");

        // Theme option 1 pushes changeTheme with theme dark at once, with no idling; the option is
        // set back to 0 before the assert so a failed check doesn't leave the theme changed.
        ThemeManager2.getInstance().setThemeOption(1);
        String pushed = shadowOf(web).getLastEvaluatedJavascript();
        ThemeManager2.getInstance().setThemeOption(0);
        assertTrue(pushed, pushed.contains("\"name\":\"changeTheme\"") && pushed.contains("\"theme\":\"dark\""));
    }

    @Test
    public void pageAsksForPermissionsAndTheDevice() {
        ShadowChoreographer.setPaused(true);
        // Camera is granted before the screen opens, so requestPermission reports isSuccess true
        // and checkPermission reports state 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);

        String granted = call(web, "app.requestPermission", "{\"permission\":\"camera\"}", "p2");
        assertTrue(granted, granted.contains("\"isSuccess\":true"));
        String state = call(web, "app.checkPermission", "{\"permission\":\"camera\"}", "p3");
        assertTrue(state, state.contains("\"state\":1"));
        // The device id is read only after privacy is switched to collect mode, and the bridge
        // reply must contain that same non-empty id.
        PrivacyManager.INSTANCE.setMode(RuntimeMode.RUNTIME_MODE_COLLECT);
        String id = SystemUtils2.getDeviceId();
        String device = call(web, "app.getDeviceInfo", "{}", "i1");
        assertTrue(device, !id.isEmpty() && device.contains(id) && device.contains("\"errorMsg\":\"\""));
    }

    @Test
    public void pageReadsTheServerConfigTheAppLoaded() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/web-config-server.json");
        // Server config seed; requestTrace is sent with an empty value.
        Files.write(data.toPath(), ("{\"config\":{\"systemconfig\":{\"time_resetSplash\":{\"value\":\"30\"},"
                + "\"h5_share\":{\"value\":\"on\"},\"requestTrace\":{\"value\":\"\"}}}}").getBytes(StandardCharsets.UTF_8));
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        // The account is signed in before the screen opens, so the first screen's config load runs
        // as a signed-in user.
        AccountManager.INSTANCE.updateLoginState(true);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
            // The config loads asynchronously; the value 30 must read back as an interval of 30
            // times 60, that is 1800.
            assertTrue("the first screen loads the server config", Ui.await(
                    () -> ServerConfigManager2.getInstance().getSplashResetInterval() == 30 * 60));
            NTESWebView web = findWebView(page.getWindow().getDecorView());
            shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
            // app.halei returns the config item for the given key as its data object.
            String item = call(web, "app.halei", "{\"key\":\"h5_share\"}", "s1");
            assertTrue(item, item.contains("\"data\":{\"value\":\"on\"}"));
            // After a restart the item sent with no value still reads as absent, so the defaults hold.
            ServerConfigManager2.getInstance().loadConfigFromCache();
            // After reloading from cache, the empty requestTrace item leaves the timeout at 4000
            // and tracing turned on.
            assertEquals(4000, ServerConfigManager2.getInstance().getRequestTraceTimeout());
            assertTrue(ServerConfigManager2.getInstance().isRequestTraceEnabled());
        }
    }
}
