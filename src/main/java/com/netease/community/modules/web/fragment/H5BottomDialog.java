/*
 * Shows a bottom sheet for an H5 page that works in one of two modes fixed at creation. Mode 0
 * saves or shares an image given as a URL or a base64 data URL. Mode 1 lets the page get one photo
 * from the camera or the album. A factory method sets the mode, the host fragment and either the
 * image source or the file-chooser callback. onViewCreated then labels the two buttons and binds
 * their clicks by that mode, and onApplyTheme picks matching icons. Saving and base64 sharing go
 * through SaveViewSnapTask, whose asynchronous callback shows a toast or opens the share panel.
 */
package com.netease.community.modules.web.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.CameraResultData;
import com.netease.newsreader.common.album.Predicate2;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.utils.sys.SdkVersion;
import com.netease.sdk.view.FileChooserCallback;

import java.util.List;

import album.builder.CameraBuilder;
import widget.AlbumWidget;
import app.loading.WaitingAsyncTask;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import image.save.ImageSize;
import image.save.SaveViewSnapTask;
import theme.ThemeManager;
import app.sysinfo.SystemUtils2;
import app.theme.ThemeSetter;
import app.touch.ViewUtils;

/**
 * H5底部弹框：保存、分享图片，或拍照、从相册选择图片
 */
public class H5BottomDialog extends BaseBottomDialogFragment {

    /**
     * Image to save or share in mode 0: a web URL, another non-base64 string, or a base64 data
     * URL. createWithCallback leaves it unset.
     */
    private String imageSource;
    // 0: 保存/分享图片；1: 拍照/相册选图
    private int mode = 0;
    /**
     * Fragment whose context and activity launch the pickers, the save task and the share panel.
     * saveImage and shareContent dereference it without a null check, so it must be set before any
     * button is clicked.
     */
    private Fragment hostFragment;
    /**
     * Receives the chosen files in mode 1. It stays null in dialogs from createWithUrl, where
     * every null-checked call on it does nothing.
     */
    private FileChooserCallback callback;

    /**
     * First button: labelled save in mode 0 and take photo in mode 1. All three views are bound in
     * onViewCreated and are null before it.
     */
    private MyTextView saveImg;
    private MyTextView shareImg;
    private MyTextView cancelView;

    /**
     * Try to parse the base64 image and get the suffix
     * @param base64Source base64 image source
     * @return suffix
     */
    public static String getImageSuffix(String base64Source) {
        if (TextUtils.isEmpty(base64Source)) {
            return "";
        }
        // Only these exact MIME prefixes match. "data:image/png;base64,..." gives ".png", both jpg
        // and jpeg give ".jpg", and any other type falls to "", which saveImage then turns into
        // ".jpg".
        if (base64Source.startsWith("data:image/bmp;base64")) {
            return ".bmp";
        } else if (base64Source.startsWith("data:image/png;base64")) {
            return ".png";
        } else if (base64Source.startsWith("data:image/gif;base64")) {
            return ".gif";
        } else if (base64Source.startsWith("data:image/jpg;base64") || base64Source.startsWith("data:image/jpeg;base64")) {
            return ".jpg";
        } else {
            return "";
        }
    }

    /**
     * Builds a mode-0 dialog and returns null when the host is null or the url is empty, so
     * callers must check before showing it. State is held in fields set through the setters, not
     * in the fragment arguments, which are null.
     */
    public static H5BottomDialog createWithUrl(Fragment host, String url) {
        if (host == null || TextUtils.isEmpty(url)) {
            return null;
        }
        H5BottomDialog bottomDialog = (H5BottomDialog) Fragment.instantiate(host.getContext(), H5BottomDialog.class.getName(), null);
        bottomDialog.setImageSource(url);
        bottomDialog.setHostFragment(host);
        bottomDialog.setMode(0);
        return bottomDialog;
    }

    /**
     * Builds a mode-1 dialog for a file chooser, or returns null when the host or the callback is
     * missing.
     */
    public static H5BottomDialog createWithCallback(Fragment host, FileChooserCallback callback) {
        if (host == null || callback == null) {
            return null;
        }
        H5BottomDialog bottomDialog = (H5BottomDialog) Fragment.instantiate(host.getContext(), H5BottomDialog.class.getName(), null);
        bottomDialog.setCallback(callback);
        bottomDialog.setHostFragment(host);
        bottomDialog.setMode(1);
        return bottomDialog;
    }

    private void bindClickListeners() {
        // In mode 1 the first button (labelled take photo) runs pickPhoto, which starts the
        // camera. The second (labelled album) runs takePhoto, which opens the album grid. Labels
        // and handlers are paired by position, so changing one side alone mislabels a button.
        if (mode == 1) {
            saveImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    H5BottomDialog.this.pickPhoto();
                }
            });
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    H5BottomDialog.this.takePhoto();
                }
            });
        } else {
            saveImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    H5BottomDialog.this.saveImageWithPermission();
                }
            });
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    H5BottomDialog.this.shareMedia();
                }
            });
        }

        // Reports null first so a mode-1 chooser learns nothing was chosen, then closes. In mode 0
        // only the dismissal has an effect.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onFilesChosen(null);
                }
                dismissSelf();
            }
        });
    }

    private void setButtonTexts() {
        // This must use the same mode test as bindClickListeners and onApplyTheme so that each
        // label matches its handler and icon.
        if (mode == 1) {
            ViewUtils.setText(saveImg, Core.context().getString(ResourceIds.biz_h5_take_photo));
            ViewUtils.setText(shareImg, Core.context().getString(ResourceIds.biz_h5_album));
        } else {
            ViewUtils.setText(saveImg, Core.context().getString(ResourceIds.biz_h5_save));
            ViewUtils.setText(shareImg, Core.context().getString(ResourceIds.biz_h5_share));
        }
    }

    private void saveImage() {
        if (TextUtils.isEmpty(imageSource)) {
            return;
        }

        // Sources longer than 100000 characters are logged as only the first 200 and last 50
        // characters. The threshold keeps both substrings in range.
        if (!TextUtils.isEmpty(imageSource) && imageSource.length() > 100000) {
            String head = imageSource.substring(0, 200);
            String roughTail = imageSource.substring(imageSource.length() - 50);
            NTLog.i("H5BottomDialog", "保存图片文件:" + head + "...省略n个字符..." + roughTail);

        } else {
            NTLog.i("H5BottomDialog", "保存图片文件:" + imageSource);
        }

        String suffix;
        int crossIndex = imageSource.lastIndexOf(".");
        if (crossIndex != -1 && crossIndex > imageSource.lastIndexOf("/")) {
            suffix = imageSource.substring(crossIndex);
        } else {
            suffix = getImageSuffix(imageSource);
        }

        // An empty suffix or one longer than five characters is replaced by ".jpg". For example,
        // ".png?w=200" from a URL with a query string becomes ".jpg".
        if (TextUtils.isEmpty(suffix) || suffix.length() > 5) {
            suffix = ".jpg";
        }
        // The file name is the current millisecond count plus the suffix, so only the suffix comes
        // from the source.
        String imageFileName = System.currentTimeMillis() + suffix;
        NTLog.i("H5BottomDialog", "重命名图片文件:" + imageFileName);

        try {
            // The save result arrives later in onSaveFinished, where a null Uri means failure. The
            // catch below covers only exceptions thrown while building or enqueueing the task.
            final SaveViewSnapTask saveTaskLoader = new SaveViewSnapTask(
                    hostFragment.getActivity(),
                    imageSource,
                    imageFileName,
                    new SaveViewSnapTask.SaveCallback() {
                        @Override
                        public void onSaveFinished(SaveViewSnapTask task, String id, @Nullable Uri uri, String path) {
                            if (uri == null) {
                                ToastUtils.showToast(Core.context(), "保存失败");
                            } else {
                                ToastUtils.showToast(Core.context(), "已保存至相册");
                            }
                        }
                    }
            );

            Bundle bundle = new Bundle();
            bundle.putBoolean(WaitingAsyncTask.KEY_SHOW_LOADING, false);
            saveTaskLoader.addParams(bundle);
            // The gif flag is always on. The size is marked animated only when the source string
            // ends in ".gif", so a gif data URL gets the ".gif" suffix but is not marked animated.
            saveTaskLoader.setGif(true);

            ImageSize size = new ImageSize();
            size.setWidth(SystemUtils2.getScreenWidth());
            size.setHeight(Integer.MAX_VALUE);
            if (imageSource.endsWith(".gif")) {
                size.setAnimated(true);
            } else {
                size.setAnimated(false);
            }
            saveTaskLoader.setSize(size);

            saveTaskLoader.enqueue();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), "保存失败");
        }
    }


    /**
     * Opens the single-choice album grid with four columns and a camera tile, hiding items whose
     * type is "image/gif". Only the first returned file's Uri is passed on, wrapped in a
     * one-element array. An empty result, a null file or an invalid Uri leads to no callback call
     * at all.
     */
    private void takePhoto() {
        if (hostFragment == null || hostFragment.getContext() == null) {
            return;
        }
        final Context context = hostFragment.getContext();
        AlbumFactory.createThumbnailLoader(context)
                .createSingle()
                .setColumnCount(4)
                //是否有拍照按钮
                .setCameraEnabled(true)
                .setPathFilter(new Predicate2<String>() {
                    @Override
                    public boolean test(String data) {
                        NTLog.d("H5BottomDialog", "  filter   type:  "+ data);
                        if ("image/gif".equals(data)) {
                            //true为过滤掉此数据
                            return true;
                        }
                        //默认为显示
                        return false;
                    }
                })
                //不可点击预览
                .setPreviewEnabled(false)
                //配置ui
                .setStorage(ThemeManager.getInstance().isDarkMode() ? AlbumWidget.dark(context).build() : AlbumWidget.light(context).build())
                //选择完成回调
                .setResultCallback(new Callback2<List<AlbumFile>>() {
                    @Override
                    public void onResult(List<AlbumFile> result) {
                        if (DataUtils.valid(result)) {
                            AlbumFile albumFile = result.get(0);
                            if (albumFile != null) {
                                Uri mediaUri = albumFile.getMediaUri();
                                if (callback != null && DataUtils.valid(mediaUri)) {
                                    callback.onFilesChosen(new Uri[]{mediaUri});
                                }
                            }
                        }
                    }
                })
                //点击取消回调
                .setCancelCallback(new Callback2<String>() {
                    @Override
                    public void onResult(String result) {
                        if (callback != null) {
                            callback.onFilesChosen(null);
                        }
                    }
                })
                .start();
        // The dialog closes right after start(), so the album callbacks run after dismissal and
        // act only through the captured callback field.
        dismissSelf();
    }

    /**
     * When SdkVersion.isQ() holds, the save runs without a permission request. Otherwise it runs
     * only after the STORAGE config reports enabled; if it does not, a toast shows the storage
     * permission text.
     */
    private void saveImageWithPermission() {
        if (TextUtils.isEmpty(imageSource)) {
            return;
        }
        if (SdkVersion.isQ()) {
            saveImage();
        } else {
            PermissionConfigManager.INSTANCE.requestPermission(PermissionConfig.STORAGE, getActivity(), true, new PermissionConfigManager.OnRequestFinishCallback() {
                @Override
                public void onRequestFinished(@NonNull PermissionConfig permissionConfig) {
                    if (permissionConfig == PermissionConfig.STORAGE) {
                        if (permissionConfig.getEnable()) {
                            H5BottomDialog.this.saveImage();
                        } else {
                            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_android_m_permission_storage_detail);
                        }
                    }
                }
            });
        }
        // Dismissal happens at once, not after the permission answer. saveImage may therefore run
        // after the dialog is gone, and it reaches the activity through hostFragment.
        dismissSelf();
    }

    private void shareMedia() {
        // The activity is checked before dismissSelf, because the dialog closes before any share
        // work starts.
        if (TextUtils.isEmpty(imageSource) || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissSelf();
        // Web URLs, and any string that is not a base64 data URL, are shared directly by URL. Only
        // data URLs are first written to a file, so the share panel receives a local path.
        if ((URLUtil.isValidUrl(imageSource) || !SaveViewSnapTask.isBase64DataUrl(imageSource))) {
            shareContent(null, imageSource, null);
            return;
        }

        // The suffix is always ".jpg" here, unlike saveImage, which derives it from the source.
        String imageFileName = System.currentTimeMillis() + ".jpg";
        try {
            final SaveViewSnapTask saveTaskLoader = new SaveViewSnapTask(
                    hostFragment.getActivity(),
                    imageSource,
                    imageFileName,
                    new SaveViewSnapTask.SaveCallback() {
                        @Override
                        public void onSaveFinished(SaveViewSnapTask task, String id, @Nullable Uri uri, String path) {
                            if (uri == null) {
                                ToastUtils.showToast(getContext(), "分享失败");
                            } else {
                                // The share panel receives the saved file path, and url is null on
                                // this branch.
                                shareContent(uri, null, path);
                            }
                        }
                    }
            );

            Bundle bundle = new Bundle();
            bundle.putBoolean(WaitingAsyncTask.KEY_SHOW_LOADING, false);
            saveTaskLoader.addParams(bundle);

            ImageSize size = new ImageSize();
            size.setWidth(SystemUtils2.getScreenWidth());
            size.setHeight(Integer.MAX_VALUE);
            saveTaskLoader.setSize(size);
            saveTaskLoader.enqueue();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), "分享失败");
        }
    }


    /**
     * Cancelling the sheet reports null, so a mode-1 chooser hears that nothing was chosen. In
     * mode 0 the callback is null and nothing is reported.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onFilesChosen(null);
        }
    }

    /**
     * shareMedia sets exactly one source: the URL directly, or the file path after a data URL has
     * been saved. The uri argument is not read by the provider.
     */
    private void shareContent(final Uri uri, final String url, final String path) {
        FragmentActivity fragmentActivity = hostFragment.getActivity();
        SnsSelectFragment.Builder builder = new SnsSelectFragment.Builder();
        builder.loadDefaultTypes()
                .setTitle(Core.context().getString(ResourceIds.biz_sns_normal_share))
                .setParamProvider(new SnsSelectFragment.ShareParamProvider() {
                    @Override
                    public ShareParam getShareParam(String shareType) {
                        // The provider returns null when neither source is set. Otherwise each of
                        // url and path is copied into the parameters only when it is non-empty.
                        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(path)) {
                            return null;
                        } else {
                            ShareParam shareParam = new ShareParam(shareType, 22);
                            shareParam.setTitle("【示例资讯】");
                            shareParam.setDescription("【示例资讯】");
                            if (!TextUtils.isEmpty(url)) {
                                shareParam.setImageUrl(url);
                            }
                            if (!TextUtils.isEmpty(path)) {
                                shareParam.setImagePath(path);
                            }
                            return shareParam;
                        }
                    }
                }).build((com.netease.newsreader.common.base.activity.FragmentActivity) fragmentActivity);
    }

    /**
     * Starts the camera through the context picker. A captured result with a non-null Uri is sent
     * as a one-element array, while the path callback reports null. A null result or Uri leads to
     * no callback call.
     */
    private void pickPhoto() {
        if (hostFragment == null || hostFragment.getContext() == null) {
            return;
        }
        CameraBuilder cameraBuilder = AlbumFactory.createContextPicker(hostFragment.getContext()).camera();
        cameraBuilder.setFilterCallback(new Callback2<CameraResultData>() {
            @Override
            public void onResult(CameraResultData result) {
                if (callback != null && result != null && result.uri != null) {
                    callback.onFilesChosen(new Uri[]{result.uri});
                }
            }
        }).setPathCallback(new Callback2<String>() {
            @Override
            public void onResult(String result) {
                if (callback != null) {
                    callback.onFilesChosen(null);
                }
            }
        }).startCamera();
        dismissSelf();
    }

    public void setCallback(FileChooserCallback callback) {
        this.callback = callback;
    }

    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    /**
     * 0 selects save and share, 1 selects camera and album. Any other value acts as mode 0
     * everywhere, because each check tests only for 1.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(AppLayouts.biz_h5_bottom_dialog_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        saveImg = view.findViewById(ViewIds.save_img);
        shareImg = view.findViewById(ViewIds.share_img);
        cancelView = view.findViewById(ViewIds.cancel_dialog);

        // The views must be found first, since both helpers dereference them. The mode must
        // already be set, which the factory methods do before the dialog is shown.
        setButtonTexts();
        bindClickListeners();
    }

    @Override
    protected void onApplyTheme(ThemeSetter setter, View view) {
        super.onApplyTheme(setter, view);
        ThemeManager.getInstance().setTextColor(saveImg, ColorRes2.milk_black33);
        ThemeManager.getInstance().setTextColor(shareImg, ColorRes2.milk_black33);
        ThemeManager.getInstance().setTextColor(cancelView, ColorRes2.bee_Yellow);
        // Icons follow the same mode test as the labels, with a padding of 11. Only the first
        // drawable slot gets an icon; the other three are 0.
        if (mode == 1) {
            ThemeManager.getInstance().setTextDrawablesWithPadding(saveImg, 11, DrawableIds.h5_camera_ic, 0, 0, 0);
            ThemeManager.getInstance().setTextDrawablesWithPadding(shareImg, 11, DrawableIds.h5_photo_ic, 0, 0, 0);
        } else {
            ThemeManager.getInstance().setTextDrawablesWithPadding(saveImg, 11, DrawableIds.h5_download, 0, 0, 0);
            ThemeManager.getInstance().setTextDrawablesWithPadding(shareImg, 11, DrawableIds.share_black_icon, 0, 0, 0);
        }
        ThemeManager.getInstance().setViewBackgroundDrawable(view.findViewById(ViewIds.divider1), ColorRes2.milk_bluegrey0);
        ThemeManager.getInstance().setViewBackgroundDrawable(view.findViewById(ViewIds.divider2), ColorRes2.milk_bluegrey0);
        ThemeManager.getInstance().setViewBackgroundDrawable(saveImg, DrawableIds.base_list_selector);
        ThemeManager.getInstance().setViewBackgroundDrawable(shareImg, DrawableIds.base_list_selector);
        ThemeManager.getInstance().setViewBackgroundDrawable(cancelView, DrawableIds.base_list_selector);
        ThemeManager.getInstance().setViewBackgroundDrawable(view.findViewById(ViewIds.h5_dialog_container), ColorRes2.bee_BG_FF);
    }
}
