/*
 * Implements FcsManagerBase by forwarding each upload, download, cancel and scene call to the
 * plugin returned by FastBlur.getInstance().getFcsPlugin(), which is looked up afresh on each call
 * and may be null. The current account string serves as the scene key. Scenes the plugin has
 * confirmed are cached in sceneKeys, so later readiness checks answer locally. When no plugin is
 * available, thumbnail and cover downloads finish with an internal error code, uploads report
 * failure to both callbacks, and the remaining operations return without effect.
 */
package com.netease.nimlib.biz.upload;

import android.text.TextUtils;

import com.netease.nim.highavailable.FCSUploadCallback;
import com.netease.nim.highavailable.enums.HAvailableFCSDownloadType;
import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nimlib.SdkContext;
import com.netease.nimlib.callback.ListVideoQuickAction;
import com.netease.nimlib.invocation.CommonVideoPlayController;
import com.netease.nimlib.invocation.DownloadInvocation;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.plugin.FastBlur;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.v2.storage.model.result.MediaUrlResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class FcsNextManager extends FcsManagerBase {

    /**
     * Written from the checkScene callback, which does not hold this manager's lock, so the set
     * carries its own synchronized wrapper; entries are only ever added.
     */
    private final Set<String/* scene key */> sceneKeys = Collections.synchronizedSet(new HashSet<String>());

    private synchronized boolean isSceneUploaded(final String sceneKey) {
        return sceneKeys.contains(sceneKey);
    }

    @Override
    public void clearCache() {
        // do nothing
    }

    @Override
    public synchronized boolean isCurrentSceneReady() {
        return isSceneUploaded(SdkContext.getAccount());
    }

    @Override
    protected void cancelUpload(ListVideoController context) {
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            return;
        }
        fcsPlugin.cancelUpload(context);
    }

    @Override
    public synchronized void checkSceneUploaded(final ListVideoQuickAction<Boolean> callback) {
        final String sceneKey = SdkContext.getAccount();
        if (isSceneUploaded(sceneKey)) {
            callback.onCallback(true);
            return;
        }
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            callback.onCallback(false);
            return;
        }
        fcsPlugin.checkScene(new ListVideoQuickAction() {

            // On a true result, each previously confirmed scene is cancelled through the plugin,
            // iterating a copy of the set, before the current account is recorded. A false result
            // is passed through unchanged, and a null result is reported as false.
            public void handleResult(Boolean result) {
                if (result != null) {
                    if (result) {
                        Set<String> temp = new HashSet<>(sceneKeys);
                        for (String oldSceneKey : temp) {
                            cancelScene(oldSceneKey);
                        }
                        sceneKeys.add(sceneKey);
                    }
                    callback.onCallback(result);
                } else {
                    callback.onCallback(false);
                }
            }

            @Override
            public void onCallback(Object result) {
                // The raw callback type delivers an Object, which is cast to Boolean here; a null
                // result passes the cast and is handled as false.
                handleResult((Boolean) result);
            }
        }, sceneKey, false, 0);
    }

    @Override
    public boolean isFileUploaded(String fileKey) {
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            return false;
        }
        return fcsPlugin.isFileUploaded(fileKey);
    }

    @Override
    public void downloadVideoCover(DownloadInvocation target, String contentPath, int width, int height) {
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            target.setResultCode(V2NIMErrorCode.V2NIM_ERROR_CODE_INTERNAL).finish();
            return;
        }
        downloadMedia(target, fcsPlugin, contentPath, HAvailableFCSDownloadType.kVideoCover, width, height);
    }

    @Override
    protected void uploadFile(String filePath, String mimeType, String sceneKey, int timeOut, String md5, boolean forceUpload, FCSUploadCallback callback, ListVideoController callback1) {
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            Logger2.error("FCSNextManager", "upload without fcsPlugin: filePath " + filePath + ", mimeType " + mimeType + ", sceneKey " + sceneKey + ", timeOut " + timeOut + ", md5 " + md5 + ", forceUpload " + forceUpload + ", callback " + callback);
            callback.onUploadResult(HAvailableFCSErrorCode.kError, 0, "");
            callback1.onResult(-1L);
            return;
        }
        fcsPlugin.uploadFile(SdkContext.getAccount(), false, filePath, mimeType, sceneKey, timeOut, md5, forceUpload, callback, callback1);
    }

    @Override
    protected void downloadFile(HAvailableFCSDownloadType fcsDownloadType, int step, int height, BaseMigration callback) {
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            return;
        }
        fcsPlugin.downloadFile(SdkContext.getAccount(), false, fcsDownloadType, step, height, callback);
    }

    @Override
    protected void setDownloadListener(BaseMigration taskListener) {
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            return;
        }
        fcsPlugin.setDownloadListener(taskListener);
    }

    @Override
    public void cancelScene(String scene) {
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            return;
        }
        fcsPlugin.cancelScene(scene, false);
    }

    @Override
    public void downloadThumbnail(DownloadInvocation target, String contentPath, int width, int height) {
        ActionModeHelper fcsPlugin = FastBlur.getInstance().getFcsPlugin();
        if (fcsPlugin == null) {
            target.setResultCode(V2NIMErrorCode.V2NIM_ERROR_CODE_INTERNAL).finish();
            return;
        }
        downloadMedia(target, fcsPlugin, contentPath, HAvailableFCSDownloadType.kThumbnail, width, height);
    }

    /**
     * Asks the plugin for a URL of the requested type and size for the current account. A null or
     * empty URL finishes the target with an internal error; otherwise the target gets a
     * MediaUrlResult holding that URL and an empty map, and finishes with the success code.
     */
    private static void downloadMedia(CommonVideoPlayController target, ActionModeHelper fcsPlugin, String contentPath, HAvailableFCSDownloadType fcsDownloadType, int width, int height) {
        String mediaLink = fcsPlugin.getDownloadUrl(SdkContext.getAccount(), false, contentPath, fcsDownloadType, width, height);

        if (TextUtils.isEmpty(mediaLink)) {
            target.setResultCode(V2NIMErrorCode.V2NIM_ERROR_CODE_INTERNAL).finish();
        } else {
            target.setResult(new MediaUrlResult(mediaLink, new HashMap<String, Object>(0))).setResultCode(V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS).finish();
        }
    }
}
