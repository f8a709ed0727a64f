/*
 * Carries out grid actions against SelectedMediaManager's preview list and reports the results
 * through MediaPublishCallback. Removing an item runs in a Core task and reports its index before
 * removal. Opening the picker and opening the preview each need an Activity context. Results from
 * the preview overwrite both the selected and the preview lists, and then trigger notifyEmpty.
 */
package com.netease.newsreader.chat.album.publish.gridview;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publish.api.bean.MediaInfoBean;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;

import java.util.List;

import kotlin.Unit;

import gallery.GalleryConfig;
import gallery.GalleryLauncher;
import grid.MediaGridPresenter;
import app.groupchat.GroupAlbumLauncher;
import album.media.MediaConverter;
import album.media.SelectedMediaManager;
import app.theme.ThemeManager2;
import widget.AlbumWidget;

public class MediaPublishPresenter implements MediaGridPresenter {

    private MediaPublishCallback callback;
    private int maxCount;
    private int pageSize;

    public MediaPublishPresenter(MediaPublishCallback callback, int maxCount, int pageSize) {
        this.callback = callback;
        this.maxCount = maxCount;
        this.pageSize = pageSize;
    }

    /**
     * Returns Unit so it can serve as the Kotlin callback passed to openPublishAlbum.
     */
    private Unit notifyEmpty(Boolean empty) {
        if (null != callback) {
            callback.notifyEmpty(empty);
        }
        return null;
    }

    private void onMediaPicked(List albumFileList) {
        // The same converted list becomes both the selected media and the preview media.
        List<MediaInfoBean> mediaInfoBeanList = MediaConverter.toMediaInfoList(albumFileList);
        SelectedMediaManager.getInstance().setSelectedMedia(mediaInfoBeanList);
        SelectedMediaManager.getInstance().setPreviewMedia(mediaInfoBeanList);
        if (null != callback) {
            // Reports empty when DataUtils.valid rejects the list.
            callback.notifyEmpty(!DataUtils.valid(mediaInfoBeanList));
        }
    }

    private static void resetSelectionLimit(String type) {
        // With no selected media left, the selection limit drops back to 1.
        if (!DataUtils.valid(SelectedMediaManager.getInstance().getSelectedMedia())) {
            SelectedMediaManager.getInstance().setSelectionLimit(1);
        }
    }

    private void enqueueNoop() {
        Core.task().priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                // do nothing.
            }
        }).enqueue();
    }

    @Override
    public void onMediaSelected(@NonNull final MediaInfoBean data) {
        // Runs inside a Core task, so the callbacks below may fire off the UI thread; the grid
        // posts its updates for that reason.
        Core.task()
                .call(new Runnable() {
                    @Override
                    public void run() {
                        final List<MediaInfoBean> mediaList = SelectedMediaManager.getInstance().getPreviewMedia();
                        // The index is read before removal because onItemRemoved needs the item's
                        // old position. Both indexOf and remove match the first equal entry, so
                        // they agree.
                        int index = mediaList.indexOf(data);
                        boolean removed = index >= 0 && mediaList.remove(data);
                        // Emptying the list resets the limit to 1 and reports empty before
                        // reporting the removal.
                        if (removed && mediaList.isEmpty()) {
                            SelectedMediaManager.getInstance().setSelectionLimit(1);
                            if (null != callback) {
                                callback.notifyEmpty(true);
                            }
                        }
                        if (removed && callback != null) {
                            // The second argument is the removed count: one item.
                            callback.onItemRemoved(index, 1);
                        }
                    }
                })
                .enqueue();
    }

    @Override
    public void onOpenPicker(Context context) {
        // Nothing happens unless the context is an Activity.
        if (context instanceof Activity) {
            enqueueNoop();
            // The Boolean the picker returns is forwarded as the empty flag.
            GroupAlbumLauncher.Companion.openPublishAlbum(context, maxCount, pageSize, needFinish -> notifyEmpty(needFinish));
        }
    }

    @Override
    public void onPreview(Context context, int position, boolean isAllowPickLive) {
        if (context instanceof Activity) {
            enqueueNoop();
            List<MediaInfoBean> images = SelectedMediaManager.getInstance().getPreviewMedia();
            // A list returned from the gallery goes to onMediaPicked, and a returned type string
            // goes to resetSelectionLimit. The widget theme follows dark mode, and the gallery
            // opens at position within the converted preview list.
            GalleryConfig request = new GalleryConfig(
                    new Callback2<List<AlbumFile>>() {
                        @Override
                        public void onResult(List<AlbumFile> data) {
                            onMediaPicked(data);
                        }
                    },
                    new Callback2<String>() {
                        @Override
                        public void onResult(String type) {
                            resetSelectionLimit(type);
                        }
                    },
                    null,
                    ThemeManager2.getInstance().isDarkMode() ?
                            AlbumWidget.dark(context).build() :
                            AlbumWidget.light(context).build(),
                    MediaConverter.toAlbumFiles(images),
                    position,
                    2,
                    isAllowPickLive,
                    isAllowPickLive
            );
            GalleryLauncher.INSTANCE.launch(context, request);
        }
    }
}
