/*
 * Drives the publish button's photo path from the home screen through the album to the publish
 * page. Pictures come from a fake media content provider and music from a local server. openAlbum
 * is the shared start: it fills the provider's static rows, grants storage permissions and clicks
 * through home and the panel, then returns the album once its list shows every picture. Each test
 * then picks from the album, passes the image editor and checks the publish page, and each ends by
 * destroying the publish page it built. Started activities are taken one per step from the
 * application's started-intent queue.
 */
package com.netease.community.modules.publishnew.router;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.music.select.SelectMusicFragment;

import com.netease.community.biz.home.MainActivity;
import com.netease.community.modules.publishnew.PublishBackActivity;
import com.netease.community.modules.publishnew.ReaderPublishActivity;
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity;
import com.netease.community.modules.publishnew.musicphotos.SelectMusicPhotosCoverFragment;
import com.netease.newsreader.common.album.app.albumnew.AlbumPickTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom bar's publish button opens the panel; its photo button opens the album, and the picked photo goes to the publish page, or pictures to the music album. */
@RunWith(RobolectricTestRunner.class)
public class PublishRouterTest {

    /** EGL's "no display/context/surface" handles, which the platform's native class init sets (and Robolectric's does not). */
    public static void eglConstants() throws Exception {
        // Each pair names an EGL14 static field and the class of its handle; all three fields are
        // set to a handle built from 0.
        for (String[] f : new String[][]{{"EGL_NO_DISPLAY", "android.opengl.EGLDisplay"},
                {"EGL_NO_CONTEXT", "android.opengl.EGLContext"}, {"EGL_NO_SURFACE", "android.opengl.EGLSurface"}}) {
            // The handle classes take a long in a non-public constructor, so reflection is needed
            // to build one.
            java.lang.reflect.Constructor<?> c = Class.forName(f[1]).getDeclaredConstructor(long.class);
            c.setAccessible(true);
            java.lang.reflect.Field field = android.opengl.EGL14.class.getField(f[0]);
            field.setAccessible(true);
            // The field is static, so set takes null as its target.
            field.set(null, c.newInstance(0L));
        }
    }

    /** The home's publish button, then its photo button: the publish album, listing the device's pictures (as many). */
    private static Activity openAlbum(int pictures) throws Exception {
        // This runs first, before home or the album start, so the constants are in place before
        // anything reads them.
        eglConstants();
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ROWS is static and outlives a test, so it is cleared here; otherwise pictures left by an
        // earlier test would show in this album.
        AlbumPickTest.Images.ROWS.clear();
        for (int i = 1; i <= pictures; i++) {
            // A real JPEG file in the cache dir backs each row's path, so the album has an actual
            // image behind every row it lists.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each row's id is the loop index, and three columns take 1000 + i, so pictures 1 and
            // 2 get 1001 and 1002. The 100 and 80 match the bitmap's size.
            AlbumPickTest.Images.ROWS.add(new Object[]{i, photo.getPath(), "Camera", 7, "image/jpeg", 1000 + i, 1000 + i, 1000 + i, 0, 0, 5, 100, 80, "DCIM/Camera/", 0});
        }
        // This registers the fake provider under the "media" authority, where MediaStore queries
        // go.
        Robolectric.setupContentProvider(AlbumPickTest.Images.class, "media");

        Activity main = Ui.open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
        main.findViewById(ViewIds.main_tab_publish).performClick();
        Ui.idle(1000);
        // The panel is the latest dialog, shown by the publish button click after the idle above.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.fromPhoto).performClick();
        Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReaderPublishActivity.class.getName(), albumIntent.getComponent().getClassName());

        Activity album = Robolectric.buildActivity(ReaderPublishActivity.class, albumIntent).setup().get();
        // Waits until the list exists and holds at least as many rows as pictures were added, so
        // callers can click rows 0 to pictures - 1.
        Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() >= pictures);
        return album;
    }

    @Test
    public void pickedPhotoGoesToThePublishPage() throws Exception {
        Activity album = openAlbum(1);
        RecyclerView list = album.findViewById(ViewIds.album_list);
        // The first row's check box picks the single picture.
        list.getChildAt(0).findViewById(ViewIds.check_box).performClick();
        Ui.idle(500);
        album.findViewById(ViewIds.bottom_bar_next).performClick();
        Ui.idle(1000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picked photo opens in the image editor first; its next button hands it on unchanged.
        assertEquals(PublishBackActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(PublishBackActivity.class, next).setup().get();
        Ui.idle(2000);
        edit.findViewById(ViewIds.next_btn).performClick();
        Ui.idle(1000);
        Intent pub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReaderPublishFragmentActivity.class.getName(), pub.getComponent().getClassName());
        ActivityController<ReaderPublishFragmentActivity> shown = Robolectric.buildActivity(ReaderPublishFragmentActivity.class, pub).setup();
        // The first child of mediaLayout is the media RecyclerView.
        RecyclerView media = (RecyclerView) shown.get().<ViewGroup>findViewById(ViewIds.mediaLayout).getChildAt(0);
        // Two items are expected: the one photo plus the add button.
        assertTrue("the photo shows beside the add button", Ui.await(() -> media.getAdapter().getItemCount() == 2));
        shown.pause().stop().destroy();  // an open publish page blocks the next publish (PublishHelper.hasPublishingActivity)
    }

    /** Two pictures picked offer the music album (go-music-album); it opens, its music panel lists the server's music, and its next button hands the album to the publish page, whose add-cover tip opens the cover picker. */
    @Test
    public void picturesGoToTheMusicAlbumWithTheServersMusic() throws Exception {
        // The server offers one track with length 180, which the row should show as "03:00", since
        // 180 seconds is 3 minutes and 0 seconds.
        File data = new File("target/music-album-test.json");
        Files.write(data.toPath(), "{\"music\": [{\"musicId\": \"M1\", \"musicName\": \"Lake song\", \"length\": 180, \"label\": \"Calm water under the morning light\"}]}".getBytes());
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // Two pictures are listed, so two rows can be checked below.
            Activity album = openAlbum(2);
            RecyclerView list = album.findViewById(ViewIds.album_list);
            View goMusic = album.findViewById(ViewIds.bottom_bar_go_music_album);
            list.getChildAt(0).findViewById(ViewIds.check_box).performClick();
            list.getChildAt(1).findViewById(ViewIds.check_box).performClick();
            Ui.idle(500);
            // isShown needs the button and every parent visible, so this also confirms the bottom
            // bar is showing.
            assertTrue("an images-only pick offers the music album", goMusic.isShown());
            Ui.tap(goMusic);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PublishBackActivity.class.getName(), next.getComponent().getClassName());
            Activity edit = Robolectric.buildActivity(PublishBackActivity.class, next).setup().get();
            // The hint takes a tap once the server's music has matched the pictures ("配乐中" until then).
            assertTrue("the album is given the server's music", Ui.await(() -> Ui.findText(edit.findViewById(ViewIds.music_hint), "Lake song") != null));
            Ui.tap(edit.findViewById(ViewIds.music_hint));
            // The music list is searched for again on each poll, since its fragment may not exist,
            // or may not have a view yet, when polling starts.
            assertTrue("the music panel lists the server's music", Ui.await(() -> musicList(((FragmentActivity) edit).getSupportFragmentManager()) != null
                    && Ui.findText(musicList(((FragmentActivity) edit).getSupportFragmentManager()).requireView(), "Lake song") != null));
            // listRow goes from the title's text view up to its list row, so the row's other parts
            // can be found inside it.
            View row = Ui.listRow(Ui.findText(musicList(((FragmentActivity) edit).getSupportFragmentManager()).requireView(), "Lake song"));
            // The long label is what shrinks in the label row (ShrinkChildLayout), so the divider and length stay whole beside it.
            assertTrue("its row shows cover, title, label, divider, length (in seconds) and Favorite apart", Ui.await(() -> Ui.apart(row.findViewById(ViewIds.select_music_cover),
                    Ui.findText(row, "Lake song"), Ui.findText(row, "Calm water under the morning light"), row.findViewById(ViewIds.selectMusicInfoDivider),
                    Ui.findText(row, "03:00"), row.findViewById(ViewIds.select_music_fav))));
            edit.findViewById(ViewIds.next_btn).performClick();
            Ui.idle(1000);
            Intent pub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<ReaderPublishFragmentActivity> shown = Robolectric.buildActivity(ReaderPublishFragmentActivity.class, pub).setup();
            // The album's cover showing on the publish page means the picked pictures arrived
            // there as a music album.
            assertTrue("the publish page shows the album's cover", Ui.await(() -> shown.get().findViewById(ViewIds.musicPhotosCover).isShown()));
            Ui.tap(shown.get().findViewById(ViewIds.musicPhotoEditTip));
            assertEquals("its add-cover tip opens the cover picker", SelectMusicPhotosCoverFragment.class.getName(),
                    shadowOf(shown.get()).getNextStartedActivity().getStringExtra("fragment_name"));
            shown.pause().stop().destroy();
        }
    }

    /**
     * Searches depth first, checking each fragment's child manager before moving to the next
     * sibling. It returns the first SelectMusicFragment that already has a view, so requireView on
     * the result does not throw. It returns null when none is found, which the await above treats
     * as not ready.
     */
    private static SelectMusicFragment musicList(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SelectMusicFragment && f.getView() != null) return (SelectMusicFragment) f;
            SelectMusicFragment inner = musicList(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
