/*
 * Holds the settings shared by album pickers built on it: the camera entry, column count, preview,
 * size and path filters and media resource config. Each setter stores one value and returns the
 * builder cast to Returner, so calls chain. Subclasses such as MultiAlbumBuilder2 read these
 * package-private fields when their start builds an album config.
 */
package album.builder;

import android.content.Context;

import androidx.annotation.IntRange;

import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;

/**
 * 相册配置
 */
public abstract class AlbumBaseBuilder<Returner extends AlbumBaseBuilder, Result, Cancel, Checked> extends AlbumBuilderBase<Returner, Result, Cancel, Checked> {
    boolean cameraEnabled = true;
    int columnCount = 3;
    boolean previewEnabled = true;
    com.netease.newsreader.common.album.Predicate2<Long> sizeFilter;
    com.netease.newsreader.common.album.Predicate2<String> pathFilter;
    AlbumMediaResConfig mediaResConfig;

    /**
     * Package-private, so only builders in album.builder can extend this class.
     */
    AlbumBaseBuilder(Context context) {
        super(context);
    }

    /**
     * 预览
     */
    public Returner setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        return (Returner) this;
    }

    /**
     * 设置列表是否显示拍照条目
     */
    public Returner setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
        return (Returner) this;
    }

    /**
     * 设置每行列数
     */
    public Returner setColumnCount(@IntRange(from = 2, to = 4) int columnCount) {
        // The 2–4 range is only a lint annotation, and any int is stored unchanged.
        this.columnCount = columnCount;
        return (Returner) this;
    }

    /**
     * 设置path过滤器
     */
    public Returner setPathFilter(com.netease.newsreader.common.album.Predicate2<String> pathFilter) {
        this.pathFilter = pathFilter;
        return (Returner) this;
    }

    /**
     * 设置媒体资源属性
     */
    public Returner setMediaResConfig(AlbumMediaResConfig config) {
        this.mediaResConfig = config;
        return (Returner) this;
    }
}
