/*
 * Cache key that reads a width and height from one query parameter of a network Uri and cuts that
 * parameter out of the string form, while equals and hashCode still come from NovaCacheKey and use
 * the full Uri with the parameter in it.
 */
package org.renrevo.android.novaimageloader.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;

public class NovaDimensionCacheKey extends NovaCacheKey {

    private String mBaseUrl;
    private int mWidth;
    private int mHeight;

    /**
     * With paramName size and separator x, a value of 100x200 gives width 100 and height 200, and
     * the text size=100x200 is removed from the string form; a non-network Uri, or a value without
     * the separator, keeps the full string and 0 by 0. The separator is used as a regular
     * expression by split.
     */
    public NovaDimensionCacheKey(final Uri uri,
            NovaDownloadFileSupplier novaDownloadFileSupplier, String paramName, String separator) {
        super(uri, novaDownloadFileSupplier);
        mBaseUrl = uri.toString();
        if (!UriUtil.isNetworkUri(uri)) {
            return;
        }
        String dimensionStr = uri.getQueryParameter(paramName);
        if (TextUtils.isEmpty(dimensionStr) || !dimensionStr.contains(separator)) {
            return;
        }
        mBaseUrl = mBaseUrl.replace(paramName + "=" + dimensionStr, "");
        String[] dimens = dimensionStr.split(separator);
        // Any split into other than two parts leaves both dimensions 0 even though the parameter
        // text is already removed, and one unparsable number resets both.
        if (dimens.length == 2) {
            try {
                mWidth = Integer.parseInt(dimens[0]);
                mHeight = Integer.parseInt(dimens[1]);
            } catch (NumberFormatException e) {
                mWidth = 0;
                mHeight = 0;
            }
        }
    }

    public int getComparableHeight() {
        return DimenUtils.convertToComparableDimen(mHeight);
    }

    public int getComparableWidth() {
        return DimenUtils.convertToComparableDimen(mWidth);
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String getUriString() {
        return mBaseUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        return mBaseUrl;
    }


}
