/*
 * Configures and launches the album for picking one file. start builds an anonymous AlbumConfig
 * that fixes the select mode at 2, spacing at 1, column count at 0 and an empty preselection. The
 * remaining values come from inherited AlbumBaseBuilder fields and maxImageSize, read through the
 * enclosing instance. AlbumLauncher gets the config, the picked files come back as a List through
 * the action callback to resultCallback, and the String cancel callback fills the config's
 * result-callback slot.
 */
package album.builder;

import android.content.Context;

import callback.ActionCallback;
import widget.AlbumWidget;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher;

import java.util.Collections;
import java.util.List;

/**
 * x相册单选配置
 */
public final class SingleAlbumBuilder2 extends AlbumBaseBuilder<SingleAlbumBuilder2, List<AlbumFile>, String, AlbumFile> {
    //最大图片大小限制
    long maxImageSize = 31457280L;

    /**
     * Defaults to 31457280, which is 30 × 1024 × 1024; any long is stored without checks.
     */
    public SingleAlbumBuilder2 setMaxImageSize(long limit) {
        this.maxImageSize = limit;
        return this;
    }

    //单选模式设置
    private boolean singleMode = false;

    public SingleAlbumBuilder2(Context ctx) {
        super(ctx);
    }

    /**
     * 启动相册
     */
    public void start() {
        com.netease.newsreader.common.album.app.albumnew.AlbumConfig configCache = new com.netease.newsreader.common.album.app.albumnew.AlbumConfig() {
            // Passes the list to resultCallback unchanged and reports true; the Integer is unused,
            // and resultCallback must be set since it is not null-checked.
            private Boolean handleResult(Integer integer, List<AlbumFile> list) {
                resultCallback.onResult(list);
                return true;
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
                return 0;
            }

            @Override
            public int getSelectMode() {
                // 2 is the album's single-choice mode; one picked image completes the pick.
                return 2;
            }

            @Override
            public int getMaxCount() {
                return columnCount;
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
                return SingleAlbumBuilder2.this.maxImageSize;
            }

            @Override
            public List<AlbumFile> getCheckedFiles() {
                // The album starts with nothing checked, and Collections.emptyList is immutable,
                // so nothing can be added to this list.
                return Collections.emptyList();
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
                // Every action goes through handleResult.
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

            @Override
            public boolean isPreviewEnabled() {
                return SingleAlbumBuilder2.this.singleMode;
            }
        };
        // The config is passed as an object, so its getters read this builder's fields whenever
        // the launcher calls them.
        AlbumLauncher.INSTANCE.launch(this.context, configCache);
    }
}
