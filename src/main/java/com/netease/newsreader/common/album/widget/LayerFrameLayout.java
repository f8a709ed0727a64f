/*
 * A frame layout that redraws one album item's check state and unavailable tip whenever the shared
 * selection list changes. Its file, choice mode and limits come from view tags set elsewhere.
 * LayerListenerHub is a process-wide singleton that hands each new selection list to every
 * registered callback, such as these layouts.
 */
package com.netease.newsreader.common.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.res.ViewIds;

public class LayerFrameLayout extends FrameLayout implements Callback2<List<AlbumFile>> {
    public LayerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onResult(List<AlbumFile> result) {
        AlbumFile albumFile = (AlbumFile) getTag(ViewIds.album_layer_album_file);
        Integer choiceMode = (Integer) getTag(ViewIds.album_layer_choice_mode);
        Integer imageLimitCount = (Integer) getTag(ViewIds.album_layer_image_limit_count);
        Integer videoLimitCount = (Integer) getTag(ViewIds.album_layer_video_limit_count);

        // Binding is skipped until the file and both limit tags are present. choiceMode may still
        // be null and is passed on as is.
        if (albumFile != null && imageLimitCount != null && videoLimitCount != null) {
            AlbumMediaUtils.bindCheckLayout(this, albumFile, result, choiceMode, imageLimitCount, videoLimitCount);

            TextView layerTip = findViewById(ViewIds.layer_tip);
            if (layerTip != null) {
                // A disabled file shows the unavailable string and any other file gets an empty
                // string, so a reused view never keeps an old tip.
                layerTip.setText(albumFile.isDisable() ? getContext().getString(ResourceIds.album_item_unavailable) : "");
            }
        }
    }

    public static class LayerListenerHub {
        /**
         * Created lazily in the synchronized getInstance. Registered views stay reachable from
         * this singleton until clearListeners runs.
         */
        private static LayerListenerHub instance;
        private List<Callback2<List<AlbumFile>>> listeners = new ArrayList<>();

        public static synchronized LayerListenerHub getInstance() {
            if (instance == null) {
                instance = new LayerListenerHub();
            }
            return instance;
        }

        public void addListener(Callback2<List<AlbumFile>> listener) {
            listeners.add(listener);
        }

        public void clearListeners() {
            listeners.clear();
        }

        /**
         * Listeners are called in the order they were added. A listener added twice is called
         * twice, and an empty list does nothing.
         */
        public void notifyListeners(List<AlbumFile> result) {
            if (listeners != null && !listeners.isEmpty()) {
                for (Callback2<List<AlbumFile>> listener : listeners) {
                    listener.onResult(result);
                }
            }
        }
    }
}
