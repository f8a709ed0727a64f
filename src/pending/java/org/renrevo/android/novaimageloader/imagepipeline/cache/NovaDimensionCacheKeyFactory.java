/*
 * Extends the host-rewriting key factory so that encoded cache keys are NovaDimensionCacheKey
 * objects, which also receive a dimension parameter key and a separator; the URI rewriting is
 * inherited unchanged.
 */
package org.renrevo.android.novaimageloader.imagepipeline.cache;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashSet;

import javax.annotation.Nullable;

import org.renrevo.android.novaimageloader.cache.NovaDimensionCacheKey;

public class NovaDimensionCacheKeyFactory extends NovaCacheKeyFactory {

    /**
     * Both strings are fixed at construction and passed into every key this factory creates.
     */
    @NonNull
    private final String mDimensionParamKey;
    @NonNull
    private final String mDimensionSeparator;

    public NovaDimensionCacheKeyFactory(HashSet<String> cnds, String domain, @NonNull String dimensionParamKey, @NonNull String dimensionSeparator) {
        super(cnds, domain);
        this.mDimensionParamKey = dimensionParamKey;
        this.mDimensionSeparator = dimensionSeparator;
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Uri sourceUri, @Nullable Object callerContext) {
        return new NovaDimensionCacheKey(getCacheKeySourceUri(sourceUri), request.getNovaDownloadFileSupplier(),
                mDimensionParamKey, mDimensionSeparator);
    }
}
