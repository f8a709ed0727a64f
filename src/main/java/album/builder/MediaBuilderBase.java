/*
 * Extends the inherited album builder state with mode, duration and size limits and four allow
 * flags. Each value is set through a chained setter that returns Returner. The values are only
 * stored here; the builders that extend this class read them when they build their launcher
 * config.
 */
package album.builder;

import android.content.Context;

import androidx.annotation.IntRange;

public abstract class MediaBuilderBase<Returner extends MediaBuilderBase, Result, Cancel, Checked> extends AlbumBaseBuilder<Returner, Result, Cancel, Checked> {
    int mode = 1;
    long duration = 3600000L;
    /**
     * maxSize and maxFileSize both start at 314572800, which is ten times the thumbnailSize
     * default of 31457280.
     */
    long maxSize = 314572800L;

    long thumbnailSize = 31457280L;
    long maxFileSize = 314572800L;

    /**
     * All four allow flags start false.
     */
    protected boolean allowCapture = false;
    protected boolean allowRecord = false;
    protected boolean allowCrop = false;
    protected boolean allowPreview = false;

    MediaBuilderBase(Context context) {
        super(context);
    }

    public Returner setMaxSize(@IntRange(from = 1) long maxSize) {
        this.maxSize = maxSize;
        return (Returner) this;
    }

    public Returner setDuration(@IntRange(from = 1) long duration) {
        this.duration = duration;
        return (Returner) this;
    }

    public Returner setMode(@IntRange(from = 0, to = 1) int mode) {
        this.mode = mode;
        return (Returner) this;
    }

    public Returner setThumbnailSize(long thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        return (Returner) this;
    }

    public Returner setAllowCapture(boolean allowCapture) {
        this.allowCapture = allowCapture;
        return (Returner) this;
    }

    public Returner setAllowCrop(boolean allowCrop) {
        this.allowCrop = allowCrop;
        return (Returner) this;
    }

    public Returner setAllowRecord(boolean allowRecord) {
        this.allowRecord = allowRecord;
        return (Returner) this;
    }

    public Returner setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return (Returner) this;
    }
}
