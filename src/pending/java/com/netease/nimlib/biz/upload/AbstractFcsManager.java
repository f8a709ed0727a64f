/*
 * Declares the upload, cancel, download and message-transfer operations that concrete FCS managers
 * implement, and supplies one shared helper that adapts an FCSUploadCallback onto the SDK's
 * TransferCallback. createUploadCallback derives an upload key from the file path and MIME type
 * once. The returned object then forwards progress and final results to the caller's callback
 * along with the caller's tag, and records resume offsets under that key. The caller's callback
 * may be null, in which case events are only logged while resume progress is still recorded.
 */
package com.netease.nimlib.biz.upload;

import androidx.annotation.NonNull;

import com.netease.nim.highavailable.FCSUploadCallback;
import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nim.highavailable.enums.HAvailableFCSUploadPluginTag;
import com.netease.nimlib.SdkContext;
import com.netease.nimlib.invocation.CommonVideoPlayController;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.log.desensitize.LogDesensitizer;
import com.netease.nimlib.net.transfer.upload.TransferCallback;
import com.netease.nimlib.net.transfer.upload.UploadKeyHelper;
import com.netease.nimlib.report.RenderScriptBlur;
import com.netease.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.netease.nimlib.v2.handler.GroupEditListener;
import com.netease.nimlib.v2.handler.TransferMessage;
import com.netease.nimlib.v2.upload.task.AlbumWidgetProvider;

/**
 * FCS传输管理类
 */
public abstract class AbstractFcsManager {


    /**
     * 开始上传
     *
     * @param filePath                文件路径
     * @param assetKey                assetKey
     * @param mimeType                文件类型
     * @param tag                     业务类型Tag
     * @param isReUpload              是否重传
     * @param uploadProgressCallback  上传进度listener
     */
    abstract public AlbumWidgetProvider startUpload(final String filePath,
                                                final String assetKey,
                                                final String mimeType,
                                                final String sceneKey,
                                                final Object tag,
                                                boolean isReUpload,
                                                final TransferCallback<Object> uploadProgressCallback);

    /**
     * 取消业务上传
     *
     * @param tag 业务类型
     */
    abstract public void cancelByCode(int tag);

    /**
     * 取消任务
     *
     * @param tag    业务类型
     * @param key    任务 key
     */
    abstract public void cancelByKey(int tag, String key);

    /**
     * 下载图片或者视频缩略图链接
     *
     * @param target V2下载任务上下文
     * @param url    下载链接
     * @param width  缩略图宽度
     * @param height 缩略图高度
     */
    abstract public void downloadThumbnail(CommonVideoPlayController target, String url, int width, int height);

    /**
     * 下载视频封面
     *
     * @param target V2下载任务上下文
     * @param url    下载链接
     * @param width  缩略图宽度
     * @param height 缩略图高度
     */
    abstract public void downloadVideoCover(CommonVideoPlayController target, String url, int width, int height);

    /**
     * Builds the adapter used when an upload starts; the same tag object is handed back in every
     * onProgress, onSuccess and onFail call, so the caller can tell concurrent uploads apart.
     */
    @NonNull
    protected static FCSUploadCallback createUploadCallback(final String filePath, final String mimeType, final Object tag, final TransferCallback<Object> uploadProgressCallback) {
        // Computed once, outside the anonymous class, so every resume event for this upload is
        // recorded under the same key, derived from filePath and mimeType only.
        final String uploadKey = UploadKeyHelper.buildUploadKey(filePath, mimeType);
        return new FCSUploadCallback() {

            @Override
            public void onUploadProgress(long uploadSize, long fileSize) {
                Logger2.debug("AbstractV2FCSManager", "V2_FCS_UPLOAD onUploadProgress uploadSize = " + uploadSize + ",fileSize = " + fileSize);

                if (uploadProgressCallback == null) {
                    return;
                }

                // A report with a file size of zero or less is dropped here, so the caller only
                // sees progress with a positive total, for example 512 of 2048 bytes.
                if (fileSize > 0) {
                    uploadProgressCallback.onProgress(tag, uploadSize, fileSize);
                }
            }

            @Override
            public void onUploadResult(HAvailableFCSErrorCode resultCode, int httpCode, String key) {
                // The key is desensitized with the configured rules only for the log line;
                // onSuccess still receives the raw key.
                LogDesensitizationConfig config = SdkContext.getOptions().logDesensitizationConfig;
                String url = LogDesensitizer.desensitize(key, config);
                Logger2.info("AbstractV2FCSManager", "V2_FCS_UPLOAD onUploadResult resultCode = " + resultCode.getValue() + ",httpCode = " + httpCode + ",url = " + url);

                // kOK maps to onSuccess with the returned key, while kError, kErrorMoveFile and
                // kInvalidTag map to onFail with the HTTP code and an empty message; any other
                // result code is logged but reaches neither callback.
                if (resultCode == HAvailableFCSErrorCode.kOK) {
                    if (uploadProgressCallback != null) {
                        uploadProgressCallback.onSuccess(tag, key);
                    }

                } else if (resultCode == HAvailableFCSErrorCode.kError ||
                        resultCode == HAvailableFCSErrorCode.kErrorMoveFile ||
                        resultCode == HAvailableFCSErrorCode.kInvalidTag) {

                    if (uploadProgressCallback != null) {
                        uploadProgressCallback.onFail(tag, httpCode, resultCode, "", null);
                    }

                }
            }

            @Override
            public void onUploadResume(long transferred, long totalExpected, HAvailableFCSUploadPluginTag uploadPluginTag) {
                // Runs even when uploadProgressCallback is null, so the transferred bytes and
                // expected total are recorded under uploadKey for every upload built here.
                Logger2.info("AbstractV2FCSManager", "AbstractV2FCSManager onUploadResume transferred = " + transferred + ", fileSize = " + totalExpected + ", uploadPluginTag = " + uploadPluginTag + ", uploadKey = " + uploadKey);

                // 记录断点续传进度
                RenderScriptBlur.getInstance().recordUploadResume(uploadKey, totalExpected, transferred);
            }

            @Override
            public void onUploadSpeed(long speed) {
                Logger2.debug("AbstractV2FCSManager", "V2_FCS_UPLOAD onUploadSpeed speed = " + speed);
            }
        };
    }

    public abstract void reportUploadError(int resultCode, String filePath, String exception);

    abstract public void sendMessage(TransferMessage message);

    abstract public void onProgress(TransferMessage message, int current, int total);

    abstract public void onResultProgress(TransferMessage message, int result, int errorCode);

    abstract public void onRequestResult(GroupEditListener model);

}
