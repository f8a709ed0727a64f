/*
 * Configures and launches the album for picking several files. Setters here add a maximum count,
 * per-type size limits and a single-mode flag to the inherited AlbumBaseBuilder settings. start
 * wraps all of them in an anonymous AlbumConfig, whose getters read the builder's fields through
 * the enclosing instance at call time, and passes it to AlbumLauncher. Picked files return through
 * the action callback to resultCallback, while the String cancel callback fills the config's
 * result-callback slot.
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
 * x相册多选配置
 */
public final class MultiAlbumBuilder2 extends AlbumBaseBuilder<MultiAlbumBuilder2, List<AlbumFile>, String, ArrayList<AlbumFile>> {
    /**
     * 构造
     */
    public MultiAlbumBuilder2(Context context) {
        super(context);
    }

    //选中数量设置
    @IntRange(from = 1, to = Integer.MAX_VALUE)
    private int maxCount = 9;

    /**
     * Any value is stored as given; the range of 1 or more is only a lint annotation, and the
     * default is 9.
     */
    public MultiAlbumBuilder2 setMaxCount(@IntRange(from = 1, to = Integer.MAX_VALUE) int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    //最大视频大小限制
    long maxVideoSize = 314572800L;

    /**
     * Defaults to 314572800, which is 300 × 1024 × 1024; the value is stored without checks.
     */
    public MultiAlbumBuilder2 setMaxVideoSize(long limit) {
        this.maxVideoSize = limit;
        return this;
    }

    //最大图片大小限制
    long maxImageSize = 31457280L;

    /**
     * Defaults to 31457280, which is 30 × 1024 × 1024 and a tenth of the video default; the value
     * is stored without checks.
     */
    public MultiAlbumBuilder2 setMaxImageSize(long limit) {
        this.maxImageSize = limit;
        return this;
    }

    //单选模式设置
    private boolean singleMode = false;

    /**
     * 单选模式
     */
    public MultiAlbumBuilder2 setSingleMode(boolean enabled) {
        this.singleMode = enabled;
        return this;
    }

    /**
     * 启动相册
     */
    public void start() {
        com.netease.newsreader.common.album.app.albumnew.AlbumConfig configCache = new com.netease.newsreader.common.album.app.albumnew.AlbumConfig() {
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
                // Fixed at 0, regardless of the builder's column count.
                return 0;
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
                return MultiAlbumBuilder2.this.maxCount;
            }

            @Override
            public long getMaxImageSize() {
                return maxImageSize;
            }

            @Override
            public long getMaxFileSize() {
                return MultiAlbumBuilder2.this.maxVideoSize;
            }

            @Override
            public List<AlbumFile> getCheckedFiles() {
                return checkedValue;
            }

            @Override
            public com.netease.newsreader.common.album.Predicate2<String> getPathFilter() {
                return MultiAlbumBuilder2.this.pathFilter;
            }

            @Override
            public com.netease.newsreader.common.album.Callback2<String> getResultCallback() {
                return cancelCallback;
            }

            @Override
            public ActionCallback<Integer, List<AlbumFile>, Boolean> getActionCallback() {
                // Forwards the picked list to resultCallback and answers true, ignoring the
                // Integer; resultCallback is called with no null check, so it must be set before
                // files come back.
                return new ActionCallback<Integer, List<AlbumFile>, Boolean>() {
                    @Override
                    public Boolean invoke(Integer integer, List<AlbumFile> list) {
                        resultCallback.onResult(list);
                        return true;
                    }
                };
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
                return MultiAlbumBuilder2.this.singleMode;
            }
        };
        // The launcher holds the config itself, not copies of its values, so the getters see the
        // builder's fields as they are when called.
        AlbumLauncher.INSTANCE.launch(context, configCache);
    }
}
