/*
 * Implementation that always returns null, which makes NtesUploader's upload and cancel calls
 * return early.
 */
package com.netease.newsreader.common.thirdsdk.api.thunderuploader;

import app.upload.UploadManager;

public class NullThunderUploaderApi implements IThunderUploaderApi {

    @Override
    public UploadManager createThunderUploader(final String moduleName) {
        return null;
    }
}
