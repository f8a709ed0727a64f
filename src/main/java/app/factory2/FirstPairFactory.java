/*
 * Implements PairFactory with MultiAlbumBuilder as the multiple-album builder and
 * PreviewAlbumBuilder as the single one.
 */
package app.factory2;

import album.builder.MultiAlbumBuilder;
import album.builder.PreviewAlbumBuilder;

import android.content.Context;

public final class FirstPairFactory implements PairFactory<MultiAlbumBuilder, PreviewAlbumBuilder> {
    /**
     * This context is passed to every builder this factory creates, and each create call returns a
     * new builder.
     */
    private Context context;

    public FirstPairFactory(Context context) {
        this.context = context;
    }

    @Override
    public MultiAlbumBuilder createMultiple() {
        return new MultiAlbumBuilder(context);
    }

    @Override
    public PreviewAlbumBuilder createSingle() {
        return new PreviewAlbumBuilder(context);
    }
}
