/*
 * Implements PairFactory with MultiAlbumBuilder2 for multiple albums and SingleAlbumBuilder2 for a
 * single album.
 */
package app.factory2;

import album.builder.MultiAlbumBuilder2;
import album.builder.SingleAlbumBuilder2;

import android.content.Context;

public final class SecondPairFactory implements PairFactory<MultiAlbumBuilder2, SingleAlbumBuilder2> {

    /**
     * This context is handed to each builder, and every create call builds a new instance instead
     * of reusing one.
     */
    private Context context;

    public SecondPairFactory(Context context) {
        this.context = context;
    }

    @Override
    public MultiAlbumBuilder2 createMultiple() {
        return new MultiAlbumBuilder2(context);
    }

    @Override
    public SingleAlbumBuilder2 createSingle() {
        return new SingleAlbumBuilder2(context);
    }
}
