/*
 * Delegates directly to UploadManager.getInstance with the module name and returns its result
 * unchanged.
 */
package com.netease.newsreader.common.thirdsdk.api.thunderuploader;

import app.upload.UploadManager;

public class ThunderUploaderApi implements IThunderUploaderApi {

    @Override
    public UploadManager createThunderUploader(final String moduleName) {
        return UploadManager.getInstance(moduleName);
    }
}
