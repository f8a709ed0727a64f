/*
 * Handles the grid's actions for picking, previewing and editing publish media. It reads and
 * writes the shared list in PublishMediaManager, then tells the view to redraw. mediaType chooses
 * the picker in onAttach, and type 3 also makes isEnabled return true. Tapping an item opens a
 * video preview when the list is a lone video, and otherwise an image preview that can hand off to
 * the image editor. Each result path writes back into PublishMediaManager before calling
 * refreshPublishMedia or setDataAndNotify on the view.
 */
package com.netease.community.modules.publishnew.media.gridview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.utils.DataUtils;
import analytics.GalaxyReporter;
import app.io.FileUtil;
import com.netease.community.biz.AppRouter;
import media.grid.MediaActionListener;
import com.netease.community.modules.edit.image.page.ImageEditArguments;
import com.netease.community.modules.edit.image.page.ImageEditFragment;
import com.netease.community.modules.publish.preview.VideoPreviewPage;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.community.modules.publishnew.PublishMediaManager;
import com.netease.community.modules.publishnew.bean.PublishMediaBean;
import com.netease.community.utils.DialogUtils;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumPicker;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.preview.CommonPreviewLauncher;
import com.netease.newsreader.support.Support;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import widget.AlbumWidget;
import kotlin.jvm.functions.Function0;

public class MediaPublishPresenter implements MediaActionListener {

    private int maxNum;
    private int mediaType;

    private MediaPublishView view;

    public MediaPublishPresenter(MediaPublishView hub, int maxNum, int mediaType) {
        this.view = hub;
        this.maxNum = maxNum;
        this.mediaType = mediaType;
    }

    private static Unit confirmClose(FragmentActivity act, Boolean ignored, Function0<Unit> cb){
        // When the Boolean argument is true, the user is asked to confirm: confirming runs cb and
        // cancelling does nothing. When it is false, cb runs at once.
        if (ignored) {
            DialogUtils.DialogHelper.showConfirmDialog(act,
                    "关闭页面将丢弃已修改的内容\n确定关闭?", "",
                    "关闭", "取消",
                    () -> confirmDiscard(cb),
                    () -> keepEditing());
        } else {
            cb.invoke();
        }
        return Unit.INSTANCE;
    }

    private static Boolean keepEditing() {
        return false;
    }

    private static Boolean confirmDiscard(Function0<Unit> cb){
        cb.invoke();
        return false;
    }

    /**
     * Accepts the editor's result callback and returns without doing anything.
     */
    private static Unit ignoreEditResult(List ignored, Boolean ignored2){
        return Unit.INSTANCE;
    }

    @Override
    public void onAttach(Context context) {
        // Pickers are started only from an Activity context; any other context returns without
        // effect.
        if (!(context instanceof Activity)) {
            return;
        }
        List<PublishMediaBean> mediaList = PublishMediaManager.get().getMediaList();

        // addInfoCallback removes the given file from PublishMediaManager, and only the type 2
        // album receives it.
        Callback2<AlbumFile> addInfoCallback = (albumFile) -> addAlbumFile(albumFile);
        Callback2<List<AlbumFile>> resultCallback = (results) -> updateMediaList(results);
        Callback2<String> cancelCallback = (result) -> doNothing(result);

        // Type 1 uses a multi-select album that is preloaded with the current list as checked
        // files and limited by maxNum. Type 2 uses the publish flow album. Any other type uses
        // AppRouter's image picker with the cancel callback.
        if (mediaType == 1) {
            AlbumFactory.createPreviewLoader(context).createMultiple()
                    .setChecked(PublishMediaBean.toSelectedAlbumFiles(mediaList))
                    .setColumnCount(3)
                    .setMediaResConfig(PublishFlowManager.getInstance().getAlbumConfig())
                    .setCountLimits(maxNum, 1).setAllowCapture(true)
                    .setCameraEnabled(true).setCheckable(false).setMode(1)
                    .setDuration(AlbumPicker.INSTANCE.getSingleVideoDurationLimit())
                    .setMaxSize(AlbumPicker.INSTANCE.getSingleVideoSize())
                    .setThumbnailSize(AlbumPicker.INSTANCE.getSingleImgSize())
                    .setMaxFileSize(AlbumPicker.INSTANCE.getTotalImgSize())
                    .setStorage(AlbumWidget.getDefault(context))
                    .setAllowCrop(false)
                    .setResultCallback(resultCallback)
                    .setCancelCallback(cancelCallback)
                    .setTitle("PUBLISH_CONTENT").startAlbum();
        } else {
            if (mediaType == 2) {
                PublishFlowManager.openAlbum(context, PublishMediaBean.toSelectedAlbumFiles(mediaList), maxNum,
                        resultCallback, addInfoCallback);
            } else {
                AppRouter.pickImagesForPublish(context, resultCallback, cancelCallback, "PUBLISH_CONTENT");
            }
        }
    }

    private static void doNothing(String ignored){}

    private static void addAlbumFile(AlbumFile albumFile) {
        PublishMediaManager.get().removeMediaFile(albumFile);
    }

    private void updateMediaList(List results) {
        // The view is refreshed with true only when DataUtils.valid rejects the updated list.
        PublishMediaManager.get().updateEditedAlbumFiles(results);
        if (view != null) {
            view.refreshPublishMedia(!DataUtils.valid(PublishMediaManager.get().getMediaList()));
        }
    }

    @Override
    public void onSelectUri(Context context, Uri uri) {
        if (context instanceof Activity) {
            // The picked result updates the album files, but the cover set afterwards is the uri
            // passed into this method.
            AppRouter.pickImagesForPublish(context, (result) -> onCoverPicked(uri, (ArrayList) result),
                    null, "PUBLISH_CONTENT");
        }
    }

    private void onCoverPicked(Uri cover, ArrayList list) {
        PublishMediaManager.get().updateEditedAlbumFiles(list);
        // Requires a non-empty media list, because the cover is set on the first item.
        PublishMediaManager.get().getMediaList().get(0).setCoverUri(cover);
        if (view != null) {
            view.refreshPublishMedia(false);
        }
    }

    @Override
    public boolean isEnabled() {
        // The grid uses this to block drag reordering, and the value follows onPositionChanged.
        return this.mediaType == 3;
    }

    @Override
    public void onCountChanged(Context c, int viewType) {
        if (!(c instanceof Activity)) {
            return;
        }
        List<PublishMediaBean> publishMediaBeanList = PublishMediaManager.get().getMediaList();
        //视频
        if (publishMediaBeanList.size() == 1 && "video".equals(
                publishMediaBeanList.get(0).getMediaType())) {
            // A list of exactly one video item goes to the video preview and returns; every other
            // list goes to the image preview.
            PublishMediaBean media = publishMediaBeanList.get(0);
            VideoPreviewPage.Companion.start(c, media.getMediaUri(), new VideoPreviewPage.PreviewResultListener() {
                @Override
                public void onCancel() {
                    // Cancelling only signals a change under the preview cache key.
                    Support.getInstance().getCacheProvider().notifyKeyChange("KEY_PUBLISH_PREVIEW_PUBLISH");
                }

                @Override
                public void onFinished(@Nullable Uri uri, @Nullable File file, float croppingRatio, long videoWidth, long videoHeight) {
                    // A null file leaves the item untouched. Otherwise the new ratio is set on
                    // both the bean and its album file, and the same list is handed back to the
                    // view.
                    if (file != null) {
                        media.setCoverUri(FileUtil.toUri(file));
                        media.setDefault(false);
                        media.setRatio(croppingRatio);
                        media.setCoverWith(videoWidth);
                        media.setCoverHeight(videoHeight);
                        media.getAlbumFile().setRatio(croppingRatio);
                        view.setDataAndNotify(publishMediaBeanList);
                    }
                }
            });
            return;
        }
        ArrayList<AlbumFile> edited = PublishMediaBean.toAlbumFiles(publishMediaBeanList);
        // viewType, which the grid fills with the tapped position, is passed straight to
        // openPreview.
        CommonPreviewLauncher.INSTANCE.openPreview(c, edited, viewType,
                (list) -> applyEditedList(list),
                (ils, iv, cb) -> openImageEdit(c, ils, iv, cb));
    }

    @Override
    public void onPositionChanged(int mediaType) {
        // Later onAttach and isEnabled calls read the new type.
        this.mediaType = mediaType;
    }

    private Unit applyEditedList(List list) {
        PublishMediaManager.get().setAlbumFiles(list);
        // After the album files are replaced, a manager in mode 1 is moved out of it with
        // updateMode(false).
        if (PublishMediaManager.get().getMode() == 1) {
            PublishMediaManager.get().updateMode(false);
        }
        if (view != null) {
            view.refreshPublishMedia(false);
        }
        return Unit.INSTANCE;
    }

    private Unit saveEditedImages(Function0<Unit> cb, List list) {
        List<PublishMediaBean> readerMedias = PublishMediaBean.fromEditImages(list);
        PublishMediaManager.get().updateMediaList(readerMedias);
        if (view != null) {
            view.refreshPublishMedia(false);
        }
        // cb runs only after the manager and the view have been updated.
        cb.invoke();
        return Unit.INSTANCE;
    }

    private Unit openImageEdit(Context c, List items, Integer initialIndex, Function0<Unit> cb) {
        GalaxyReporter.reportEntrance("图片预览页_编辑");
        PublishMediaManager.get().setAlbumFiles(items);
        if (PublishMediaManager.get().getMode() == 1) {
            PublishMediaManager.get().updateMode(false);
        }
        // The editor works on the manager's edit items. Saving goes through saveEditedImages, and
        // closing goes through confirmClose.
        ImageEditFragment.Launcher.launch(c, new ImageEditArguments(PublishMediaManager.get().getEditItems(),
                 (list) -> {
                    return saveEditedImages(cb, list);
                }, (il, state) -> {
                    return ignoreEditResult(il, state);
                }, (act, il, cbMe) -> {
                    return confirmClose(act, il, cbMe);
                }, true, false, 18, true, initialIndex, false, true, true, true));
        return Unit.INSTANCE;
    }
}
