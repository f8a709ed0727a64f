/*
 * Launches an external camera app to take a photo or record a video for the album, after running
 * the camera permission flow (and, for video, the microphone permission flow), then reports the
 * outcome through two static callbacks. onCreate reads the settings from intent extras or saved
 * state and starts requestCameraPermission. A grant leads to onCameraPermissionGranted, which
 * starts image capture with request code 1 or first asks for the microphone and then starts video
 * capture with request code 2. onActivityResult then sends control to finishWithResult or
 * cancelAndFinish, and both clear the static callbacks and finish. captureStarted and
 * mCameraResultData are saved across recreation so that a rebuilt activity waits for the pending
 * result instead of starting a second capture.
 */
package com.netease.newsreader.common.album.app.camera;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.biz.permission.config.SceneConfig;
import com.netease.community.biz.permission.config.SceneConfigRegistry;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.CameraResultData;
import com.netease.newsreader.common.album.mvp.BaseActivity;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.album.util.StatusBarUtils;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import java.io.File;
import java.io.InputStream;

import kotlin.Unit;

import app.io.FileUtil;
import app.res.ResourceIds;

import album.contract.AlbumPreviewPresenter;
import album.contract.AlbumPreviewView;

import callback.ActionCallback;

public class CameraActivity extends BaseActivity implements AlbumPreviewView {

    /**
     * Static hook that receives the CameraResultData when a capture succeeds. Both finish paths
     * set it to null, so each caller must assign it again before launching this activity.
     */
    public static Callback2<CameraResultData> resultCallback;
    /**
     * Static hook that receives the text "User canceled." from cancelAndFinish. It is cleared
     * together with resultCallback.
     */
    public static Callback2<String> errorCallback;

    private AlbumPreviewPresenter presenter;
    private String filePath;
    private String fileName;
    private int quality;
    private long duration;
    // 0: image capture, 1: video capture
    private int cameraFunction;
    /**
     * Target of the capture, with its uri and path, as returned by startImageCapture or
     * startVideoCapture. It is kept in the saved state because the result arrives only after the
     * camera app returns.
     */
    private CameraResultData mCameraResultData;
    /**
     * Passed to the capture start, and also required before cancelAndFinish deletes the pending
     * media entry.
     */
    private boolean inMediaStore;
    private long maxBytes;
    private String biz;
    /**
     * Becomes true only after a capture intent has been launched; onCreate checks it to skip the
     * permission flow on recreation.
     */
    private boolean captureStarted;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NTLog.i("CameraActivity", "onActivityResult requestCode:" + requestCode + ";resultCode:" + resultCode + ";" + (mCameraResultData == null ? "mCameraResultData is null" : "uri:" + mCameraResultData.uri + ";path:" + mCameraResultData.path));
        // 1: picture request, 2: video request
        if (requestCode == 1 ||
                requestCode == 2) {
            if (resultCode == RESULT_OK) {
                finishWithResult();
            } else {
                cancelAndFinish();
            }
        } else {
            // Any other request code is treated as impossible and crashes.
            throw new AssertionError("This should not be the case.");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AlbumPreviewPresenter(this, this);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setNavigationBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.transparentNavigationBar(this);
        StatusBarUtils.transparentNavigationBar(this);
        // The restore path reads the INSTANCE_ keys that onSaveInstanceState writes, while a first
        // launch reads the KEY_INPUT_ extras. If the restored state shows no capture started yet,
        // the permission flow below runs again.
        if (savedInstanceState != null) {
            cameraFunction = savedInstanceState.getInt("INSTANCE_CAMERA_FUNCTION");
            fileName = savedInstanceState.getString("INSTANCE_CAMERA_FILE_NAME");
            quality = savedInstanceState.getInt("INSTANCE_CAMERA_QUALITY");
            duration = savedInstanceState.getLong("INSTANCE_CAMERA_DURATION");
            maxBytes = savedInstanceState.getLong("INSTANCE_CAMERA_BYTES");
            filePath = savedInstanceState.getString("INSTANCE_CAMERA_FILE_PATH");
            inMediaStore = savedInstanceState.getBoolean("INSTANCE_CAMERA_IN_MEDIA_STORE");
            biz = savedInstanceState.getString("INSTANCE_CAMERA_BIZZ");
            captureStarted = savedInstanceState.getBoolean("INSTANCE_CAMERA_CAPTURE_STARTED");
            mCameraResultData = savedInstanceState.getParcelable("INSTANCE_CAMERA_RESULT_DATA");
            if (captureStarted) {
                // The capture app is already open; its result arrives in onActivityResult.
                return;
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            // Without extras there is nothing to configure, so the activity finishes and neither
            // static callback is invoked.
            if (bundle == null) {
                NTLog.e("CameraActivity","onCreate: getIntent().getExtras() is null");
                finish();
                return;
            }
            cameraFunction = bundle.getInt("KEY_INPUT_FUNCTION");
            fileName = bundle.getString("KEY_INPUT_FILE_NAME");
            quality = bundle.getInt("KEY_INPUT_CAMERA_QUALITY");
            duration = bundle.getLong("KEY_INPUT_CAMERA_DURATION");
            maxBytes = bundle.getLong("KEY_INPUT_CAMERA_BYTES");
            filePath = bundle.getString("KEY_INPUT_FILE_PATH");
            inMediaStore = bundle.getBoolean("KEY_INPUT_IN_MEDIA_STORE");
            biz = bundle.getString("KEY_INPUT_BIZZ");
        }


        // cameraFunction 0 means photo and 1 means video. An empty file name or folder falls back
        // to a generated name and the default photo or video directory before permission is asked.
        switch (cameraFunction) {
            case 0:
                if (TextUtils.isEmpty(fileName)) {
                    fileName = AlbumMediaUtils.generateFileName();
                }
                if (TextUtils.isEmpty(filePath)) {
                    filePath = AlbumMediaUtils.getPhotoDir();
                }
                requestCameraPermission();

                break;
            case 1:
                if (TextUtils.isEmpty(fileName)) {
                    fileName = AlbumMediaUtils.generateFileName();
                }
                if (TextUtils.isEmpty(filePath)) {
                    filePath = AlbumMediaUtils.getVideoDir();
                }
                requestCameraPermission();
                break;
            default:
                // Any value other than 0 or 1 crashes, whether it came from the intent or from the
                // saved state.
                throw new AssertionError("This should not be the case.");
        }
    }

    @Override
    public void onNavigationClick() {
        onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The same keys and fields are read back in onCreate. Saving captureStarted and
        // mCameraResultData is what lets the recreated activity resolve the pending result.
        outState.putInt("INSTANCE_CAMERA_FUNCTION", cameraFunction);
        outState.putString("INSTANCE_CAMERA_FILE_NAME", fileName);
        outState.putInt("INSTANCE_CAMERA_QUALITY", quality);
        outState.putLong("INSTANCE_CAMERA_DURATION", duration);
        outState.putLong("INSTANCE_CAMERA_BYTES", maxBytes);
        outState.putString("INSTANCE_CAMERA_FILE_PATH", filePath);
        outState.putBoolean("INSTANCE_CAMERA_IN_MEDIA_STORE", inMediaStore);
        outState.putString("INSTANCE_CAMERA_BIZZ", biz);
        outState.putBoolean("INSTANCE_CAMERA_CAPTURE_STARTED", captureStarted);
        outState.putParcelable("INSTANCE_CAMERA_RESULT_DATA", mCameraResultData);
        super.onSaveInstanceState(outState);
    }


    /**
     * The file size is taken from the uri first. Only a SecurityException triggers the fallbacks:
     * the file length at path when a path is known, otherwise available() on a stream opened from
     * the uri, and 0 when that stream is null or throws.
     */
    private void finishWithResult() {
        if (resultCallback != null) {
            try {
                mCameraResultData.fileSize = FileUtil.getUriFileSize(this,
                        mCameraResultData.uri);
            } catch (SecurityException e) {
                //获取不到用path
                if (!TextUtils.isEmpty(mCameraResultData.path)) {
                    mCameraResultData.fileSize = new File(mCameraResultData.path).length();
                } else {
                    try (InputStream is = getContentResolver().openInputStream(mCameraResultData.uri)) {
                        if (is != null) {
                            mCameraResultData.fileSize = is.available();
                        } else {
                            mCameraResultData.fileSize = 0;
                        }
                    } catch (Exception streamError) {
                        mCameraResultData.fileSize = 0;
                    }
                }
            }
            resultCallback.onResult(mCameraResultData);
        }
        // Both callbacks are cleared even when no resultCallback was set, so stale listeners are
        // never reused by a later capture.
        resultCallback = null;
        errorCallback = null;
        finish();
    }


    /**
     * The caller is told of the cancel before the callbacks are cleared and the activity finishes.
     */
    private void cancelAndFinish() {
        if (errorCallback != null) {
            errorCallback.onResult("User canceled.");
        }
        resultCallback = null;
        errorCallback = null;
        // delete unfinished uri in Q
        if (SdkVersion.isQ() && mCameraResultData != null &&
                mCameraResultData.uri != null && inMediaStore) {
            switch (cameraFunction) {
                case 1:
                    AlbumMediaUtils.deleteVideo(this, mCameraResultData.uri);
                    break;
                case 0:
                    AlbumMediaUtils.deleteImage(this, mCameraResultData.uri);
                    break;
            }
        }
        finish();
    }

    /**
     * When biz maps to a scene config, the scene flow runs and the grant is read from the
     * SceneConfig's enable flag. Otherwise the generic request runs and the flag is read from the
     * PermissionConfig itself. Callbacks for any permission other than CAMERA are ignored.
     */
    private void requestCameraPermission() {
        SceneConfig sceneConfig = SceneConfigRegistry.getCameraScene(biz);
        if (sceneConfig != null) {
            NTLog.i("CameraActivity", "调用场景的相机权限申请流程，场景："+sceneConfig.getTitle());
            PermissionConfigManager.INSTANCE.checkScenePermission(sceneConfig, this, new ActionCallback<PermissionConfig, SceneConfig, Unit>() {
                @Override
                public Unit invoke(PermissionConfig permissionConfig, SceneConfig sceneConfig) {
                    if (permissionConfig == PermissionConfig.CAMERA) {
                        if (sceneConfig.getEnable()) {
                            onCameraPermissionGranted();
                        } else {
                            onCameraPermissionDenied();
                        }
                    }
                    // The callback is typed to return Unit, and null is returned in its place.
                    return null;
                }
            });
        } else {
            NTLog.i("CameraActivity", "调用通用的相机权限申请流程");
            PermissionConfigManager.INSTANCE.requestPermission(PermissionConfig.CAMERA, this, true, new PermissionConfigManager.OnRequestFinishCallback() {
                @Override
                public void onRequestFinished(@NonNull PermissionConfig permissionConfig) {
                    if (permissionConfig == PermissionConfig.CAMERA) {
                        if (permissionConfig.getEnable()) {
                            onCameraPermissionGranted();
                        } else {
                            onCameraPermissionDenied();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs only on the video path, after the camera grant, and follows the same scene-or-generic
     * split as requestCameraPermission but for MICROPHONE.
     */
    private void requestMicrophonePermission() {
        SceneConfig sceneConfig = SceneConfigRegistry.getMicrophoneScene(biz);
        if (sceneConfig != null) {
            NTLog.i("CameraActivity","调用场景的麦克风权限申请流程，场景："+sceneConfig.getTitle());
            PermissionConfigManager.INSTANCE.checkScenePermission(sceneConfig, this, new ActionCallback<PermissionConfig, SceneConfig, Unit>() {
                @Override
                public Unit invoke(PermissionConfig permissionConfig, SceneConfig sceneConfig) {
                    if (permissionConfig == PermissionConfig.MICROPHONE) {
                        if (sceneConfig.getEnable()) {
                            onMicrophonePermissionGranted();
                        } else {
                            onMicrophonePermissionDenied();
                        }
                    }
                    return null;
                }
            });
        } else {
            NTLog.i("CameraActivity","调用通用的麦克风权限申请流程");
            PermissionConfigManager.INSTANCE.requestPermission(PermissionConfig.MICROPHONE, this, true, new PermissionConfigManager.OnRequestFinishCallback() {
                @Override
                public void onRequestFinished(@NonNull PermissionConfig permissionConfig) {
                    if (permissionConfig == PermissionConfig.MICROPHONE) {
                        if (permissionConfig.getEnable()) {
                            onMicrophonePermissionGranted();
                        } else {
                            onMicrophonePermissionDenied();
                        }
                    }
                }
            });
        }
    }

    /**
     * For a photo, capture starts at once with request code 1. For a video, the microphone must
     * also be granted before any capture starts.
     */
    private void onCameraPermissionGranted() {
        NTLog.i("CameraActivity","相机权限授权");
        switch (cameraFunction) {
            case 0:
                mCameraResultData = AlbumMediaUtils.startImageCapture(this,
                        1, filePath, fileName, inMediaStore);
                // A null result means no capture target could be set up in the chosen album, so
                // the user is told and the flow ends as a cancel.
                if (mCameraResultData == null) {
                    ToastUtils.showToast(Core.context(), "无法在此相册拍照，请更换其他相册");
                    cancelAndFinish();
                    return;
                }
                // Set only after a successful launch, so a recreation before this point starts the
                // permission flow again.
                captureStarted = true;
                break;
            case 1:
                requestMicrophonePermission();
                break;
        }
    }

    private void onCameraPermissionDenied() {
        NTLog.i("CameraActivity","相机权限不授权");

        // The hint text differs for photo and video. An unknown function shows no hint, but the
        // activity still cancels.
        switch (cameraFunction) {
            case 0:
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.album_permission_camera_image_failed_hint);
                break;
            case 1:
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.album_permission_camera_video_failed_hint);
                break;
            default:
                break;
        }
        cancelAndFinish();
    }

    private void onMicrophonePermissionGranted() {
        NTLog.i("CameraActivity","麦克风权限授权");

        // Video capture uses request code 2 and passes the quality, duration and maxBytes limits
        // read in onCreate.
        mCameraResultData = AlbumMediaUtils.startVideoCapture(this,
                2, filePath, fileName, quality, duration, maxBytes, inMediaStore);
        if (mCameraResultData == null) {
            ToastUtils.showToast(Core.context(), "无法在此相册拍视频，请更换其他相册");
            cancelAndFinish();
            return;
        }
        captureStarted = true;
    }

    private void onMicrophonePermissionDenied() {
        NTLog.i("CameraActivity","麦克风权限不授权");

        // This reuses the camera-video denial hint, then ends the flow as a cancel.
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.album_permission_camera_video_failed_hint);
        cancelAndFinish();
    }

}
