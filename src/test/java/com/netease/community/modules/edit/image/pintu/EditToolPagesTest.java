package com.netease.community.modules.edit.image.pintu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.edit.image.page.ImageEditArguments;
import com.netease.community.modules.edit.image.page.ImageEditFragment;
import com.netease.community.modules.edit.image.page.ImageEditGalleryView;
import com.netease.community.modules.publishnew.PublishBackActivity;
import com.netease.community.modules.publishnew.router.PublishRouterTest;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image editor's sticker button opens its panel (no stickers are served here: it shows its error state), and the
 * collage and image-template buttons open their pages, each with its cancel and confirm buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class EditToolPagesTest {

    @Test
    public void stickerPanelAndCollageAndTemplatePagesOpen() throws Exception {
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
                r -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE, 0));
        Activity edit = Robolectric.buildActivity(PublishBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ImageEditGalleryView gallery = edit.findViewById(ViewIds.gallery_view);
        assertTrue(Ui.await(() -> gallery.getCurrentEditView() != null && gallery.getCurrentEditView().isLoaded()));
        tool(edit, 2);                                                                    // 贴纸
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the sticker panel shows its state", Ui.await(() -> Ui.findText(panel,
                edit.getString(ResourceIds.news_base_empty_error_net_btn_text)) != null));
        ShadowDialog.getLatestDialog().dismiss();
        Ui.idle(500);
        for (int position : new int[]{3, 4}) {                                            // 拼图, 图片模板
            tool(edit, position);
            Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
            Ui.idle(1000);
            assertTrue("page " + position + " shows confirm", page.findViewById(ViewIds.apply_btn).isShown());
            page.findViewById(ViewIds.close_btn).performClick();
            assertTrue("cancel closes page " + position, page.isFinishing());
        }
    }

    private static void tool(Activity edit, int position) {
        RecyclerView tools = edit.findViewById(ViewIds.edit_btn_list);
        tools.scrollToPosition(position);
        Ui.idle(300);
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        Ui.idle(1000);
    }
}
