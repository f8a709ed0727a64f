/*
 * Launches the album through AlbumLauncher for a single pick. It uses the limits from
 * ImageBuilderBase and an anonymous AlbumConfig whose getters read the builder's fields at call
 * time. The result list reaches resultCallback through the action callback, and cancelCallback
 * fills the config's result-callback slot.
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
 * Launches the album with span and column count fixed at 1, a minimum of 1, and no preselected
 * files.
 */
public final class SingleAlbumBuilder extends ImageBuilderBase<SingleAlbumBuilder, List<AlbumFile>, String, AlbumFile> {
    public SingleAlbumBuilder(Context context) {
        super(context);
    }

    private Predicate2<Long> selectionCallback;

    /**
     * Each call creates and launches a new config. Because the getters read the fields rather than
     * copies of them, changes made to the builder afterwards are still seen.
     */
    public void startAlbum() {
        AlbumLauncher.INSTANCE.launch(context, new AlbumConfig() {
            @Override
            public long getMaxTotalSize() {
                // Comes from ImageBuilderBase, where it starts at 0x7fffffff, the largest int,
                // unless setMaxSize lowers it.
                return maxSize;
            }

            @Override
            public int getSpanCount() {
                return 1;
            }

            @Override
            public long getVideoMaxDuration() {
                return duration;
            }

            @Override
            public int getSelectMode() {
                // Neither ImageBuilderBase nor this class has a setter for mode, so this returns
                // its initial value 1 unless code in the package assigns the field directly.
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
                return 1;
            }

            // The minimum count is fixed at 1 regardless of builder state: one picked file is enough to go on.
            @Override
            public int getMinCount() {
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
            public List<AlbumFile> getCheckedFiles() {
                // An immutable empty list, so the launcher cannot add to it.
                return Collections.emptyList();
            }

            @Override
            public Predicate2<String> getPathFilter() {
                return pathFilter;
            }

            @Override
            public Callback2<String> getResultCallback() {
                // Cancel is String, so cancelCallback matches this Callback2<String> return type.
                return cancelCallback;
            }

            @Override
            public ActionCallback<Integer, List<AlbumFile>, Boolean> getActionCallback() {
                // Ignores item, passes the file list to resultCallback when the action fires and
                // always returns true. resultCallback must be set by then, because it is called
                // without a null check.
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
