/*
 * Runs the in-app media picker screen: it gets storage permission, then loads image and video
 * folders in a background task and lets the user check, preview or capture files until a result or
 * a cancel is handed back. All outside input comes through the fragment arguments and the public
 * static callbacks, and the two result callbacks are the only way anything is reported back. A
 * full scan is sent to the controller once folders arrive, and it can be followed by an
 * incremental scan that merges new files in. Captured media goes through a converter task and is
 * put at the front of the folders. A content observer drops deleted files from the folders and the
 * selection.
 */
package com.netease.newsreader.common.album.app.album;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.biz.permission.config.SceneConfig;
import com.netease.community.biz.permission.config.SceneConfigRegistry;
import com.netease.community.utils.DialogUtils;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumFolder;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.CameraResultData;
import com.netease.newsreader.common.album.MediaScanner;
import com.netease.newsreader.common.album.Predicate2;
import com.netease.newsreader.common.album.ScanListener;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.base.event.StringEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;

import camera.AlbumBuilder;
import album.builder.CameraBuilder;

import topbar.SectionBuilder;

import org.chromium.base.ThreadUtils;

import app.res.AlbumLimitIds;
import app.res.ResourceIds;
import res.AppLayouts;

import album.contract.AlbumFolderView;
import album.contract.AlbumMediaPresenter;

import album.loader.ConvertTask;
import album.loader.LivePhotoConverter;
import album.loader.MediaStoreConverter;

import album.media2.LegacyAlbumLoader;
import album.media2.MediaAlbumLoader;
import album.media2.MediaReadTask;
import album.media2.ScopedAlbumLoader;

import dialog.DismissCallback;
import folder.OnCameraClickListener;
import functions.ActionCallback;
import analytics.GalaxyReporter;
import widget.AlbumConfig;

/**
 * Screen controller that also receives the preview screen's selection events, the folder scan
 * result and the captured-file conversion result, so every async path ends in a method of this
 * class.
 */
public class AlbumFragment extends BaseFragment implements AlbumFolderView, GalleryAlbumActivity.SelectionListener, MediaReadTask.ReadCallback, ConvertTask.ConvertListener {

    /**
     * Static filters handed unchanged to each loader and converter; the caller sets them before
     * showing the screen and finish() clears them.
     */
    public static Predicate2<Long> sCallbackCamera;
    public static Predicate2<Long> sCallbackVideo;
    public static Predicate2<Long> sCallbackFilter;
    public static Predicate2<String> sCallbackBiz;
    public static Predicate2<Long> sCallbackDateModified;
    /**
     * Receives the live checked list when the user confirms; a null value means the result is
     * silently dropped.
     */
    public static Callback2<ArrayList<AlbumFile>> sResultCallback;
    /**
     * Gets a fixed cancel message each time notifyCanceled runs, which happens on back, denied
     * permission, a failed scan or conversion, or a cancelled null-activity result.
     */
    public static Callback2<String> sCancelCallback;

    private static final INTTag logTag5 = NTLog.defaultTag("AlbumFragment");
    private AlbumConfig widget;
    private int function;
    private int choiceMode;
    private int columnCount;
    private boolean allowCamera;
    private int imageLimitCount;
    private int videoLimitCount;
    private int cameraQuality;
    private long cameraDuration;
    private long cameraBytes;
    /**
     * Current selection, seeded from the arguments and never null after readArguments;
     * AlbumFile.setChecked is kept in step with membership by checkFile, uncheckFile and
     * clearChecked.
     */
    private ArrayList<AlbumFile> checkedFiles;
    private AlbumMediaResConfig mediaResConfig;
    /**
     * Folder list from the last scan; index 0 is treated as the folder that also receives every
     * captured file, and onReadComplete reads its files to decide whether anything was found.
     */
    private List<AlbumFolder> folders;

    /**
     * Index into folders of the folder the grid shows; it only moves to a folder that has files,
     * which openImagePicker and openVideoPicker rely on when they read the first file's directory.
     */
    private int currentFolderIndex;
    /**
     * File count of the current folder taken before an incremental merge, handed to the controller
     * as the update index.
     */
    private int currentFolderSize;

    /**
     * Created lazily on the first pre-Q capture and reused for every later capture.
     */
    private MediaScanner folderSwitchDialog;
    /**
     * Pending folder scan; set by scanMedia and reset to null when its result arrives.
     */
    private MediaReadTask scanTask;
    /**
     * Pending capture conversion; cancel() stops it and clears the reference.
     */
    private ConvertTask mediaTask;

    private AlbumMediaPresenter controller;

    private String bizTag;


    /**
     * Drops deleted media from the folders and the selection; it is registered for both the image
     * and video store trees in onCreate and removed in onDestroy.
     */
    private final ContentObserver mediaObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri, int flags) {
            // On API level Q exactly, the base class handler is skipped and only the deletion
            // handling below runs.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                super.onChange(selfChange, uri, flags);
            }
            if (uri == null) {
                return;
            }
            // Only delete notifications matter, and nothing is done before the first scan has
            // filled folders.
            if ((flags & ContentObserver.NOTIFY_DELETE) != 0 && folders != null && checkedFiles != null) {
                boolean isChanged = false;
                for (AlbumFolder folder : folders) {
                    Iterator<AlbumFile> iterator = folder.getFiles().iterator();
                    while (iterator.hasNext()) {
                        AlbumFile file = iterator.next();
                        if (file.getMediaUri().equals(uri)) {
                            iterator.remove();
                            isChanged = true;
                        }
                    }
                }
                // The checked list is pruned even when no folder held the file, but the view is
                // refreshed only when a folder lost an entry.
                checkedFiles.removeIf(file -> file != null && file.getMediaUri() != null && file.getMediaUri().equals(uri));
                // A deleted file at the end of the current folder shrinks it, so the current
                // folder is rebound in full with update index 0.
                if (isChanged) {
                    refreshFolderView(folders.get(currentFolderIndex), false, 0);
                    notifySelectionChanged();
                }
            }
        }
    };


    /**
     * Camera result.
     */
    private final Callback2<CameraResultData> onCameraCallback = this::onCameraCaptured;

    /**
     * Clears the controller's camera state first, then picks the conversion route by SDK level: on
     * Q and later the returned content Uri is converted directly, before Q the file path is
     * media-scanned first.
     */
    private void onCameraCaptured(CameraResultData data) {
        controller.resetCameraState();
        if (SdkVersion.isQ()) {
            startQCamera(data);
        } else {
            startLegacyCamera(data);
        }
    }

    /**
     * Camera canceled.
     */
    private final Callback2<String> onCancelCallback = this::onCameraError;

    /**
     * A cancelled or failed capture only resets the camera state; unlike the null-activity route,
     * it never reports a cancel.
     */
    private void onCameraError(String error) {
        controller.resetCameraState();
    }

    /**
     * Handler for the keep button of the publish exit dialog; it does nothing and returns false.
     */
    private static Boolean alwaysFalse() {
        return false;
    }

    /**
     * Handler for the exit button of the publish exit dialog: it runs the same cancel path as a
     * plain back press.
     */
    private Boolean cancelAndReturnFalse() {
        cancel();
        return false;
    }

    /**
     * Pre-Q capture path: the new file must be scanned into the media store before it can be
     * converted into an AlbumFile.
     */
    private void startLegacyCamera(CameraResultData data) {
        if (folderSwitchDialog == null) {
            folderSwitchDialog = new MediaScanner(getContext(), new ScanListener() {

                @Override
                public void onScanBatchDone(String[] mediaPaths) {
                }

                @Override
                public void onFileScanned(String mediaPath, Uri mediaUri) {
                    // The scan listener may be called off the main thread, so conversion is
                    // started on the UI thread, where the task's start and finish callbacks touch
                    // the views.
                    ThreadUtils.runOnUiThread(() -> {
                        startConvert(mediaPath);
                    });
                }

                private void startConvert(String path) {
                    final MediaStoreConverter mediaStoreConverter = new MediaStoreConverter(getContext(), sCallbackCamera, sCallbackBiz, sCallbackDateModified, sCallbackVideo, sCallbackFilter);
                    mediaTask = new ConvertTask<>(mediaStoreConverter, AlbumFragment.this);
                    mediaTask.execute(path);
                }
            });
        }
        folderSwitchDialog.scanFile(data.path);
    }

    /**
     * Q and later capture path: the camera already returns a content Uri, so conversion starts at
     * once without a scan.
     */
    private void startQCamera(CameraResultData data) {
        final LivePhotoConverter legacyCameraConvertor = new LivePhotoConverter(getActivity(), sCallbackCamera, sCallbackBiz, sCallbackDateModified, sCallbackVideo, sCallbackFilter);
        mediaTask = new ConvertTask<>(legacyCameraConvertor, this);
        mediaTask.execute(data.uri);
    }


    /**
     * Pushes the selection to the controller and sends event 60013 carrying the first checked
     * file's Uri, or an empty string when nothing is checked.
     */
    private void notifySelectionChanged() {
        controller.bindCheckedFiles(checkedFiles);
        final String fst = DataUtils.valid(checkedFiles) ? checkedFiles.get(0).getMediaUri().toString() : "";
        sendEvent(60013, new StringEventData(fst));
    }

    private void showStoragePermissionDenied() {
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.album_permission_storage_failed_hint);
        notifyCanceled();
    }


    /**
     * Starts a full, immediate scan with both date bounds at 0.
     */
    private void scanStorageMedia() {
        scanMedia(true, 0, 0);
    }

    private void uncheckFile(AlbumFile file) {
        file.setChecked(false);
        checkedFiles.remove(file);
    }

    /**
     * Reads storage when both the global storage permission and the scene (if one is registered
     * for bizTag) are enabled; otherwise it runs the scene-specific request flow or, with no
     * scene, the general one. Both request callbacks ignore results for any other permission, scan
     * on a grant and show a toast then cancel on a denial.
     */
    private void requestStoragePermission() {
        final SceneConfig storageScene = SceneConfigRegistry.getStorageScene(bizTag);
        // A missing scene counts as enabled, so only the global permission flag decides in that
        // case.
        if (PermissionConfig.STORAGE.getEnable() && (storageScene == null || storageScene.getEnable())) {
            NTLog.i(logTag5, "系统权限开，场景权限也开，直接读取数据，场景：" + (storageScene != null ? storageScene.getTitle() : ""));
            scanMedia(true, 0, 0);
        } else {
            // The global permission is off or the scene is disabled, so the user is asked through
            // the scene flow.
            if (storageScene != null) {
                NTLog.i(logTag5, "调用场景的存储权限申请流程，场景：" + storageScene.getTitle());
                PermissionConfigManager.INSTANCE.checkScenePermission(storageScene, getActivity(), new ActionCallback<PermissionConfig, SceneConfig, Unit>() {
                    @Override
                    public Unit invoke(PermissionConfig permissionConfig, SceneConfig sceneConfig) {
                        if (permissionConfig == PermissionConfig.STORAGE) {
                            if (sceneConfig.getEnable()) {
                                scanStorageMedia();
                            } else {
                                showStoragePermissionDenied();
                            }
                        }
                        return null;
                    }
                });
            } else {
                // No scene is registered for this bizTag, so the shared storage request is used.
                NTLog.i(logTag5, "调用通用的存储权限申请流程");
                PermissionConfigManager.INSTANCE.requestPermission(PermissionConfig.STORAGE, getActivity(), true, new PermissionConfigManager.OnRequestFinishCallback() {
                    @Override
                    public void onRequestFinished(@NonNull PermissionConfig config) {
                        if (config == PermissionConfig.STORAGE) {
                            if (config.getEnable()) {
                                scanStorageMedia();
                            } else {
                                showStoragePermissionDenied();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebinds one folder with the current selection; notifyChanged and updateIndex tell the
     * controller whether to treat it as an incremental update and from where.
     */
    private void refreshFolderView(AlbumFolder albumFolder, boolean notifyChanged, int updateIndex) {
        controller.bindAlbumFolder(albumFolder, checkedFiles, allowCamera, notifyChanged, updateIndex);
    }

    /**
     * Returns at once without storage permission; otherwise it starts a MediaReadTask that reads
     * into the shared folders and checkedFiles and reports to onReadComplete. The task result
     * carries immediate and the two bounds back, plus a refresh flag.
     */
    private void scanMedia(boolean immediate, long updatedAfter, long updatedBefore) {
        if (!PermissionConfig.STORAGE.getEnable()) {
            NTLog.i(logTag5, "storage permission denied.");
            return;
        }

        // Q and later use the scoped loader, older versions the legacy one; both get the same
        // filters and the filterVisible flag.
        final MediaAlbumLoader loader = SdkVersion.isQ() ? new ScopedAlbumLoader(getContext(), sCallbackCamera, sCallbackVideo, sCallbackFilter, sCallbackBiz, sCallbackDateModified, filterVisible) : new LegacyAlbumLoader(getContext(), sCallbackCamera, sCallbackVideo, sCallbackFilter, sCallbackBiz, sCallbackDateModified, filterVisible);
        scanTask = new MediaReadTask(loader, function, folders, checkedFiles, this);
        scanTask.execute(immediate, updatedAfter, updatedBefore);

        // Only the first, immediate scan shows a loading view; the follow-up scan runs in the
        // background over what is already shown.
        if (immediate) {
            controller.showLoading(widget);
        }
    }

    /**
     * Records 0 unless this is a refresh and the current folder exists and has files; for example
     * a current folder holding 40 files before a merge yields 40.
     */
    private void updateFolderSize(boolean isRefresh) {
        if (!isRefresh || !DataUtils.valid(folders) || currentFolderIndex >= folders.size() || !DataUtils.valid(folders.get(currentFolderIndex)) || !DataUtils.valid(folders.get(currentFolderIndex).getFiles())) {
            currentFolderSize = 0;
        } else {
            currentFolderSize = folders.get(currentFolderIndex).getFiles().size();
        }
    }

    /**
     * Stops both background tasks before reporting the cancel; scanTask keeps its reference until
     * onReadComplete clears it.
     */
    private void cancel() {
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (mediaTask != null) {
            mediaTask.cancel(true);
            mediaTask = null;
        }
        NTLog.i(logTag5, "cancel select: onBackPressed");
        notifyCanceled();
    }

    /**
     * Click to ok button.
     */
    @Override
    public void complete() {
        // An empty selection only shows a hint picked by function (0 image, 1 video, 2 mixed); any
        // other function value throws.
        if (checkedFiles.isEmpty()) {
            int message;
            switch (function) {
                case 0: {
                    message = ResourceIds.album_check_image_little;
                    break;
                }
                case 1: {
                    message = ResourceIds.album_check_video_little;
                    break;
                }
                case 2: {
                    message = ResourceIds.album_check_album_little;
                    break;
                }
                default:
                    throw new AssertionError("This should not be the case.");
            }
            controller.showMessage(message);
        } else {
            // The publish flow reports this click before the result is delivered.
            if (TextUtils.equals(this.bizTag, "PUBLISH_CONTENT")) {
                GalaxyReporter.reportEntryClickSimple("相册选择页_下一步");
            }
            finishWithResult();
        }
    }


    @Override
    public void onSelectionComplete() {
        finishWithResult();
    }

    /**
     * Skips disabled files. The preview screen gets its state through static fields: the current
     * folder's own file list (same reference), a copy of the selection, its size and the start
     * index, and this fragment as its selection listener.
     */
    @Override
    public void onPreviewItem(AlbumFile albumFile) {
        if (albumFile.isDisable()) {
            ToastUtils.showToast(Core.context(), getString(ResourceIds.album_take_file_unavailable));
            return;
        }
        // The file can be outside the current folder, for example a checked file from another
        // folder, so a negative index shows a hint instead of opening the preview.
        int index = folders.get(currentFolderIndex).getFiles().indexOf(albumFile);
        if (index >= 0) {
            GalleryAlbumActivity.galleryItems = folders.get(currentFolderIndex).getFiles();
            GalleryAlbumActivity.checkedItems = new ArrayList<>(checkedFiles);
            GalleryAlbumActivity.checkedCount = checkedFiles.size();
            GalleryAlbumActivity.currentIndex = index;
            GalleryAlbumActivity.startPosition = 1;
            GalleryAlbumActivity.selectionListener = this;
            final Intent activity = new Intent(getContext(), GalleryAlbumActivity.class);
            final Bundle arguments = getArguments();
            activity.putExtras(arguments);
            startActivity(activity);
        } else {
            // Media type 1 gets the image hint; any other type gets the video hint.
            if (1 == albumFile.getMediaType()) {
                controller.showMessage(ResourceIds.album_bottom_preview_image_not_in_folder);
            } else {
                controller.showMessage(ResourceIds.album_bottom_preview_video_not_in_folder);
            }
        }
    }

    /**
     * Click to check.
     */
    @Override
    public void onCheckChanged(boolean isChecked, AlbumFile albumFile) {
        // Disabled files are never checked or unchecked here.
        if (albumFile.isDisable()) {
            ToastUtils.showToast(Core.context(), getString(ResourceIds.album_take_file_unavailable));
            return;
        }
        if (!isChecked) {
            // Uncheck.
            uncheckFile(albumFile);
            notifySelectionChanged();
        } else {
            // Check
            if (choiceMode == 1) {
                // choiceMode 1 keeps adding to the selection after the limit and type checks pass;
                // any other mode replaces the selection with the one file and skips those checks.
                if (canCheckFile(albumFile, null)) {
                    checkFile(albumFile);
                    notifySelectionChanged();
                }
            } else {
                // Clear old.
                clearChecked();
                // Add new.
                checkFile(albumFile);
                notifySelectionChanged();
            }
        }
    }

    /**
     * Syncs a check made in the preview screen: the file's own checked flag decides whether it
     * joins or leaves checkedFiles, and duplicates are never added.
     */
    @Override
    public void onFileChecked(AlbumFile checkedFile) {
        List<AlbumFile> fileOfCurrentFolder = folders.get(currentFolderIndex).getFiles();
        int position = fileOfCurrentFolder.indexOf(checkedFile);
        if (allowCamera) {
            // 列表里有拍照的item，所以要+1
            position++;
        }
        if (checkedFile.isChecked()) {
            if (!checkedFiles.contains(checkedFile)) {
                checkedFiles.add(checkedFile);
            }
        } else {
            if (checkedFiles.contains(checkedFile)) {
                checkedFiles.remove(checkedFile);
            }
        }
        controller.notifyItemChecked(position, checkedFiles);
        notifySelectionChanged();
    }

    private void checkFile(AlbumFile file) {
        file.setChecked(true);
        checkedFiles.add(file);
    }

    /**
     * Click to camera.
     */
    @Override
    public void clickCamera(View v) {
        // Nothing happens until a scan has produced a valid current folder, which the pickers need
        // for their save directory.
        if (!hasFolderSelected()) {
            return;
        }
        // In multi-choice mode the limit check runs with no file, so only the count and mixed-type
        // rules apply, and the camera hint is appended to any refusal.
        if (choiceMode == 1) {
            // Check count.
            if (canCheckFile(null, getString(ResourceIds.album_check_limit_camera))) {
                showCameraChooser();
            }
        } else {
            showCameraChooser();
        }
    }

    /**
     * Click to switch folder.
     */
    @Override
    public void clickFolderSwitch(View v) {
        // The folder list is shown only after a scan has filled it.
        if (!hasFolderSelected()) {
            return;
        }
        // The same button both opens and closes the popup, and the arrow icon follows its state.
        if (controller.isFolderPopupShowing()) {
            controller.dismissFolderPopup();
            controller.setFolderArrowExpanded(false);
        } else {
            // The dismiss callback also resets the arrow, so every way of closing the popup leaves
            // it collapsed.
            controller.showFolderPopup(getActivity(), v, widget, folders, currentFolderIndex, new OnCameraClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The index moves only when the chosen folder has files; otherwise the grid
                    // keeps showing the previous folder, and it stays the checked one.
                    AlbumFolder newFolder = folders.get(position);
                    if (DataUtils.valid(newFolder.getFiles())) {
                        currentFolderIndex = position;
                        refreshFolderView(newFolder, false, 0);
                    } else {
                        newFolder.setChecked(false);
                        folders.get(currentFolderIndex).setChecked(true);
                    }
                    controller.setFolderArrowExpanded(false);
                }
            }, new DismissCallback() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    controller.setFolderArrowExpanded(false);
                }
            });
            controller.setFolderArrowExpanded(true);
        }
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.album_activity_album;
    }

    @Override
    public void onNavigationClick() {
        onBackPressed();
    }

    /**
     * Request code 1 is the one startNullActivity uses. OK passes the capture to the camera
     * callback; any other result code cancels the whole picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final CameraResultData result = NullActivity.parseResult(data);
                if (onCameraCallback != null) {
                    onCameraCallback.onResult(result);
                }
            } else {
                NTLog.i(logTag5, "cancel select: onActivityResult");
                notifyCanceled();
            }
        }
    }

    /**
     * In the publish flow with files checked, the user must confirm before the picker cancels. It
     * returns true in both branches, so the press is always reported as handled here.
     */
    @Override
    public boolean onBackPressed() {
        if ("PUBLISH_CONTENT".equals(bizTag) && !checkedFiles.isEmpty()) {
            DialogUtils.factory.showConfirmDialog(requireActivity(), "都已经选好了，确定要退出发布吗?", "", "留下", "退出", AlbumFragment::alwaysFalse, this::cancelAndReturnFalse);
        } else {
            cancel();
        }
        return true;
    }

    /**
     * Nulls all seven static callbacks, so later result or cancel reports from this screen do
     * nothing, and closes any loading view.
     */
    public void finish() {
        sCallbackCamera = null;
        sCallbackVideo = null;
        sCallbackFilter = null;
        sCallbackBiz = null;
        sCallbackDateModified = null;
        sResultCallback = null;
        sCancelCallback = null;
        if (controller != null) {
            controller.dismissLoading();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged(newConfig);
    }

    /**
     * Null data travels.
     */
    private void startNullActivity() {
        Intent intent = new Intent(getContext(), NullActivity.class);
        final Bundle arguments = getArguments();
        intent.putExtras(arguments);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Camera chooser.
     */
    private void showCameraChooser() {
        String mImagePickText = controller.getString(ResourceIds.album_camera_image_capture);
        String mVideoPickText = controller.getString(ResourceIds.album_camera_video_capture);
        String mCancelText = controller.getString(ResourceIds.album_cancel);

        // Holds the menu texts in display order, with cancel always last. In function 2 the menu
        // offers only the camera kind that matches the media type already checked, or both when
        // the check gives neither 1 nor 2.
        List<String> data = new ArrayList<>(3);
        switch (function) {
            case 0: {
                data.add(mImagePickText);
                break;
            }
            case 1: {
                data.add(mVideoPickText);
                break;
            }
            case 2: {
                int filesType = AlbumMediaUtils.getMediaTypeOf(checkedFiles);
                if (filesType == 1) {
                    data.add(mImagePickText);
                } else if (filesType == 2) {
                    data.add(mVideoPickText);
                } else {
                    data.add(mImagePickText);
                    data.add(mVideoPickText);
                }
                break;
            }
            default:
                throw new AssertionError("This should not be the case.");
        }
        data.add(mCancelText);
        // The chosen item is matched by its text. The image item posts onVideoPickRetry, which
        // opens the image camera through openVideoPicker, and the video item posts
        // onImagePickRetry, which opens the video camera. Both run 200 ms later, and dismissing
        // the dialog resets the camera state.
        controller.showCameraDialog(getActivity(), widget, data, (v, position) -> {
            if (TextUtils.equals(mImagePickText, data.get(position))) {
                controller.getContentView().postDelayed(AlbumFragment.this::onVideoPickRetry, 200);
            } else if (TextUtils.equals(mVideoPickText, data.get(position))) {
                controller.getContentView().postDelayed(AlbumFragment.this::onImagePickRetry, 200);
            }
        }, dialog -> {
            controller.resetCameraState();
        });
    }

    /**
     * Opens the camera picked by the video capture item.
     */
    private void onImagePickRetry() {
        controller.setCameraState(1);
        openImagePicker();
    }

    private void openImagePicker() {
        // In folder 0 the recording goes to the public video directory; in any other folder it
        // goes to the directory of that folder's first file.
        String file = AlbumMediaUtils.generateFileName();
        String path = currentFolderIndex == 0 ? AlbumMediaUtils.getPublicVideoDir() : folders.get(currentFolderIndex).getFiles().get(0).getDirectory();
        AlbumBuilder mCameraWrapper = AlbumFactory.createFragmentPicker(this).video();
        mCameraWrapper.fileName(file).directory(path).quality(cameraQuality).limitDuration(cameraDuration).limitBytes(cameraBytes).onResult(onCameraCallback).onCancel(onCancelCallback).biz(bizTag).start();
    }
    /**
     * Opens the camera picked by the image capture item.
     */
    private void onVideoPickRetry() {
        controller.setCameraState(1);
        openVideoPicker();
    }

    private void openVideoPicker() {
        String file = AlbumMediaUtils.generateFileName();
        // In folder 0 the photo goes to the public photo directory; otherwise it goes next to the
        // current folder's first file.
        String path = currentFolderIndex == 0 ? AlbumMediaUtils.getPublicPhotoDir() :
                folders.get(currentFolderIndex).getFiles().get(0).getDirectory();
        CameraBuilder mCameraWrapper = AlbumFactory.createFragmentPicker(this).image();
        mCameraWrapper.fileName(file).directory(path).onResult(onCameraCallback).onCancel(onCancelCallback).biz(bizTag).start();
    }

    /**
     * AlbumFile was added.
     */
    private void addCapturedFile(AlbumFile file) {
        // When a pending Uri pair matches the file's Uri, the file takes the pair's second Uri and
        // the pair is used up.
        if (pendingUriPair != null) {
            if (pendingUriPair.first.equals(file.getMediaUri())) {
                file.setMediaUri(pendingUriPair.second);
                pendingUriPair = null;
            }
        }
        // A new capture starts checked unless it is disabled.
        file.setChecked(!file.isDisable());
        // Folder 0 also gets the file when another folder is showing; when folder 0 is showing,
        // the insert further down covers it, so it is never added twice.
        if (currentFolderIndex != 0) {
            List<AlbumFile> albumFiles = folders.get(0).getFiles();
            if (albumFiles.size() > 0) {
                albumFiles.add(0, file);
            } else {
                albumFiles.add(file);
            }
        }
        AlbumFolder albumFolder = folders.get(currentFolderIndex);
        List<AlbumFile> albumFiles = albumFolder.getFiles();
        // Multi-choice adds the capture without a limit check, since clickCamera checked the count
        // before the camera opened; single choice makes it the only checked file.
        if (choiceMode == 1) {
            if (!file.isDisable()) {
                checkedFiles.add(file);
            }
        } else if (!file.isDisable()) {
            for (AlbumFile albumFile : checkedFiles) {
                albumFile.setChecked(false);
            }
            checkedFiles.clear();
            checkedFiles.add(file);
        }
        if (albumFiles.isEmpty()) {
            albumFiles.add(file);
            controller.notifyCameraFileAdded(albumFolder, checkedFiles, allowCamera);
        } else {
            albumFiles.add(0, file);
            controller.notifyCameraFileAdded(albumFolder, checkedFiles, allowCamera);
        }
        notifySelectionChanged();
    }

    /**
     * Check if you can continue to add a file.
     */
    private boolean canCheckFile(AlbumFile file, String cameraSuffix) {
        // Works in two stages. The count and type rule for the function comes first, then size and
        // duration caps when a file is given, and a later failure overwrites the earlier message.
        // With imageLimitCount 9 and nine images checked, 9 < 9 fails and the image limit text is
        // shown.
        String message = "";
        boolean isAdded;
        final int count = checkedFiles != null ? checkedFiles.size() : 0;
        // The limit depends on the first checked file; with nothing checked it is
        // Integer.MAX_VALUE, so the first pick always passes the count rule.
        final int limit = getSelectionLimit();
        switch (function) {
            case 0: {
                isAdded = count < limit;
                if (!isAdded) {
                    message = getResources().getQuantityString(AlbumLimitIds.album_check_image_limit, limit, limit);
                }
                break;
            }
            case 1: {
                isAdded = count < limit;
                if (!isAdded) {
                    message = getResources().getQuantityString(AlbumLimitIds.album_check_video_limit, limit, limit);
                }
                break;
            }
            // Mixed mode first refuses a file whose type clashes with the checked media type, then
            // applies the count limit. When the media type is neither 1 nor 2, an exceeded count
            // is still allowed.
            case 2: {
                int filesType = AlbumMediaUtils.getMediaTypeOf(checkedFiles);
                if (file != null) {
                    boolean isSelectable = AlbumMediaUtils.isSelectable(filesType, file, checkedFiles);
                    if (!isSelectable && filesType == 1) {
                        message = controller.getString(ResourceIds.album_check_video_unable);
                        isAdded = false;
                        break;
                    } else if (!isSelectable && filesType == 2) {
                        message = controller.getString(ResourceIds.album_check_image_unable);
                        isAdded = false;
                        break;
                    }
                }
                isAdded = count < limit;
                if (isAdded) {
                    break;
                }
                if (filesType == 1) {
                    message = getResources().getQuantityString(AlbumLimitIds.album_check_image_limit, limit, limit);
                } else if (filesType == 2) {
                    message = getResources().getQuantityString(AlbumLimitIds.album_check_video_limit, limit, limit);
                } else {
                    isAdded = true;
                }
                break;
            }
            default: {
                throw new AssertionError("This should not be the case.");
            }
        }
        // A null file, as from clickCamera, skips the size checks. Media type 1 gets the image
        // caps; every other type gets the video caps.
        if(file != null) {
            if (file.getMediaType() == 1) {
                // The per-image cap is 30 * 1024 * 1024 = 31,457,280 bytes. The 300 MiB total
                // counts the files already checked of every type plus the candidate.
                final long maxImageSize = 30 * 1024 * 1024;
                final long maxImagesAmountSize = 300 * 1024 * 1024;
                if (file.getSize() > maxImageSize) {
                    isAdded = false;
                    message = getResources().getString(ResourceIds.album_check_image_size_limit);
                } else {
                    long sizeInByte = file.getSize();
                    for (AlbumFile fileItem : checkedFiles) {
                        if (fileItem != null) {
                            sizeInByte += fileItem.getSize();
                        }
                    }
                    if (sizeInByte > maxImagesAmountSize) {
                        isAdded = false;
                        message = getResources().getString(ResourceIds.album_check_image_amount_size_limit);
                    }
                }
            } else {
                // 300 * 1024 * 1024 = 314,572,800 bytes per video. The duration cap is 60 * 60 *
                // 1000 = 3,600,000 and is compared directly with getDuration().
                final long maxVideoSize = 300 * 1024 * 1024;
                final long maxVideoDuration = 60 * 60 * 1000L;
                if (file.getSize() > maxVideoSize) {
                    isAdded = false;
                    message = getResources().getString(ResourceIds.album_check_video_size_limit);
                } else if (file.getDuration() > maxVideoDuration) {
                    isAdded = false;
                    message = getResources().getString(ResourceIds.album_check_video_duration_limit);
                }
            }
        }
        // Only a refusal shows a message, and the camera suffix is added only when one was passed.
        if (!isAdded) {
            if (!TextUtils.isEmpty(cameraSuffix)) {
                message = message + cameraSuffix;
            }
            controller.showMessageText(message);
        }
        return isAdded;
    }

    /**
     * Change selected to unselected.
     */
    private void clearChecked() {
        for (AlbumFile albumFile : checkedFiles) {
            albumFile.setChecked(false);
        }
        checkedFiles.clear();
    }

    /**
     * When on the folder status.
     */
    private boolean hasFolderSelected() {
        return DataUtils.valid(folders) && currentFolderIndex >= 0 && currentFolderIndex < folders.size()
                && DataUtils.valid(folders.get(currentFolderIndex));
    }

    /**
     * The first checked file decides the media kind: type 2 uses the video limit, and any other
     * type uses the image limit.
     */
    private int getSelectionLimit() {
        if (checkedFiles != null && !checkedFiles.isEmpty()) {
            if (2 == checkedFiles.get(0).getMediaType()) {
                return videoLimitCount;
            }
            return imageLimitCount;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Must run before the controller is built, since its setup reads these fields; an absent
     * bundle key yields 0, false or null.
     */
    private void readArguments() {
        final Bundle arguments = getArguments();
        widget = arguments.getParcelable("KEY_INPUT_WIDGET");
        function = arguments.getInt("KEY_INPUT_FUNCTION");
        choiceMode = arguments.getInt("KEY_INPUT_CHOICE_MODE");
        columnCount = arguments.getInt("KEY_INPUT_COLUMN_COUNT");
        allowCamera = arguments.getBoolean("KEY_INPUT_ALLOW_CAMERA");
        imageLimitCount = arguments.getInt("KEY_INPUT_IMAGE_LIMIT_COUNT");
        videoLimitCount = arguments.getInt("KEY_INPUT_VIDEO_LIMIT_COUNT");
        cameraQuality = arguments.getInt("KEY_INPUT_CAMERA_QUALITY");
        cameraDuration = arguments.getLong("KEY_INPUT_CAMERA_DURATION");
        cameraBytes = arguments.getLong("KEY_INPUT_CAMERA_BYTES");
        filterVisible = arguments.getBoolean("KEY_INPUT_FILTER_VISIBILITY");
        checkedFiles = arguments.getParcelableArrayList("KEY_INPUT_CHECKED_LIST");
        // The media config is kept only when the stored value is an AlbumMediaResConfig; otherwise
        // the field stays null.
        if (arguments.getSerializable("KEY_INPUT_MEDIA_CONFIG") instanceof AlbumMediaResConfig){
            mediaResConfig = (AlbumMediaResConfig) arguments.getSerializable("KEY_INPUT_MEDIA_CONFIG");
        }
        bizTag = arguments.getString("KEY_INPUT_BIZZ");

        // A null argument list becomes an empty one, so later code can use checkedFiles without
        // null checks.
        if (checkedFiles == null) {
            checkedFiles = new ArrayList<>();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Locale config = AlbumFactory.getConfig().getLocale();
        AlbumMediaUtils.wrapLocale(getContext(), config);
        // notifyForDescendants is true, so changes to individual media rows under both store Uris
        // also reach the observer.
        requireActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        requireActivity().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    @Override
    public void onDestroy() {
        // One unregister call removes the observer from both Uris; finish() then clears the static
        // callbacks.
        requireActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        finish();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        // The controller is built only after the arguments are read; permission is requested last
        // because the scan result is handed to the controller.
        controller = new AlbumContentView(getActivity(), this, allowCamera);
        controller.setupViews(widget, columnCount, choiceMode, imageLimitCount, videoLimitCount, mediaResConfig, true, function);
        controller.setCompleteEnabled(false);
        requestStoragePermission(); //申请权限，得到回调之后再去读取数据内容
    }


    /**
     * A null result means conversion failed and the whole picker is cancelled. A disabled capture
     * is added only when filtered files are shown; otherwise a toast explains it.
     */
    @Override
    public void onConvertFinish(AlbumFile convertedFile) {
        if (convertedFile == null) {
            NTLog.i(logTag5, "cancel select: onConvertCallback");
            notifyCanceled();
            return;
        }
        if (convertedFile.isDisable()) {
            if (filterVisible) {
                addCapturedFile(convertedFile);
            } else {
                controller.showMessageText(getString(ResourceIds.album_take_file_unavailable));
            }
        } else {
            addCapturedFile(convertedFile);
        }
        controller.dismissLoading();
    }



    @Override
    public void onConvertStart() {
        controller.showLoading(widget);
    }

    /**
     * Sends the fixed cancel message when a cancel callback is set.
     */
    private void notifyCanceled() {
        if (sCancelCallback != null) {
            sCancelCallback.onResult("User canceled.");
        }
    }

    /**
     * Hands over the live checked list, not a copy.
     */
    private void finishWithResult() {
        if (sResultCallback != null) {
            sResultCallback.onResult(checkedFiles);
        }
        controller.dismissLoading();
    }

    /**
     * Gets the scan result. A null list cancels the picker; otherwise args holds immediate, both
     * date bounds and a refresh flag, and they are unboxed in that order.
     */
    @Override
    public void onReadComplete(ArrayList<AlbumFolder> arrayList, ArrayList<AlbumFile> checkFile, Object... args) {
        // Cleared first so that cancel() no longer cancels a task that has finished.
        scanTask = null;
        if (arrayList == null) {
            NTLog.i(logTag5, "cancel select: onScanCallback");
            notifyCanceled();
            return;
        }
        final boolean immediate = (Boolean) args[0];
        final long updatedAfter = (Long) args[1];
        final long updatedBefore = (Long) args[2];
        final boolean refresh = (Boolean) args[3];

        // Must run before the merge below so the old folder size is recorded.
        updateFolderSize(refresh);
        // An immediate scan replaces the folders; a follow-up scan appends files to matching
        // folders and adds unknown folders at the end.
        if (immediate) {
            this.folders = arrayList;
        } else {
            if (!arrayList.isEmpty()) {
                for (AlbumFolder albumFolder : arrayList) {
                    int index = folders.indexOf(albumFolder);
                    if (index >= 0) {
                        if (albumFolder.getFiles() != null && !albumFolder.getFiles().isEmpty()) {
                            folders.get(index).getFiles().addAll(albumFolder.getFiles());
                        }
                    } else {
                        folders.add(albumFolder);
                    }
                }
            }
        }

        if (checkedFiles == null) {
            checkedFiles = new ArrayList<>();
        }
        // Merges checked files from the scan: an equal entry is kept, an entry with the same media
        // path is swapped for the scanned object, and anything unmatched is appended.
        if(checkFile != null && !checkFile.isEmpty()) {
            for (AlbumFile file : checkFile) {
                int index = 0;
                boolean isNewItem = true;
                for (AlbumFile item : checkedFiles) {
                    if (!Objects.equals(item, file)) {
                        if (TextUtils.equals(item.getMediaPath(), file.getMediaPath())) {
                            checkedFiles.set(index, file);
                            isNewItem = false;
                        }
                    } else {
                        isNewItem = false;
                    }
                    index++;
                }
                if(isNewItem) {
                    checkedFiles.add(file);
                }
            }
        }

        controller.dismissLoading();

        // An empty first folder means no media was found, so the null activity is started and its
        // result comes back through onActivityResult.
        if (folders.get(0).getFiles().isEmpty()) {
            startNullActivity();
        } else {
            // After a full refresh, a second non-immediate scan with the same date bounds is
            // started, and its result is merged by the branch above.
            if (immediate && refresh) {
                scanMedia(false, updatedAfter, updatedBefore);
            }

            // Only a merge result is sent as an incremental change, starting at the folder size
            // recorded before the merge.
            boolean notifyChanged = !immediate;
            refreshFolderView(folders.get(currentFolderIndex), notifyChanged, currentFolderSize);
            notifySelectionChanged();
        }
    }

    /**
     * Read from the arguments and passed to both loaders; it also lets disabled captures join the
     * folders.
     */
    private boolean filterVisible; // 是否展示过滤文件
    /**
     * When set, addCapturedFile swaps a matching captured Uri for the paired one and clears the
     * pair.
     */
    private Pair<Uri, Uri> pendingUriPair;

}
