/*
 * Builds encoded-image cache keys in which network URIs whose host is in a configured set are
 * rewritten to one shared authority, so the same image served from any of those hosts ends up
 * under one key. getEncodedCacheKey passes the source URI through getCacheKeySourceUri and wraps
 * the result with the request's download-file supplier.
 */
package org.renrevo.android.novaimageloader.imagepipeline.cache;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.util.UriUtil;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashSet;

import javax.annotation.Nullable;

import org.renrevo.android.novaimageloader.cache.NovaCacheKey;

public class NovaCacheKeyFactory extends DefaultCacheKeyFactory {

    private HashSet<String> mCnds;
    private String mDomain;

    public NovaCacheKeyFactory(HashSet<String> cnds, String domain) {
        this.mCnds = cnds;
        this.mDomain = domain;
    }

    @Override
    public Uri getCacheKeySourceUri(Uri uri) {
        if (UriUtil.isNetworkUri(uri) && mCnds != null && mDomain != null && mCnds.contains(uri.getHost())) {
            Uri.Builder builder = uri.buildUpon();
            builder.authority(mDomain);
            return builder.build();
        }
        return uri;
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Uri sourceUri, @Nullable Object callerContext) {
        return new NovaCacheKey(getCacheKeySourceUri(sourceUri), request.getNovaDownloadFileSupplier());
    }
}
