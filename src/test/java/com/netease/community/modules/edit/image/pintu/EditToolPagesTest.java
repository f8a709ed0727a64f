/*
 * Robolectric tests that run the image editor's tools against a start.LocalServer, opened in
 * try-with-resources so it is closed even when an assertion fails. openEditor opens the editor on
 * a generated photo and waits for it to load. tool taps a row of the tool list and idles a second
 * so that server-backed pages and dialogs can appear. Each step waits with Ui.await for the
 * server's data before tapping, and the final checks read the ImageEditViewModel shared with the
 * editor activity. The mention test writes its own server data file and signs in an account whose
 * follows are listed in it.
 */
package com.netease.community.modules.edit.image.pintu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.modules.edit.image.page.ImageEditArguments;
import com.netease.community.modules.edit.image.page.ImageEditFragment;
import com.netease.community.modules.edit.image.page.ImageEditGalleryView;
import com.netease.community.modules.edit.image.page.ImageEditViewModel;
import com.netease.community.modules.edit.image.sticker.StickerView;
import com.netease.community.modules.publishnew.PublishBackActivity;
import com.netease.community.modules.publishnew.PublishPostTest;
import com.netease.community.modules.publishnew.router.PublishRouterTest;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.activity.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.imageedit.ImageEditItem;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image editor's tools against the server's data: a template picked on the image-template page is rendered onto
 * the picture, a layout picked on the collage page makes a collage, and a sticker picked in the sticker panel is added
 * to the shown picture; the @ sticker's page lists, searches and marks a followed user.
 */
@RunWith(RobolectricTestRunner.class)
public class EditToolPagesTest {

    /**
     * One session runs template, then collage, then sticker, and each later check depends on the
     * pictures the earlier steps left in the model.
     */
    @Test
    public void pickedTemplateLayoutAndStickerEditThePictures() throws Exception {
        try (LocalServer server = LocalServer.start()) {
            List<AlbumFile> results = new ArrayList<>();
            FragmentActivity edit = openEditor(results);
            // Position 4 is the template tool, and it starts a SingleFragmentActivity that is
            // built from the recorded intent.
            tool(edit, 4);                                                                    // 图片模板
            Activity templates = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
            // The list fills only after the server answers, so templateItem returns null until
            // then.
            assertTrue("the template page shows the served template", Ui.await(() -> templateItem(templates) != null));
            // "Colour" is the template's category name in the server's data.
            assertTrue("its category's tab is named", Ui.findText(templates.getWindow().getDecorView(), "Colour") != null);
            PublishPostTest.tap(templateItem(templates));
            // The clear-effect button is enabled only once the render is done, so its enabled
            // state is the signal that a template has been picked.
            assertTrue("the render is made and the template picked", Ui.await(() -> templates.findViewById(ViewIds.btn_clear_effect).isEnabled()));
            templates.findViewById(ViewIds.apply_btn).performClick();
            assertTrue("confirm closes the template page", Ui.await(templates::isFinishing));
            ImageEditViewModel model = new ViewModelProvider(edit).get(ImageEditViewModel.class);
            ImageEditItem edited = model.getEditItemsCopy().get(0);
            assertEquals("the picture carries the picked template", "t1", edited.getTemplateData().getTemplateId());
            // The origin image's URI now names the server's render for t1, which shows the picture
            // itself was replaced.
            assertTrue("the picture is the server's render", edited.getOriginImage().getMediaUri().toString().contains("template_t1"));
            ImageEditGalleryView gallery = edit.findViewById(ViewIds.gallery_view);
            // The gallery takes a new item list after confirm, so the check waits until it shows
            // the model's selected, loaded item carrying template data.
            assertTrue("the editor shows the render", Ui.await(() -> showsSelected(gallery, model))
                    && gallery.getCurrentImageEditItem().getTemplateData() != null);
            // Position 3 opens the collage page.
            tool(edit, 3);                                                                    // 拼图
            Activity collage = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
            // The collage page's layout rows use the stickerIcon id, and the first one found is
            // tapped.
            assertTrue("the collage page shows the served layout", Ui.await(() -> collage.findViewById(ViewIds.stickerIcon) != null));
            PublishPostTest.tap(collage.findViewById(ViewIds.stickerIcon));
            // Gives the collage time to be built from the picked layout before confirm.
            Ui.idle(1000);
            collage.findViewById(ViewIds.apply_btn).performClick();
            assertTrue("confirm closes the collage page", Ui.await(collage::isFinishing));
            // The new collage is put at index 0, ahead of the photo.
            assertEquals("the collage comes first, made with the picked layout", "L1",
                    model.getEditItemsCopy().get(0).getLayoutData().getTemplateId());
            assertTrue(Ui.await(() -> showsSelected(gallery, model)));
            // Position 2 opens the sticker panel as a dialog, which is why the panel is taken from
            // ShadowDialog and not from the activity.
            tool(edit, 2);                                                                    // 贴纸
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue("the sticker panel shows the served sticker", Ui.await(() -> Ui.findText(panel, "Sun") != null));
            PublishPostTest.tap(Ui.findText(panel, "Sun"));
            // The sticker loads asynchronously, so the check waits until the current edit view
            // holds a StickerView with at least one sticker.
            assertTrue("the sticker's image is loaded onto the shown picture", Ui.await(() -> {
                StickerView stickers = Ui.find(gallery.getCurrentEditView(), StickerView.class);
                return stickers != null && !stickers.getStickers().isEmpty();
            }));
            edit.findViewById(ViewIds.next_btn).performClick();
            // Two results: the collage and the original photo.
            assertTrue("the editor hands on the collage and the photo", Ui.await(() -> results.size() == 2));
            // The sticker may sit on either picture, so any item with s1 among its stickers
            // passes.
            assertTrue("the picked sticker is on a picture", model.getEditItemsCopy().stream().anyMatch(item -> item.getEditData() != null
                    && item.getEditData().getStickers() != null && item.getEditData().getStickers().stream().anyMatch(st -> "s1".equals(st.getId()))));
        }
    }

    /** The sticker panel's @ sticker opens the @ page: it lists the users one follows, its search narrows them, and the
     * picked user's sticker is put on the picture. */
    @Test
    public void mentionStickerSearchesAndMarksAFollowedUser() throws Exception {
        // The data holds two users, a follows entry listing both under one account id, and one
        // sticker of type atUser named Mention.
        File data = new File("target/edit-mention-test.json");
        Files.write(data.toPath(), ("{\"seq\": 2, \"users\": {\"UB\": {\"userId\": \"UB\", \"nick\": \"bob\", \"head\": \"\", \"seq\": 1},"
                + " \"UC\": {\"userId\": \"UC\", \"nick\": \"carol\", \"head\": \"\", \"seq\": 2}}, \"follows\": {\"U876f6a6c274d\": [\"UB\", \"UC\"]},"
                + " \"stickers\": [{\"stickerId\": \"s2\", \"stickerType\": \"atUser\", \"name\": \"Mention\", \"typeId\": \"normal\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // The trailing comment gives the user id for this account, which is the key of the
            // follows entry in the data above.
            AccountManager.INSTANCE.update(new AccountData("writer@example.com", "token", "writer@example.com",
                    "", "", "", "", "", "", null));                                           // U876f6a6c274d
            List<AlbumFile> results = new ArrayList<>();
            FragmentActivity edit = openEditor(results);
            tool(edit, 2);                                                                    // 贴纸
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(Ui.await(() -> Ui.findText(panel, "Mention") != null));
            PublishPostTest.tap(Ui.findText(panel, "Mention"));
            // The @ page runs in a TransparentActivity started by the editor.
            Activity at = Robolectric.buildActivity(TransparentActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
            View page = at.getWindow().getDecorView();
            assertTrue("the @ page shows both followed users", Ui.await(() -> Ui.named(page, "bob", 1) != null && Ui.named(page, "carol", 1) != null));
            // The search field is tapped before its text is set, as a user would focus it.
            Ui.tap(at.findViewById(ViewIds.search_et));
            ((EditText) at.findViewById(ViewIds.search_et)).setText("car");
            assertTrue("its search narrows them", Ui.await(() -> Ui.named(page, "bob", 1) == null && Ui.named(page, "carol", 1) != null));
            Ui.tap(Ui.named(page, "carol", 1));
            // isFinishing is checked without waiting, so the pick must finish the page at once.
            assertTrue("a pick closes the page", at.isFinishing());
            edit.findViewById(ViewIds.next_btn).performClick();
            assertTrue(Ui.await(() -> !results.isEmpty()));
            ImageEditItem item = new ViewModelProvider(edit).get(ImageEditViewModel.class).getEditItemsCopy().get(0);
            // The picked user's id is stored as the skip id of the picture's first annotation.
            assertEquals("the picture marks carol", "UC", item.getEditData().getAnnotation().get(0).getSkipId());
        }
    }

    /** Opens the image editor on one photo, as the publish page does; results gets what it hands on. */
    private static FragmentActivity openEditor(List<AlbumFile> results) throws Exception {
        PublishRouterTest.eglConstants();
        ShadowChoreographer.setPaused(true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile file = new AlbumFile();
        file.setMediaUri(Uri.fromFile(photo));
        file.setMediaPath(photo.getPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageEditFragment.Launcher.launch(host, ImageEditArguments.Companion.create(Collections.singletonList(file),
                r -> { results.addAll(r); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, 0));
        FragmentActivity edit = (FragmentActivity) Robolectric.buildActivity(PublishBackActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ImageEditGalleryView gallery = edit.findViewById(ViewIds.gallery_view);
        // Waits until the edit view exists and has loaded, so that tool taps act on a ready
        // editor.
        assertTrue(Ui.await(() -> gallery.getCurrentEditView() != null && gallery.getCurrentEditView().isLoaded()));
        return edit;
    }

    /** Whether the editor shows its selected picture, loaded (the gallery takes a new list after a moment). */
    private static boolean showsSelected(ImageEditGalleryView gallery, ImageEditViewModel model) {
        ImageEditItem shown = gallery.getCurrentImageEditItem(), selected = model.getSelectedItem();
        // The items are matched by their origin image's unique id, not by reference, and the edit
        // view must also be loaded.
        return shown != null && selected != null && shown.getOriginImage().getUniqueId().equals(selected.getOriginImage().getUniqueId())
                && gallery.getCurrentEditView() != null && gallery.getCurrentEditView().isLoaded();
    }

    /** The first template shown on the template page's list, or null. */
    private static View templateItem(Activity templates) {
        RecyclerView list = templates.findViewById(ViewIds.template_list);
        // The list is absent before the page inflates, and the holder is null until row 0 is laid
        // out; both cases give null.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static void tool(Activity edit, int position) {
        RecyclerView tools = edit.findViewById(ViewIds.edit_btn_list);
        // A row must be laid out before its view holder can be found, hence the scroll and the
        // idle.
        tools.scrollToPosition(position);
        Ui.idle(300);
        // Ui.tap is used here rather than performClick, and the longer idle lets the started page
        // or dialog appear.
        Ui.tap(tools.findViewHolderForAdapterPosition(position).itemView);
        Ui.idle(1000);
    }
}
