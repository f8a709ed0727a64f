package album.builder;

import android.content.Context;

import androidx.annotation.IntRange;

import java.util.List;

/**
 * 最大数量限制
 */
public abstract class LimitedListBuilder<Returner extends LimitedListBuilder, Result, Cancel, Checked> extends AlbumBuilderBase<Returner, List<Result>, Cancel, List<Checked>> {
    public LimitedListBuilder(Context context) {
        super(context);
    }

    /**
     * Stays 0 until setLimit runs. AlbumBuilder passes it to the album config as the maximum count.
     */
    int limit;

    public Returner setLimit(@IntRange(from = 0, to = Integer.MAX_VALUE) int limit) {
        this.limit = limit;
        return (Returner) this;
    }
}
