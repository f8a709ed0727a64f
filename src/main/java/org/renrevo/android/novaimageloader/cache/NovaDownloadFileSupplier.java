/*
 * Returns the File a given Uri maps to; NovaCacheKey carries one.
 */
package org.renrevo.android.novaimageloader.cache;

import android.net.Uri;

import java.io.File;

public interface NovaDownloadFileSupplier {

    File getDownloadFile(Uri uri);

}
