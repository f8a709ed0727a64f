/*
 * Declares the factory that returns an UploadManager for a given module name.
 */
package com.netease.newsreader.common.thirdsdk.api.thunderuploader;

import toggle.IApi;

import app.upload.UploadManager;

public interface IThunderUploaderApi extends IApi {

    UploadManager createThunderUploader(final String moduleName);
}
