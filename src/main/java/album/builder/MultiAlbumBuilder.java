/*
 * Configures and launches a multi-select album through AlbumLauncher. Settings accumulate in the
 * builder's fields through chained setters, and startAlbum then passes an anonymous AlbumConfig
 * whose getters read those fields. The anonymous class reads the fields through the enclosing
 * builder rather than copying them, so a change made to the builder after startAlbum shows up in
 * later getter calls. The selected files come back through resultCallback, wrapped in the config's
 * action callback.
 */
package album.builder;

import android.content.Context;

import androidx.annotation.IntRange;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.Predicate2;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig;
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher;

import java.util.ArrayList;
import java.util.List;

import callback.ActionCallback;
import widget.AlbumWidget;

public class MultiAlbumBuilder extends MediaBuilderBase<MultiAlbumBuilder, List<AlbumFile>, String, ArrayList<AlbumFile>> {
    @IntRange(from = 1, to = Integer.MAX_VALUE)
    private int maxCount = 9;
    @IntRange(from = 1, to = Integer.MAX_VALUE)
    private int minCount = 1;
    /**
     * Stays 0 unless setColumnCount2 is called. startAlbum hands this value out as the selected
     * count.
     */
    private int columnCount3 = 0;
    private boolean cameraEnabled2 = false;

    public MultiAlbumBuilder(Context context) {
        super(context);
    }

    private Predicate2<Long> selectionCallback;

    public MultiAlbumBuilder setColumnCount2(int columnCount) {
        this.columnCount3 = columnCount;
        return this;
    }

    /**
     * The maximum comes first and the minimum second. Neither value is compared with the other, so
     * a minimum above the maximum is stored as given.
     */
    public MultiAlbumBuilder setCountLimits(@IntRange(from = 1L, to = 2147483647L) int maxCount, @IntRange(from = 1L, to = 2147483647L) int minCount) {
        this.maxCount = maxCount;
        this.minCount = minCount;
        return this;
    }

    public MultiAlbumBuilder setCameraEnabled2(boolean cameraEnabled) {
        this.cameraEnabled2 = cameraEnabled;
        return this;
    }

    /**
     * Each call builds a new AlbumConfig and calls launch with it, so two calls launch twice with
     * the same builder state.
     */
    public void startAlbum() {
        AlbumLauncher.INSTANCE.launch(context, new AlbumConfig() {
            @Override
            public long getMaxTotalSize() {
                return maxSize;
            }

            @Override
            public int getSpanCount() {
                return minCount;
            }

            @Override
            public long getVideoMaxDuration() {
                return duration;
            }

            @Override
            public int getSelectMode() {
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
            public boolean isAllowCamera() {
                return cameraEnabled2;
            }

            @Override
            public int getSpacing() {
                return maxCount;
            }

            @Override
            public long getMaxImageSize() {
                return thumbnailSize;
            }

            @Override
            public long getMaxFileSize() {
                return maxFileSize;
            }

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
                // checkedValue has type ArrayList<AlbumFile> here, the Checked type argument,
                // which is why it can be returned as a List.
                return checkedValue;
            }

            @Override
            public Predicate2<String> getPathFilter() {
                return pathFilter;
            }

            @Override
            public Callback2<String> getResultCallback() {
                // Cancel is String for this builder, so cancelCallback matches the
                // Callback2<String> that this getter returns.
                return cancelCallback;
            }

            @Override
            public ActionCallback<Integer, List<AlbumFile>, Boolean> getActionCallback() {
                // The lambda ignores item, forwards the file list to resultCallback and always
                // returns true. resultCallback is read when the action fires, not when startAlbum
                // runs, and it is called without a null check.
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

            @Override
            public int getSelectedCount() {
                return columnCount3;
            }

        });
    }
}
