/*
 * Bottom sheet offering three rows: take a photo, pick from the gallery, or cancel. show2 sets the
 * source tag and upload strategy before showing it. The camera row checks the strategy's scene
 * permission and, if it is allowed, launches MediaPicker. The gallery row routes through AppRouter
 * with AlbumSelectCallback. Both paths end in ImagePickListener, which asks the strategy to crop,
 * uploads the crop through UploadHelper, notifies listeners of the source tag and then hands the
 * URL to the strategy's upload. The dialog dismisses as soon as either picker starts, so the
 * listener carries the strategy and tag itself.
 */
package com.netease.community.biz.pc.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.biz.permission.config.SceneConfig;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.view.ToastUtils;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import app.listener.ChangeListenerHolder;
import app.media3.MediaPicker;
import app.profileimage.AvatarUploadStrategy;
import app.profileimage.UploadStrategy;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import theme.ThemeManager;

import app.theme.ThemeSetter;

import callback.ActionCallback;

/**
 * 选择图片或者拍摄来上传图片的弹框
 *
 */
public class PictureSelectorDialog extends BaseBottomSheetFragment {

    private final boolean cancelable = false;
    /**
     * With the default empty tag, handleUploadResult sends no change notification.
     */
    private String sourceTag = "";
    /**
     * Can be null only when show2 is given null; the camera path then logs and stops, and the
     * gallery path passes an empty type.
     */
    private UploadStrategy selectorController;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppLayouts.biz_avatar_selector_dialog, parent, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The rows need the inflated view, since they are added to its container.
        addOptions(view);
    }

    @Override
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        return super.onActivityResultEvent(requestCode, resultCode, data);
    }

    @Override
    protected void onApplyTheme(ThemeSetter themeSetter, View contentView) {
        super.onApplyTheme(themeSetter, contentView);
        // Sets the common bottom-sheet drawable as the sheet's background through ThemeManager,
        // after the base class has applied its theme.
        ThemeManager.getInstance().setViewBackground(this.findBottomSheetLayout(), DrawableIds.common_bottom_sheet_dialog_bg);
    }

    private void addOptions(View view) {
        ViewGroup container = view.findViewById(ViewIds.container);
        // 拍照
        ItemSelectorItemView cameraItem = new ItemSelectorItemView(getContext());
        cameraItem.bind(Core.context().getString(ResourceIds.biz_avatar_select_dialog_camera), false, ColorRes2.bee_Black33, "", false);
        cameraItem.setOnClickListener(this::onCameraClicked);
        container.addView(cameraItem);
        // 从相册选择
        ItemSelectorItemView galleryItem = new ItemSelectorItemView(getContext());
        // Only the gallery row shows the tall divider; all three pass an empty icon URL, so no
        // icons appear.
        galleryItem.bind(Core.context().getString(ResourceIds.biz_avatar_select_dialog_gallery), false, ColorRes2.bee_Black33, "", true);
        galleryItem.setOnClickListener(this::onGalleryClicked);
        container.addView(galleryItem);
        // 取消
        ItemSelectorItemView cancelItem = new ItemSelectorItemView(getContext());
        // The cancel row's text is a literal rather than a string resource, and it is the only
        // bold row.
        cancelItem.bind("取消", true, ColorRes2.bee_Black33, "", false);
        cancelItem.setOnClickListener(this::onCancelClicked);
        container.addView(cancelItem);
    }

    private void onCameraClicked(View view) {
        requestCameraPermission();
    }

    private void onGalleryClicked(View view) {
        FragmentActivity activity = getActivity();
        AppRouter.pickImagesBasic(
                activity,
                new AlbumSelectCallback(this, activity),
                new EmptyStringCallback(this),
                selectorController != null ? selectorController.getType() : ""
        );
        // Dismissing right after launch is fine because AlbumSelectCallback only reads this
        // dialog's fields, not its views.
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Shared end of both paths: onPicked asks the strategy to crop, onCropped uploads, and
     * handleUploadResult passes the URL on.
     */
    static class ImagePickListener implements MediaPicker.MediaCallback {
        private final UploadStrategy selectorController;
        private final WeakReference<FragmentActivity> activityRef;
        private final String sourceTag;

        public ImagePickListener(UploadStrategy selectorController, FragmentActivity activity, String sourceTag) {
            this.selectorController = selectorController;
            // The weak reference keeps a pending pick from holding the activity; onPicked checks
            // it before use.
            this.activityRef = new WeakReference<>(activity);
            this.sourceTag = sourceTag;
        }

        @Override
        public void onCropped(Uri uri) {
            // false turns off UploadHelper's "uploading" toast.
            UploadHelper.uploadFile(uri, this::handleUploadResult, false);
        }

        private void handleUploadResult(final boolean isSuccess, final String url, final String error) {
            // UploadHelper passes an empty URL on every failure, so in practice listeners of the
            // tag are told only after a successful upload.
            if (!TextUtils.isEmpty(sourceTag) && !TextUtils.isEmpty(url)) {
                ChangeListenerHolder.getManager().notifyChange(sourceTag, url);
            }

            if (isSuccess) {
                if (selectorController != null) {
                    selectorController.upload(url, new ToastUploadListener(this));
                }
            } else if (TextUtils.isEmpty(error)) {
                // An empty error falls back to the generic upload-failed text.
                ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.upload_failed));
            } else {
                ToastUtils.showToast(Core.context(), error);
            }
        }

        @Override
        public void onPicked(Uri uri) {
            // If the activity has been collected or destroyed, or there is no strategy, the pick
            // is dropped without any message.
            if (activityRef.get() != null && !activityRef.get().isDestroyed()) {
                if (selectorController != null) {
                    selectorController.crop(activityRef.get(), uri, this);
                }
            }
        }
    }

    private void showCameraFailedHint() {
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.album_permission_camera_image_failed_hint);
    }

    private void launchCamera() {
        ImagePickListener callback = new ImagePickListener(selectorController, getActivity(), sourceTag);
        MediaPicker.launch(
                this,
                0,
                callback,
                null,
                selectorController != null ? selectorController.getType() : ""
        );
        // Dismisses right away; the listener built above does not depend on the dialog.
        dismiss();
    }

    private void requestCameraPermission() {
        // Without an activity there is nothing to check the permission against, so the click does
        // nothing.
        if (getActivity() == null) {
            return;
        }

        if (selectorController == null) {
            NTLog.e("PictureSelectorDialog", "requestCameraPermission: selectorController is null, skip");
            return;
        }

        // The callback may report permissions other than CAMERA; those are ignored. The camera
        // opens only when the scene config says it is enabled, otherwise a hint toast is shown.
        PermissionConfigManager.INSTANCE.checkScenePermission(selectorController.getSceneConfig(), getActivity(), new ActionCallback<PermissionConfig, SceneConfig, Unit>() {
            @Override
            public Unit invoke(PermissionConfig permissionConfig, SceneConfig sceneConfig) {
                if (permissionConfig == PermissionConfig.CAMERA) {
                    if (sceneConfig.getEnable()) {
                        onCameraPermissionGranted(PictureSelectorDialog.this);
                    } else {
                        onCameraPermissionDenied(PictureSelectorDialog.this);
                    }
                }

                return null;
            }
        });
    }

    private static void onCameraPermissionDenied(PictureSelectorDialog dialog) {
        dialog.showCameraFailedHint();
    }

    /**
     * Static helpers take the dialog explicitly because they are called from the anonymous
     * callback.
     */
    private static void onCameraPermissionGranted(PictureSelectorDialog dialog) {
        dialog.launchCamera();
    }

    /**
     * Package-level accessors that let AlbumSelectCallback read the private fields.
     */
    static String getSourceTag(PictureSelectorDialog dialog) {
        return dialog.sourceTag;
    }

    static UploadStrategy getSelectorController(PictureSelectorDialog dialog) {
        return dialog.selectorController;
    }

    /**
     * Returns null and shows nothing when the activity is null; otherwise it sets both fields
     * before show, so they are in place when onViewCreated runs.
     */
    public static PictureSelectorDialog show2(FragmentActivity activity, String sourceTag, UploadStrategy selectorController) {
        PictureSelectorDialog ret = null;
        if (activity != null) {
            PictureSelectorDialog dialog = new PictureSelectorDialog();
            dialog.sourceTag = sourceTag;
            dialog.selectorController = selectorController;
            dialog.show(activity.getSupportFragmentManager(), PictureSelectorDialog.class.getSimpleName());
            ret = dialog;
        }

        return ret;
    }

    public static PictureSelectorDialog showWithSelector(FragmentActivity activity, UploadStrategy selectorController) {
        return PictureSelectorDialog.show2(activity, "", selectorController);
    }

    /**
     * Uses the avatar strategy with no source tag and does not return the dialog.
     */
    public static void showDefault(FragmentActivity activity) {
        PictureSelectorDialog.show2(activity, "", new AvatarUploadStrategy());
    }
}
