/*
 * Adds file-size and video-duration limits, plus a mode field starting at 1, to the inherited
 * album builder state, with chained setters for the two limits.
 */
package album.builder;

import android.content.Context;

import androidx.annotation.IntRange;

public abstract class ImageBuilderBase<Returner extends ImageBuilderBase, Result, Cancel, Checked> extends AlbumBaseBuilder<Returner, Result, Cancel, Checked> {
    /**
     * 媒体模式
     */
    int mode = 1;
    /**
     * 视频最大时长
     */
    long duration = 0x7fffffffL;
    /**
     * 文件大小限制
     */
    long maxSize = 0x7fffffffL;

    ImageBuilderBase(Context context) {
        super(context);
    }

    /**
     * 设置文件大小限制
     */
    public Returner setMaxSize(@IntRange(from = 1) long maxSize) {
        this.maxSize = maxSize;
        return (Returner) this;
    }

    /**
     * 设置视频时长限制
     */
    public Returner setDuration(@IntRange(from = 1) long duration) {
        this.duration = duration;
        return (Returner) this;
    }

}
