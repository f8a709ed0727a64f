/*
 * Static registry that ties a running crop session to the options that started it. startClip
 * stores the builder under an integer key and launches ClipActivity with that key. Later, get
 * looks the builder up by key, and onClipFinish or onClipCancel removes it and calls its callback.
 * Because the entry is removed before the callback runs, a second finish or cancel for the same
 * key finds nothing and calls nothing.
 */
package com.netease.sdk.editor.img.crop;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import app.res2.EditLog;

class ClipRegistry {
    private static final ConcurrentHashMap<Integer, CropOptionsBuilder> clippers = new ConcurrentHashMap<>();

    /**
     * The key is the builder's hashCode, so the same builder instance started twice maps to one
     * entry.
     */
    private static int keyOf(CropOptionsBuilder builder) {
        return builder.hashCode();
    }

    static CropOptionsBuilder get(int key) {
        return clippers.get(key);
    }

    static void onClipCancel(int key) {
        EditLog.INSTANCE.log("onClipCancel key=" + key);
        CropOptionsBuilder clipper = clippers.remove(key);
        if (clipper != null && clipper.cancelCallback != null) {
            clipper.cancelCallback.onCancel();
        }

    }

    static void onClipFinish(int key, CropResult result) {
        EditLog.INSTANCE.log("onClipFinish key=" + key);
        CropOptionsBuilder clipper = clippers.remove(key);
        if (clipper != null && clipper.cropCallback != null) {
            clipper.cropCallback.onCropFinish(result);
        }
    }

    static void startClip(Context context, CropOptionsBuilder clipper) {
        // A null context or builder is only logged: nothing is registered and no activity starts.
        if (context == null || clipper == null) {
            EditLog.INSTANCE.log("startClip context or clipper is null");
            return;
        }
        int key = keyOf(clipper);
        EditLog.INSTANCE.log("startClip key=" + key);
        clippers.put(key, clipper);
        ClipActivity.start(context, key, clipper.fullScreen);
    }
}
