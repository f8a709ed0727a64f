package com.netease.newsreader.common.thirdsdk.api.thunderuploader;

import toggle.IModuleApi;

import app.upload.UploadManager;

public interface IThunderUploaderApi extends IModuleApi {

    UploadManager createThunderUploader(final String moduleName);
}
