package album.builder;

import android.content.Context;

import app.gallery.FastBlur;
import app.gallery.GalleryOptions;

import com.netease.newsreader.common.album.AlbumFile;

public class AlbumBuilder extends LimitedListBuilder<AlbumBuilder, AlbumFile, String, AlbumFile> {

    /**
     * 构造
     */
    public AlbumBuilder(Context context) {
        super(context);
    }

    /**
     * Defaults to 2 columns. start passes this field to GalleryOptions.
     */
    private int columnCount = 2;

    public AlbumBuilder setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    /**
     * The callback argument is not stored; the call only returns the builder for chaining.
     */
    public final AlbumBuilder setOnSelectListener(com.netease.newsreader.common.album.AlbumCallback<AlbumFile> callback) {
        return this;
    }

    /**
     * 启动相册
     */
    public void start() {
        // The third argument is always null and the last flag is always true for every launch.
        GalleryOptions action = new GalleryOptions(
                this.resultCallback,
                this.cancelCallback,
                null,
                this.storage,
                this.checkedValue,
                this.limit,
                this.columnCount,
                this.checkable,
                true);
        FastBlur.INSTANCE.start(this.context, action);
    }
}
