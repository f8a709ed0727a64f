/*
 * A text view that refreshes one album item's selection indicator whenever the shared selection
 * list changes. It reads its file, choice mode and limit counts from view tags set elsewhere.
 * SelectorListenerHub is a lazily created singleton that delivers each new list to every
 * registered callback.
 */
package com.netease.newsreader.common.album.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;

import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;

public class SelectorTextView extends AppCompatTextView implements Callback2<List<AlbumFile>> {
    public SelectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResult(List<AlbumFile> result) {
        AlbumFile albumFile = (AlbumFile) getTag(ViewIds.album_selector_album_file);
        Integer choiceMode = (Integer) getTag(ViewIds.album_selector_choice_mode);
        Integer imageLimitCount = (Integer) getTag(ViewIds.album_selector_image_limit_count);
        Integer videoLimitCount = (Integer) getTag(ViewIds.album_selector_video_limit_count);

        // Nothing is bound until the file and both limits are tagged; a missing choice mode is
        // passed along as null.
        if (albumFile != null && imageLimitCount != null && videoLimitCount != null) {
            AlbumMediaUtils.bindSelectorView(this, albumFile, result, choiceMode, imageLimitCount, videoLimitCount);
        }
    }

    public static class SelectorListenerHub {
        /**
         * Registered views stay reachable through this singleton until clearListeners is called.
         */
        private static SelectorListenerHub instance;
        private List<Callback2<List<AlbumFile>>> listeners = new ArrayList<>();

        public static synchronized SelectorListenerHub getInstance() {
            if (instance == null) {
                instance = new SelectorListenerHub();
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
         * Calls go out in registration order, duplicates included, and an empty list is a no-op.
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
