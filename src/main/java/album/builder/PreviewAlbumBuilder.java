/*
 * Launches the album through AlbumLauncher with a config whose getters read this builder's size,
 * duration, mode, widget, title and flag fields live. Span, columns, minimum count and spacing are
 * constants. Chosen files come back through resultCallback inside the action callback, and
 * cancelCallback is handed over in the config's result-callback slot.
 */
package album.builder;

import android.content.Context;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.Predicate2;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig;
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher;

import java.util.Collections;
import java.util.List;

import callback.ActionCallback;
import widget.AlbumWidget;

/**
 * Launches with fixed layout values: span 1, columns 2, minimum 1, spacing 1. No files start out
 * checked.
 */
public class PreviewAlbumBuilder extends MediaBuilderBase<PreviewAlbumBuilder, List<AlbumFile>, String, AlbumFile> {
    public PreviewAlbumBuilder(Context context) {
        super(context);
    }

    private Predicate2<Long> selectionCallback;

    /**
     * Builds a fresh anonymous AlbumConfig on each call. Its getters read the builder's fields
     * when the launcher asks for them, so later setter calls on this builder still show through.
     */
    public void startAlbum() {
        AlbumLauncher.INSTANCE.launch(context, new AlbumConfig() {
            @Override
            public long getMaxTotalSize() {
                // maxSize starts at 314572800 in MediaBuilderBase until setMaxSize changes it.
                return maxSize;
            }

            @Override
            public int getSpanCount() {
                return 1;
            }

            @Override
            public long getVideoMaxDuration() {
                // duration starts at 3600000 unless setDuration is called.
                return duration;
            }

            @Override
            public int getSelectMode() {
                // mode starts at 1. setMode is meant for 0 or 1 but stores any int.
                return mode;
            }

            @Override
            public AlbumWidget getWidget() {
                return storage;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public int getMinCount() {
                // Fixed at 1 regardless of builder state: one picked file is enough to go on.
                return 1;
            }

            @Override
            public int getMaxCount() {
                return columnCount;
            }

            @Override
            public Predicate2<Long> getSizeFilterValue() {
                return selectionCallback;
            }

            @Override
            public boolean isShowCamera() {
                return previewEnabled;
            }

            @Override
            public boolean isShowVideo() {
                return cameraEnabled;
            }

            @Override
            public int getSpacing() {
                return 1;
            }

            @Override
            public long getMaxImageSize() {
                return thumbnailSize;
            }

            @Override
            public long getMaxFileSize() {
                return maxFileSize;
            }

            // Each of the four flag getters below reads one of MediaBuilderBase's allow fields,
            // and all of those fields start false.
            @Override
            public boolean isFinishOnSelect() {
                return allowPreview;
            }

            @Override
            public boolean isPreviewEnabled() {
                return allowCapture;
            }

            @Override
            public boolean isLoadOnStart() {
                return allowCrop;
            }

            @Override
            public boolean isSingleChoice() {
                return allowRecord;
            }

            @Override
            public List<AlbumFile> getCheckedFiles() {
                // Collections.emptyList() is immutable, so the launcher gets no preselected files
                // and cannot add to this list.
                return Collections.emptyList();
            }

            @Override
            public Predicate2<String> getPathFilter() {
                return pathFilter;
            }

            @Override
            public Callback2<String> getResultCallback() {
                // Cancel is String here, so cancelCallback fits the Callback2<String> return type.
                return cancelCallback;
            }

            @Override
            public ActionCallback<Integer, List<AlbumFile>, Boolean> getActionCallback() {
                // Forwards the chosen files to resultCallback, which is read at the moment the
                // action fires, and always answers true. item is not used.
                return (item, value) -> {
                    resultCallback.onResult(value);
                    return true;
                };
            }

            @Override
            public AlbumMediaResConfig getMediaResConfig() {
                return mediaResConfig;
            }

            @Override
            public Predicate2<Long> getDurationFilter() {
                return sizeFilter;
            }
        });
    }
}
