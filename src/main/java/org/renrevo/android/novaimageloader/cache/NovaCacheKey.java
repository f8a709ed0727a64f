/*
 * Fresco cache key for an image Uri that also carries a NovaDownloadFileSupplier. Equality, hash,
 * containsUri and both string forms come from the Uri alone; the supplier is only stored and
 * handed back through its getter.
 */
package org.renrevo.android.novaimageloader.cache;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;

public class NovaCacheKey implements CacheKey {

    protected NovaDownloadFileSupplier mNovaDownloadFileSupplier;

    protected Uri mUri;

    public NovaCacheKey(Uri uri, NovaDownloadFileSupplier novaDownloadFileSupplier) {
        mUri = uri;
        mNovaDownloadFileSupplier = novaDownloadFileSupplier;
    }

    @Override
    public boolean isResourceIdForDebugging() {
        return false;
    }

    @Override
    public boolean containsUri(Uri uri) {
        return mUri.equals(uri);
    }

    /**
     * Two keys with equal Uris are equal whatever suppliers they hold, and the getClass check
     * keeps a subclass key from ever equalling a plain NovaCacheKey with the same Uri.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NovaCacheKey that = (NovaCacheKey) o;
        return mUri.equals(that.mUri);
    }

    public NovaDownloadFileSupplier getNovaDownloadFileSupplier() {
        return mNovaDownloadFileSupplier;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public String getUriString() {
        return mUri.toString();
    }

    @Override
    public int hashCode() {
        return mUri.hashCode();
    }

    @Override
    public String toString() {
        return mUri.toString();
    }
}
