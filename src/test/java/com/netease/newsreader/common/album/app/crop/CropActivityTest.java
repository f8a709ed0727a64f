package com.netease.newsreader.common.album.app.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.netease.newsreader.common.album.AlbumPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crop screen as the app starts it: a web page's selectMedia with needCrop hands a picked video
 * to AlbumPicker.compressImage, which opens this screen for a video; the screen crops images only,
 * so it closes and answers, and the page keeps the video as picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void aVideoSentToTheCropIsAnsweredUncropped() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] result = {"none"};
        AlbumPicker.INSTANCE.compressImage(host, Uri.parse("file:///sdcard/DCIM/v1.mp4"), new Continuation<Uri>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object r) { result[0] = r; }
        });
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), open.getComponent().getClassName());

        Activity crop = Robolectric.buildActivity(CropActivity.class, open).create().get();
        assertTrue("the screen closes", crop.isFinishing());
        assertNull("the caller is answered with no crop", result[0]);
    }
}
