package app.factory2;

/**
 * @param <Multiple> 可配置多个相册的Builder，如MultiAlbumBuilder。
 * @param <Single>   单个相册的Builder。如PreviewAlbumBuilder。
 */
public interface PairFactory<Multiple, Single> {

    /**
     * Builds a new multi-album builder on each call.
     */
    Multiple createMultiple();

    Single createSingle();

}
