package com.netease.newsreader.common.thirdsdk.api.thunderuploader;

import sdk.toggle.ToggleApi;

import app.upload.UploadManager;

public interface IThunderUploaderApi extends ToggleApi {

    UploadManager createThunderUploader(final String moduleName);
}
