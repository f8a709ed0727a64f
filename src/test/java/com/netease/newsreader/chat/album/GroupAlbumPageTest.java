/*
 * Drives the group album page end to end under Robolectric: each UI test writes a JSON data file,
 * starts a local server on it, signs in through the account and profile singletons, opens the
 * groupAlbum link, and checks what is drawn. It then follows a tap on the picture into the gallery
 * activity. The third test skips the UI and feeds a reply string straight to the record view
 * model. Each UI test pauses frames at its start, and its server is closed when its try block
 * ends, even after a failed assertion.
 */
package com.netease.newsreader.chat.album;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.modules.publish.api.bean.MediaInfoBean;
import com.netease.community.modules.video.immersive.activity.GalroNoActivity;
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo;
import com.netease.newsreader.chat.album.publish.bean.GroupAlbumPublishBean;
import com.netease.newsreader.chat.album.record.GroupUploadRecordVM;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.groupchat.GroupAlbumPublishManager;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The groupAlbum link opens a group's album: the upload alice made shows with her name and picture, which opens the gallery. */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumPageTest {

    @Test
    public void albumShowsTheGroupsUploads() throws Exception {
        // Paused, the choreographer no longer runs frame callbacks on its own, so layout and
        // drawing advance only as the test lets the main looper's time pass.
        ShadowChoreographer.setPaused(true);
        // One upload by alice, seq 7, holds a single albumImg content with a 100 by 100 image; the
        // text sits two JSON levels deep under contentList and imageInfo.
        JSONObject upload = new JSONObject().put("uploadId", "7").put("seq", 7).put("uploadType", 1).put("uploadTime", 1000L)
                .put("userInfo", new JSONObject().put("userId", "UA").put("nick", "alice").put("permissionType", 9))
                .put("contentList", new JSONArray().put(new JSONObject().put("contentId", "7-0").put("contentType", "albumImg")
                        .put("imageInfo", new JSONObject().put("url", "http://127.0.0.1/f/1.jpg").put("width", 100).put("height", 100))));
        // Group 100001 holds that upload in its album; the signed-in profile U1 is neither its
        // owner UA nor among its members.
        JSONObject group = new JSONObject().put("groupId", "100001").put("name", "Cat lovers").put("owner", "UA")
                .put("members", new JSONArray().put("UA")).put("seq", 5).put("album", new JSONArray().put(upload));
        // Both UI tests write this same path under target, so each overwrites the other's data;
        // the file must be complete before the server is started on it.
        try (FileWriter out = new FileWriter("target/group-album-data.json")) {
            out.write(new JSONObject().put("seq", 20).put("groups", new JSONObject().put("100001", group)).toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/group-album-data.json")) {
            // Signed in as the login leaves it.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);

            Activity album = Ui.open("ntescommunity://nc/groupAlbum?groupId=100001", SingleFragmentActivity.class);
            assertNotNull("alice's upload is listed", Ui.awaitText(album, "alice"));
            assertNull("its line tells how it came, not null", Ui.findText(album.getWindow().getDecorView(), "null"));
            View picture = album.findViewById(ViewIds.image);
            assertTrue("its picture is drawn", picture.getWidth() > 0 && picture.getHeight() > 0);
            Ui.tap(picture);
            // The tap only records the gallery intent with the application shadow; the test itself
            // builds the activity from that intent and sets it up through create, start and
            // resume.
            Activity gallery = Robolectric.buildActivity(GalroNoActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            assertTrue("the gallery names the uploader, drawn", Ui.awaitText(gallery, "alice").getWidth() > 0);
            // Besides showing alice's nick, the gallery window must hold no view with the text
            // Author.
            assertNull(Ui.findText(gallery.getWindow().getDecorView(), "Author"));
        }
    }

    @Test
    public void anUploadShowsAtOnceAndItsPictureOpensTheGallery() throws Exception {
        ShadowChoreographer.setPaused(true);
        // This time U1, the signed-in profile, owns the group and is its only member, and the
        // group has no album, so the page opens empty.
        JSONObject group = new JSONObject().put("groupId", "100001").put("name", "Cat lovers").put("owner", "U1")
                .put("members", new JSONArray().put("U1")).put("seq", 5);
        try (FileWriter out = new FileWriter("target/group-album-data.json")) {
            out.write(new JSONObject().put("seq", 20).put("groups", new JSONObject().put("100001", group)).toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/group-album-data.json")) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);

            Activity album = Ui.open("ntescommunity://nc/groupAlbum?groupId=100001", SingleFragmentActivity.class);
            // Before any upload the window holds no Retry text.
            assertNull("no upload, no status bar", Ui.findText(album.getWindow().getDecorView(), "Retry"));
            // A picture already online is published as the album's publish page hands it on.
            MediaInfoBean picture = new MediaInfoBean();
            picture.setMediaType("image");
            picture.setMediaUri(Uri.parse("http://127.0.0.1/f/2.jpg"));
            picture.setMediaWidth(100);
            picture.setMediaHeight(100);
            // Submitted straight to the publish manager's singleton while the album is open, so
            // the new record can only reach the page through that manager and not through a reload
            // by the test.
            GroupAlbumPublishManager.Companion.getInstance().submit(new GroupAlbumPublishBean("100001", "Lake photos", 1, Collections.singletonList(picture)));
            assertNotNull("the new record shows at once", Ui.awaitText(album, "Lake photos"));
            View image = album.findViewById(ViewIds.image);
            assertTrue("with its picture drawn", image.getWidth() > 0 && image.getHeight() > 0);
            Ui.tap(image);
            Activity gallery = Robolectric.buildActivity(GalroNoActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            // With a single picture submitted, the gallery must read 1/1.
            assertNotNull("the gallery shows the picture", Ui.awaitText(gallery, "1/1"));
        }
    }

    @Test
    public void aRecordPageWithoutItemsGivesNoRecords() {
        GroupUploadRecordVM vm = new GroupUploadRecordVM();
        List<List<GroupUploadRecordInfo>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner and adds every emitted value to seen, so the
        // list also counts how many updates arrived.
        vm.getRecordsLiveData().observeForever(seen::add);
        // A success code whose data object holds only an empty cursor and no item list.
        vm.parseResponse("{\"code\":\"0\",\"data\":{\"cursor\":\"\"}}");
        // Values posted to the main thread are delivered only once its looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one update is expected, and it must be an empty list rather than null or no
        // update at all.
        assertEquals("a page without items gives an empty record list", Collections.singletonList(Collections.emptyList()), seen);
    }
}
