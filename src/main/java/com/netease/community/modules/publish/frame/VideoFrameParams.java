/*
 * Creates a fresh MediaMetadataRetriever.BitmapParams with default settings on every call; that
 * platform class exists from Android API level 28.
 */
package com.netease.community.modules.publish.frame;

import android.media.MediaMetadataRetriever;

public final class VideoFrameParams {

    public static MediaMetadataRetriever.BitmapParams createBitmapParams() {
        return new MediaMetadataRetriever.BitmapParams();
    }
}
