/*
 * Configures and launches the album in its preview-and-select form. start builds an anonymous
 * AlbumConfig whose getters read this builder's fields, many inherited from ImageBuilderBase,
 * through the enclosing instance, so each call returns the field's current value. AlbumLauncher
 * receives the config, selected lists return through the action callback to resultCallback, and
 * the String cancel callback fills the config's result-callback slot. spanCount is the one layout
 * value set here and defaults to 3.
 */
package album.builder;

import android.content.Context;

import androidx.annotation.IntRange;

import callback.ActionCallback;
import widget.AlbumWidget;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * x预览选择图片
 */
public final class AlbumPreviewBuilder extends ImageBuilderBase<AlbumPreviewBuilder, List<AlbumFile>, String, ArrayList<AlbumFile>> {
    /**
     * 构造
     */
    public AlbumPreviewBuilder(Context ctx) {
        super(ctx);
    }

    /**
     * 启动相册
     */
    public void start() {
        com.netease.newsreader.common.album.app.albumnew.AlbumConfig config = new com.netease.newsreader.common.album.app.albumnew.AlbumConfig() {
            // Drops the Integer argument, passes the list to resultCallback and reports true;
            // resultCallback has no null check, so it must be set before the album returns a
            // selection.
            private Boolean handleResult(Integer integer, List<AlbumFile> list) {
                resultCallback.onResult(list);
                return true;
            }

            @Override
            public long getMaxTotalSize() {
                return maxSize;
            }

            @Override
            public int getSpanCount() {
                return AlbumPreviewBuilder.this.spanCount;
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
                // Fixed at 1, independent of any builder setting.
                return 1;
            }

            @Override
            public int getMaxCount() {
                return columnCount;
            }

            @Override
            public com.netease.newsreader.common.album.Predicate2<Long> getSizeFilterValue() {
                return AlbumPreviewBuilder.this.sizeFilter2;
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
                return checkedValue;
            }

            @Override
            public com.netease.newsreader.common.album.Predicate2<String> getPathFilter() {
                return pathFilter;
            }

            @Override
            public com.netease.newsreader.common.album.Callback2<String> getResultCallback() {
                return cancelCallback;
            }

            @Override
            public ActionCallback<Integer, List<AlbumFile>, Boolean> getActionCallback() {
                // Routes every action through handleResult, so each invocation ends in
                // resultCallback.
                return (integer, list) -> handleResult(integer, list);
            }

            @Override
            public AlbumMediaResConfig getMediaResConfig() {
                return mediaResConfig;
            }

            @Override
            public com.netease.newsreader.common.album.Predicate2<Long> getDurationFilter() {
                return sizeFilter;
            }
        };
        // The launcher gets the config object itself, so later changes to this builder's fields
        // show in any getter it calls afterwards.
        AlbumLauncher.INSTANCE.launch(context, config);
    }

    //尺寸过滤
    private com.netease.newsreader.common.album.Predicate2<Long> sizeFilter2;

    /**
     * The lower bound of 1 is only an annotation; the setter stores any value, so a zero or
     * negative span count reaches getSpanCount unchanged.
     */
    public AlbumPreviewBuilder setSpanCount(@IntRange(from = 1, to = Integer.MAX_VALUE) int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    //列数
    @IntRange(from = 1, to = Integer.MAX_VALUE)
    private int spanCount = 3;
}
