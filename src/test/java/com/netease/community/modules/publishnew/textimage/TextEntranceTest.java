/*
 * Walks the publish panel's text button into its two entrances. next is the common step: it takes
 * the next started intent, checks its class, builds that activity and idles, so each step names
 * the screen it expects to reach. The text-image test signs an account in, types one page of text,
 * passes through the image preview and publishes. It then reads the local server's data file back
 * to find the post. The long-text test runs with no server and expects the update page to open.
 */
package com.netease.community.modules.publishnew.textimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.modules.publishnew.PublishBackActivity;
import com.netease.community.modules.publishnew.ReaderLongTextRNActivity;
import com.netease.community.modules.publishnew.ReaderPublishActivity;
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity;
import com.netease.community.modules.publishnew.TextImagePreviewActivity;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The publish panel's text button opens the text entrances: text-image (the typed text goes to the image preview,
 * which publishes it) and long text.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEntranceTest {

    /**
     * The text is one line with no break, so the preview receives it as a single page.
     */
    private static final String TEXT = "Morning walk by the lake";

    /**
     * Fails at once when the next started intent is for another screen, which shows which step
     * went astray.
     */
    private static Activity next(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        Ui.idle(1000);
        return a;
    }

    /** The bottom bar's publish button, then the panel's text button. */
    private static Activity openEntrances() {
        ShadowChoreographer.setPaused(true);
        Activity main = Ui.open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
        main.findViewById(ViewIds.main_tab_publish).performClick();
        Ui.idle(1000);
        // The panel is the latest dialog, shown by the publish button click after the idle above.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.fromText).performClick();
        return next(ReaderPublishActivity.class);
    }

    /**
     * Signed in, with the server's emoji packages loaded (the editor's emoji tabs show their badges) and a
     * template: the typed text goes to the image preview, and its confirm publishes the picture with the text.
     */
    @Test
    public void typedTextGoesToTheImagePreviewAndIsPublished() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File data = new File("target/text-entrance-test.json");
        Files.write(data.toPath(), ("{\"seq\": 2, \"files\": {\"bg\": {\"type\": \"image/png\", \"b64\": \""
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}}, \"textTemplates\": [{\"templateId\": \"t1\", \"styleId\": \"s1\","
                + " \"name\": \"Paper\", \"imgUrl\": \"http://m.community.example/f/bg\"}]}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // The flow runs with an account set and marked signed in before anything opens.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            openEntrances().findViewById(ViewIds.textImageEntrance).performClick();
            Activity edit = next(PublishBackActivity.class);
            // editText is a container; its first child is the field the text goes into.
            EditText input = (EditText) ((android.view.ViewGroup) edit.findViewById(ViewIds.editText)).getChildAt(0);
            input.setText(TEXT);
            Ui.idle(500);
            edit.findViewById(ViewIds.generate_btn).performClick();
            Ui.idle(1000);
            Activity preview = next(TextImagePreviewActivity.class);
            // TEXT has no line break, so the array holds exactly one page.
            assertArrayEquals("the preview gets the typed page", new String[]{TEXT},
                    preview.getIntent().getBundleExtra("fragment_argu").getStringArray("KEY_PARAMS_TEXT_ARRAY"));
            // The template's name "Paper" appears once the server's template list has loaded.
            assertNotNull(Ui.awaitText(preview, "Paper"));

            // The first TextBtnCellImpl in the preview's view tree is clicked as its confirm
            // button.
            Ui.find(preview.getWindow().getDecorView(), TextBtnCellImpl.class).performClick();
            Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(ReaderPublishFragmentActivity.class, publish).setup().get();
            Ui.idle(1000);
            page.findViewById(ViewIds.biz_publish_btn).performClick();
            // The server is expected to record the post in its data file. The file is read again
            // on each poll until it holds a "posts" key and the typed text.
            assertTrue("the post is published with the text", Ui.await(() -> read(data).contains("\"posts\"") && read(data).contains(TEXT)));
            // Publishing is expected to close the image preview as well as open the post.
            assertTrue("the image preview closes with the publish page", preview.isFinishing());
        }
    }

    /**
     * A read error returns "", so a poll that meets a failed read simply tries again instead of
     * failing the test.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** No React Native bundle is served here: the long-text page opens the app's update page instead, without a crash. */
    @Test
    public void longTextOpensTheUpdatePage() throws Exception {
        openEntrances().findViewById(ViewIds.longTextEntrance).performClick();
        next(ReaderLongTextRNActivity.class);
        // A one-element array lets the lambda keep the intent it finds, since a lambda can capture
        // only effectively final locals.
        Intent[] update = new Intent[1];
        // The await's result is not checked here; the assertion below fails on its own if no
        // intent arrived.
        Ui.await(() -> (update[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue("the update page opens", update[0] != null
                && update[0].getBundleExtra("fragment_argu").getString("param_url").contains("/update/"));
    }
}
