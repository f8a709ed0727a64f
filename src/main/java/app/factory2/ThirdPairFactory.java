/*
 * Implements PairFactory with AlbumPreviewBuilder in the multiple slot and SingleAlbumBuilder in
 * the single slot.
 */
package app.factory2;

import album.builder.AlbumPreviewBuilder;
import album.builder.SingleAlbumBuilder;

import android.content.Context;

public final class ThirdPairFactory implements PairFactory<AlbumPreviewBuilder, SingleAlbumBuilder> {

    /**
     * The context is kept from the constructor and given to each new builder on every create call.
     */
    private Context context;

    public ThirdPairFactory(Context context) {
        this.context = context;
    }

    @Override
    public AlbumPreviewBuilder createMultiple() {
        return new AlbumPreviewBuilder(context);
    }

    @Override
    public SingleAlbumBuilder createSingle() {
        return new SingleAlbumBuilder(context);
    }
}
