/*
 * Helpers shared by the publish screens that turn saved drafts into display items and publish
 * requests, filter picked media by size, and manage publish activities, the clipboard, the
 * keyboard and confirm dialogs. A PublishDraft stores its request as JSON in several string
 * fields: category holds the request, mood holds a list of media urls, and location holds upload
 * beans that point into that list by index. parseDraftToRequest rebuilds the request and swaps
 * external image urls for downloaded local files. It then passes the beans and urls to
 * fillUploadFields, which resolves those indexes into video, cover, image, layout and voice
 * fields. The other methods are independent and keep no shared state.
 */
package com.netease.community.modules.publishnew;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.card.card_api.bean.RankingInfo;
import com.netease.community.modules.publish.api.bean.BaseImageBean;
import com.netease.community.modules.publish.api.bean.CoverInfo;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean;
import com.netease.community.modules.publish.api.bean.ReaderPublishBean;
import com.netease.community.modules.publish.api.bean.UploadBean;
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo;
import com.netease.community.modules.publishnew.bean.PublishMediaBean;
import com.netease.community.modules.publishnew.game.GameDraftInfo;
import com.netease.community.modules.publishnew.longtext.LongTextTemplatePreviewFragment;
import com.netease.community.modules.publishnew.textimage.TextEntranceFragment;
import com.netease.community.modules.publishnew.textimage.TextImageEditFragment;
import com.netease.community.modules.publishnew.textimage.TextImagePreviewFragment;
import com.netease.community.modules.publishnew.topic.TopicRecommendHelper;
import com.netease.community.utils.ConnectionUtils;
import com.netease.community.utils.ConfigUtils;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumPicker;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.bean.SimpleUserInfo;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.dialog.BottomDialogSimple;

import app.io.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import app.data2.PublishDraft;

import app.util3.JsonUtils;

import app.lifecycle.ActivityTracker;

import app.clipboard.ClipboardHelper;

import functional.Func0;

/**
 * 发布共用的帮助方法
 */

public class PublishHelper {

    /**
     * Uses the application context from Core, so it can be called without an Activity or Fragment
     * at hand.
     */
    public static void showToast(@StringRes int stringRes) {
        ToastUtils.showToast(Core.context(), Core.context().getString(stringRes));
    }

    public static boolean isUrlLengthValid(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        String staticPath = "";
        try {
            // URLUtil checks the prefix, and then exactly the length of that prefix is cut off;
            // any other scheme leaves staticPath empty, so the url is rejected.
            if(URLUtil.isHttpUrl(url)){
                staticPath = url.substring("http://".length());
            }else if(URLUtil.isHttpsUrl(url)){
                staticPath = url.substring("https://".length());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(staticPath)){
            return false;
        }
        if(staticPath.length() > 301){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Builds a list item for a local draft so it can be shown with the normal card beans; it
     * returns null only for a null draft. Missing or unparsable JSON fields leave the matching
     * item fields unset.
     */
    public static NewsItemBean convertDraftToNewsItem(PublishDraft draft) {
        if (draft == null) {
            return null;
        }
        NewsItemBean item = new NewsItemBean();
        item.setDocid(draft.getDisplayName());
        // The draft's category field holds the whole publish request as JSON; title, recommend
        // title, schedule time and game info are read from it.
        PublishTargetReqBean draftReq = JsonUtils.fromJsonClass(draft.getCategory(), PublishTargetReqBean.class);
        if (draftReq != null) {
            item.setTitle(draftReq.viewpoint);
            item.setRecTitle(draftReq.recTitle);
            if (TextUtils.equals(draft.getAttachments(), "musicPhotos")) {
                item.setPhotosCover(draftReq.photosCover);
            }
            item.setText2media(draftReq.text2media);
            item.setScheduledPublishTime(draftReq.scheduledPublishTime);
            // The request's cover is copied into the game info before it is attached, and the item
            // gets the skip type "elreVan".
            if (draftReq.gameInfo != null) {
                draftReq.gameInfo.setCoverInfo(draftReq.coverInfo);
                item.setGameInfo(draftReq.gameInfo);
                item.setSkipType("elreVan");
            }
        }
        // A non-empty signature overrides the recTitle taken from the request JSON.
        if (!TextUtils.isEmpty(draft.getSignature())) {
            item.setRecTitle(draft.getSignature());
        }
        item.setStep(draft.getRawBody());
        item.setLocalDraftId(draft.getDraftTitle());
        item.setLocalDraft(true);
        item.setTimestamp(draft.getSavedTime());
        item.setDraftType(draft.getAttachments());
        // mood is a JSON list of media paths and location a JSON list of upload beans; media is
        // only attached when both parse to non-empty lists.
        List<String> pathList = JsonUtils.fromJsonToken(draft.getMood(), new TypeToken<List<String>>() {
        });
        List<UploadBean> uploadBeanList = JsonUtils.fromJsonToken(draft.getLocation(), new TypeToken<List<UploadBean>>() {
        });
        // Every branch uses only the first path and the first upload bean for the picture and its
        // size; the video branch additionally reads ratio and duration from the last bean.
        if (DataUtils.valid(pathList) && DataUtils.valid(uploadBeanList)) {
            if (TextUtils.equals(draft.getAttachments(), "img")) {
                List<ImagesBean> images = new ArrayList<>();
                ImagesBean image = new ImagesBean();
                image.setUrl(pathList.get(0));
                image.setWidth((int) uploadBeanList.get(0).width);
                image.setHeight((int) uploadBeanList.get(0).height);
                images.add(image);
                item.setImages(images);
            } else if (TextUtils.equals(draft.getAttachments(), "video")) {
                BaseVideoBean videoBean = new BaseVideoBean();
                videoBean.setCover(pathList.get(0));
                videoBean.setCoverInfo(CoverInfo.create(pathList.get(0), (int) uploadBeanList.get(0).width, (int) uploadBeanList.get(0).height, "video"));
                // For a video draft the last upload bean carries the video metadata.
                float videoRatio = uploadBeanList.get(uploadBeanList.size() -1).videoRatio;
                // With no stored ratio, it falls back to width / height, e.g. 1080 / 1920 gives
                // 0.5625; a zero height keeps the ratio at 0 and avoids dividing by zero.
                if(videoRatio == 0f && uploadBeanList.get(uploadBeanList.size() -1).height > 0){
                    videoRatio = (float) uploadBeanList.get(uploadBeanList.size() -1).width / uploadBeanList.get(uploadBeanList.size() -1).height;
                }
                videoBean.setVideoRatio(videoRatio);
                videoBean.setLength(uploadBeanList.get(uploadBeanList.size() -1).videoDuration);
                item.setVideoInfo(videoBean);
            } else if (TextUtils.equals(draft.getAttachments(), "musicPhotos")) {// 组图文章
                List<ImagesBean> images = new ArrayList<>();
                ImagesBean image = new ImagesBean();
                image.setUrl(pathList.get(0));
                image.setWidth((int) uploadBeanList.get(0).width);
                image.setHeight((int) uploadBeanList.get(0).height);
                images.add(image);
                item.setImages(images);
            } else {
                List<ImagesBean> images = new ArrayList<>();
                ImagesBean image = new ImagesBean();
                image.setUrl(pathList.get(0));
                image.setWidth((int) uploadBeanList.get(0).width);
                image.setHeight((int) uploadBeanList.get(0).height);
                images.add(image);
                item.setImages(images);
            }
        }
        return item;
    }

    /**
     * Rebuilds the request to send from a saved draft. It may download external images
     * synchronously, hence the worker thread. It returns null only when such a download yields no
     * local file. A missing or bad category JSON still gives a fresh, otherwise empty request.
     */
    @Nullable
    @WorkerThread
    public static PublishTargetReqBean parseDraftToRequest(@NonNull PublishDraft draft) {
        PublishTargetReqBean req = JsonUtils.fromJsonToken(draft.getCategory(), new TypeToken<PublishTargetReqBean>() {
        });
        if (req == null) {
            req = new PublishTargetReqBean();
        }
        // Drafts titled "local_draft_temp" carry their local draft id in mediaPath.
        if (TextUtils.equals(draft.getDraftTitle(), "local_draft_temp")) {
            req.localDraftId = draft.getMediaPath();
        }
        List<String> urls = JsonUtils.fromJsonToken(draft.getMood(), new TypeToken<List<String>>() {
        });
        List<UploadBean> uploadBeans = JsonUtils.fromJsonToken(draft.getLocation(), new TypeToken<List<UploadBean>>() {
        });

        if (urls == null) {
            urls = new ArrayList<>();
        }
        if (uploadBeans == null) {
            uploadBeans = new ArrayList<>();
        }

        String draftType = draft.getAttachments();

        // Flattens the top-level beans together with their layout and template sub-beans, so
        // sub-images also get their external urls replaced. Null entries are dropped.
        List<UploadBean> allUploadBeans = new ArrayList<>();
        for (UploadBean bean : uploadBeans) {
            if (bean != null) {
                allUploadBeans.add(bean);
            } else {
                continue;
            }
            if (DataUtils.valid(bean.imageLayoutList)) {
                allUploadBeans.addAll(bean.imageLayoutList);
            }
            if (DataUtils.valid(bean.imageTemplateList)) {
                allUploadBeans.addAll(bean.imageTemplateList);
            }
        }

        for (UploadBean bean : allUploadBeans) {
            if (bean == null) {
                continue;
            }
            // imageIndex points into urls; a bean with an index outside the list is left alone.
            if (bean.imageIndex < 0 || bean.imageIndex >= urls.size()) {
                continue;
            }
            String url = urls.get(bean.imageIndex);
            if (!isExternalImageUrl(url)) {
                continue;
            }

            // Only urls on hosts other than the site's own image servers are fetched; their
            // entries are then replaced with local file uris.
            File file = PublishMediaBean.downloadSyncUrlToUri(url);
            Uri uri = FileUtil.toUri(file);

            // One failed download abandons the whole request rather than publishing with a remote
            // url.
            if (uri == null) {
                return null;
            }
            // The flattened list holds the same bean objects as the nested lists, so the sizes set
            // here by parseWh are seen by fillUploadFields through imageLayoutList and
            // imageTemplateList.
            bean.parseWh(file);
            urls.set(bean.imageIndex, uri.toString());
        }

        // Gets the original top-level beans, not the flattened list; fillUploadFields walks the
        // nested lists itself, and urls now holds the replaced local uris.
        fillUploadFields(req, uploadBeans, urls, draftType);

        // Each of the following JSON draft fields feeds one request field: tagsText, content,
        // summary, coverUrl and extraTag.
        req.selectedUserList = JsonUtils.fromJsonToken(draft.getTagsText(), new TypeToken<List<SimpleUserInfo>>() {
        });
        req.collectionInfo = JsonUtils.fromJsonToken(draft.getContent(), new TypeToken<CollectionInfoBean>() {
        });
        req.scoreObjRankInfo = JsonUtils.fromJsonToken(draft.getSummary(), new TypeToken<RankingInfo>() {
        });
        req.hiveInfo = JsonUtils.fromJsonToken(draft.getCoverUrl(), new TypeToken<HiveInfo>() {
        });
        // Assigned after fillUploadFields, so this value replaces any voiceInfo that call built
        // from the upload beans.
        req.voiceInfo = JsonUtils.fromJsonToken(draft.getExtraTag(), new TypeToken<VoiceInfo>() {
        });
        req.step = draft.getRawBody();
        // Game draft info is only parsed when the step stored in rawBody is "gamePrepare" and
        // extraInfo is non-empty.
        if (!TextUtils.isEmpty(draft.getExtraInfo())) {
            if ("gamePrepare".equals(draft.getRawBody())) {
                req.gameDraftInfo = JsonUtils.fromJsonClass(draft.getExtraInfo(), GameDraftInfo.class);
            }
        }
        // Bundles the visible range and the chosen users, both read above, into one object on the
        // request.
        final VisibleRangeInfo visibleRangeInfo = new VisibleRangeInfo();
        visibleRangeInfo.setVisibleRange(req.visibleRange);
        visibleRangeInfo.setSelectedUserList(req.selectedUserList);
        req.visibleRangeInfo = visibleRangeInfo;
        return req;
    }

    /**
     * Returns a new list of the picked media that fits the album picker's limits and shows a toast
     * naming the limit that filtered items out. A null or empty input gives an empty list.
     */
    public static List<PublishMediaBean> filterOversizedMedia(List<PublishMediaBean> selectBeansCopy) {
        List<PublishMediaBean> result = new ArrayList<>();
        if (selectBeansCopy == null || selectBeansCopy.isEmpty()) {
            return result;
        }
        // When the first item is a video with an original album file, only that item is checked
        // and at most it is returned; any further items are ignored.
        if (selectBeansCopy.get(0) != null && TextUtils.equals("video", selectBeansCopy.get(0).getMediaType())
                && selectBeansCopy.get(0).getOriginAlbumFile() != null) {
            AlbumFile af = selectBeansCopy.get(0).getOriginAlbumFile();
            // Sizes are in bytes and shown as MB by dividing twice by 1024; the duration limit is
            // in milliseconds and shown in seconds. Integer division truncates both.
            if (af.getSize() > AlbumPicker.INSTANCE.getSingleVideoSize()) {
                ToastUtils.showToast(Core.context(), "视频大小超限制" + AlbumPicker.INSTANCE.getSingleVideoSize() / 1024 / 1024 + "M, 已过滤");
            } else if (af.getDuration() > AlbumPicker.INSTANCE.getSingleVideoDurationLimit()) {
                ToastUtils.showToast(Core.context(), "视频时长超限制" + AlbumPicker.INSTANCE.getSingleVideoDurationLimit() / 1000 + "秒, 已过滤");
            } else {
                result.add(selectBeansCopy.get(0));
            }
        } else {
            long totalSize = 0;
            boolean overallSizeOver = false;
            boolean hasSingleSizeOver = false;
            // Images over the single-image limit are skipped. Items without an album file are
            // neither counted nor kept, but the total check still runs for them.
            for (PublishMediaBean bean : selectBeansCopy) {
                if (bean != null && bean.getAlbumFile() != null) {
                    //单张图单独检查
                    if (bean.getAlbumFile().getSize() > AlbumPicker.INSTANCE.getSingleImgSize()) {
                        hasSingleSizeOver = true;
                        continue;
                    }
                    // The image is added before the total is compared. For example, with a total
                    // limit of 20 MB and three 8 MB images, the third raises the total to 24 MB,
                    // is kept, and the loop stops.
                    totalSize += bean.getAlbumFile().getSize();
                    result.add(bean);
                }
                if (totalSize > AlbumPicker.INSTANCE.getTotalImgSize()) {
                    overallSizeOver = true;
                    break;
                }
            }
            // Picks one toast that names both limits, only the single-image limit, or only the
            // total limit; with nothing filtered, no toast is shown.
            if (overallSizeOver && hasSingleSizeOver) {
                ToastUtils.showToast(Core.context(), "有单图片大小超限制" + AlbumPicker.INSTANCE.getSingleImgSize() / 1024 / 1024 + "M; " +
                        "图片大小总计超限制" + AlbumPicker.INSTANCE.getTotalImgSize() / 1024 / 1024 + "M, 已过滤");
            } else if (hasSingleSizeOver) {
                ToastUtils.showToast(Core.context(), "有单图片大小超限制" + AlbumPicker.INSTANCE.getSingleImgSize() / 1024 / 1024 + "M, 已过滤");
            } else if (overallSizeOver) {
                ToastUtils.showToast(Core.context(), "图片大小总计超限制" + AlbumPicker.INSTANCE.getTotalImgSize() / 1024 / 1024 + "M, 已过滤");
            }
        }
        return result;
    }

    /**
     * Drops the topic recommendations cached for the current publish content.
     */
    public static void clearPublishCache() {
        TopicRecommendHelper.INSTANCE.clearCache();
    }

    /**
     * 清理所有发布界面Activity
     */
    public static void finishPublishActivities() {
        // ActivityTracker is filtered with isPublishActivity, so both standalone publish
        // activities and single-fragment hosts of the text and long-text editors are closed.
        List<Activity> publishActivityList = ActivityTracker.getActivities(activity -> isPublishActivity(activity));
        if (DataUtils.valid(publishActivityList)) {
            for (Activity activity : publishActivityList) {
                // Activities already finishing or destroyed are skipped so finish is not called on
                // them again.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 本地草稿id以local_draft_开头
     */
    private static final String LOCAL_DRAFT_PREFIX = "local_draft_";

    /**
     * The id is the prefix plus the current time in milliseconds, so two calls within the same
     * millisecond return the same id.
     */
    public static String generateLocalDraftId() {
        return LOCAL_DRAFT_PREFIX + System.currentTimeMillis();
    }

    /**
     * Resolves the index fields of each upload bean against urls and writes the results into
     * reqBean. It handles two cases: "video", and the image types "img" and "musicPhotos". Any
     * other docType, or an empty urls or beans list, leaves reqBean unchanged.
     */
    public static void fillUploadFields(PublishTargetReqBean reqBean, @NonNull List<UploadBean> uploadBeans, @NonNull List<String> urls, String docType) {
        // Both branches return, so empty input never changes reqBean, whatever the docType.
        if (urls.isEmpty() || uploadBeans.isEmpty()) {
            if (TextUtils.equals(docType, "game")) {
                return;
            }
            return;
        }
        // Beans are processed in order, so when several carry a valid index, the last one sets
        // video and cover.
        if (TextUtils.equals(docType, "video")) {
            for (int i = 0; i < uploadBeans.size(); i++) {
                UploadBean bean = uploadBeans.get(i);
                if (bean == null) {
                    continue;
                }

                // A new VideoInfo is built for every bean with a valid videoIndex; ratio and
                // length come from that same bean.
                if (bean.videoIndex >= 0 && bean.videoIndex < urls.size()) {
                    reqBean.video = urls.get(bean.videoIndex);
                    reqBean.videoInfo = new PublishTargetReqBean.VideoInfo();
                    // The cover is copied from whatever videoCover held before this bean's
                    // imageIndex is handled below.
                    reqBean.videoInfo.cover = reqBean.videoCover;
                    reqBean.videoInfo.ratio = bean.videoRatio;
                    reqBean.videoInfo.length = bean.videoDuration;
                }

                // An existing coverInfo first gets its url pointed at the new cover.
                if (bean.imageIndex >= 0 && bean.imageIndex < urls.size()) {
                    reqBean.videoCover = urls.get(bean.imageIndex);
                    if (!TextUtils.isEmpty(reqBean.videoCover) && reqBean.coverInfo != null) {
                        reqBean.coverInfo.url = reqBean.videoCover;
                    }

                    // With known dimensions, a new CoverInfo replaces the old one entirely.
                    if (bean.width > 0 && bean.height > 0) {
                        reqBean.coverInfo = CoverInfo.create(reqBean.videoCover, (int) bean.width, (int) bean.height, "video");
                    }
                }
            }
        } else if (TextUtils.equals(docType, "img") || TextUtils.equals(docType, "musicPhotos")) {
            // Collects the regular images in bean order; music-photos cover beans and voice beans
            // add nothing to this list.
            List<ImagesBean> images = new ArrayList<>();
            for (int i = 0; i < uploadBeans.size(); i++) {
                UploadBean bean = uploadBeans.get(i);
                if (bean == null) {
                    continue;
                }

                // Only the upper bound is checked here; a negative imageIndex gets through, and
                // then only the url assignment is skipped.
                if (bean.imageIndex >= urls.size()) {
                    continue;
                }

                // A cover bean sets photosCover and coverInfo and then moves on, so it never
                // becomes a list image.
                if (bean.isMusicPhotosCover) {
                    // Either way, the cover becomes the first url in the list.
                    if (bean.imageIndex == 0) {
                        reqBean.photosCover = urls.get(bean.imageIndex);
                    } else {
                        reqBean.photosCover = urls.get(0);
                    }

                    if (bean.width > 0 && bean.height > 0) {
                        reqBean.coverInfo = CoverInfo.create(reqBean.photosCover, (int) bean.width, (int) bean.height, "musicPhotos");
                    } else {
                        if (reqBean.coverInfo != null) {
                            reqBean.coverInfo.url = reqBean.photosCover;
                        }
                    }
                    continue;
                } else if (bean.isVoiceInfo) {
                    // Each audio index is used only when it is in range; a missing one stays null.
                    String opusUrl = null;
                    String speexUrl = null;
                    if (bean.audioOpusIndex >= 0 && bean.audioOpusIndex < urls.size()) {
                        opusUrl = urls.get(bean.audioOpusIndex);
                    }
                    if (bean.audioSpeexIndex >= 0 && bean.audioSpeexIndex < urls.size()) {
                        speexUrl = urls.get(bean.audioSpeexIndex);
                    }
                    // If either audio url was found, both urls and the duration are written; an
                    // existing voiceInfo keeps its other fields but may get a null url.
                    if (opusUrl != null || speexUrl != null) {
                        if (reqBean.voiceInfo == null) {
                            reqBean.voiceInfo = new VoiceInfo(opusUrl, speexUrl, bean.voiceDuration, null, null);
                        } else {
                            reqBean.voiceInfo.setOpusUrl(opusUrl);
                            reqBean.voiceInfo.setVoiceUrl(speexUrl);
                            reqBean.voiceInfo.setVoiceDuration(bean.voiceDuration);
                        }
                    }
                } else {
                    // An image bean may also carry a video url and the original, unedited image
                    // and video urls, each taken only when its index is in range.
                    ImagesBean img = new ImagesBean();
                    if (bean.imageIndex >= 0) {
                        img.setUrl(urls.get(bean.imageIndex));
                    }
                    if (bean.videoIndex >= 0 && bean.videoIndex < urls.size()) {
                        img.setVideoUrl(urls.get(bean.videoIndex));
                    }

                    if (bean.originImageIndex >= 0 && bean.originImageIndex < urls.size()) {
                        img.setOriginUrl(urls.get(bean.originImageIndex));
                    }

                    if (bean.originVideoIndex >= 0 && bean.originVideoIndex < urls.size()) {
                        img.setOriginVideoUrl(urls.get(bean.originVideoIndex));
                    }

                    // The layout data lists the sub-images of a layout with their url, size,
                    // optional video and pos; sub-beans whose imageIndex is out of range are left
                    // out.
                    List<UploadBean> unionImagesLayout = bean.imageLayoutList;
                    if (DataUtils.valid(unionImagesLayout)) {
                        List<PublishTargetReqBean.LayoutDataImage> templateImages = new ArrayList<>();
                        PublishTargetReqBean.LayoutData layoutData = new PublishTargetReqBean.LayoutData();
                        layoutData.templateId = bean.templateId;
                        layoutData.templateType = bean.templateType;
                        layoutData.images = templateImages;
                        img.setLayoutData(layoutData);
                        for (int j = 0; j < unionImagesLayout.size(); j++) {
                            UploadBean subImage = unionImagesLayout.get(j);
                            if (subImage == null) {
                                continue;
                            }

                            // The dataImage is added to the list before it is filled; it is the
                            // same object, so the list ends up with the filled values.
                            if (subImage.imageIndex >= 0 && subImage.imageIndex < urls.size()) {
                                PublishTargetReqBean.LayoutDataImage dataImage = new PublishTargetReqBean.LayoutDataImage();
                                templateImages.add(dataImage);
                                dataImage.setUrl(urls.get(subImage.imageIndex));
                                dataImage.setWidth((int) subImage.width);
                                dataImage.setHeight((int) subImage.height);
                                if (subImage.videoIndex >= 0 && subImage.videoIndex < urls.size()) {
                                    dataImage.setVideoUrl(urls.get(subImage.videoIndex));
                                }
                                dataImage.pos = subImage.pos;
                            }
                        }
                    }
                    List<UploadBean> templateLayout = bean.imageTemplateList;
                    //新模板数据,存放在这里
                    if (DataUtils.valid(templateLayout)) {
                        // Template data carries categoryId instead of templateType, and its
                        // sub-images get no pos.
                        List<PublishTargetReqBean.LayoutDataImage> templateImages = new ArrayList<>();
                        PublishTargetReqBean.TemplateData layoutData = new PublishTargetReqBean.TemplateData();
                        layoutData.templateId = bean.templateId;
                        layoutData.categoryId = bean.categoryId;
                        layoutData.images = templateImages;
                        img.setTemplateBean(layoutData);
                        for (int j = 0; j < templateLayout.size(); j++) {
                            UploadBean subImage = templateLayout.get(j);
                            if (subImage == null) {
                                continue;
                            }
                            if (subImage.imageIndex >= 0 && subImage.imageIndex < urls.size()) {
                                PublishTargetReqBean.LayoutDataImage dataImage = new PublishTargetReqBean.LayoutDataImage();
                                templateImages.add(dataImage);
                                dataImage.setUrl(urls.get(subImage.imageIndex));
                                dataImage.setWidth((int) subImage.width);
                                dataImage.setHeight((int) subImage.height);
                                if (subImage.videoIndex >= 0 && subImage.videoIndex < urls.size()) {
                                    dataImage.setVideoUrl(urls.get(subImage.videoIndex));
                                }
                            }
                        }
                    }

                    // Size, edit data, background color and media type come from the top-level
                    // bean whether or not layout or template data was built.
                    img.setWidth((int) bean.width);
                    img.setHeight((int) bean.height);
                    img.setEditData(bean.editData);
                    img.setBgColor(bean.bgColor);
                    img.setMediaType(bean.mediaType);
                    images.add(img);
                }
            }
            // The list replaces reqBean.images entirely, even when no regular image was found.
            reqBean.images = images;
        }
    }

    /**
     * 获取剪切板中的链接
     *
     * @return 链接
     */
    public static String getClipboardUrl() {
        // Returns an empty string for an empty clipboard, and otherwise the last url in the text
        // (see extractUrl).
        String result = ClipboardHelper.getInstance().getPrimaryText();
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return extractUrl(result);
    }

    /**
     * Returns the view holding focus in the activity's window, or null when nothing has focus or
     * the window lookup throws.
     */
    public static View findFocusedView(FragmentActivity activity) {
        try {
            return activity.getWindow().getDecorView().findFocus();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取草稿封面
     * @return result may be null
     */
    public static Uri getDraftCoverUri(String mediaPath) {
        // PublishManager looks up the draft by its media path; an unknown path gives null.
        ReaderPublishBean baseBean= PublishManager.getInstance().getDraftBean(mediaPath);
        if(baseBean == null){
            return null;
        }else {

            // The first non-empty uri in the list is preferred as the cover; otherwise the video
            // cover is used, which may itself be null.
            if(baseBean.getUriList()!= null && !baseBean.getUriList().isEmpty()
                    && !TextUtils.isEmpty(baseBean.getUriList().get(0))){
                return Uri.parse(baseBean.getUriList().get(0));
            }else {
                return baseBean.getVideoCoverUri();
            }
        }
    }

    /**
     * 提取文本中的url地址
     *
     * @param str 文本
     * @return url
     */
    public static String extractUrl(String str) {
        // Returns "" when no url is found or matching throws.
        String result = "";
        try {
            String regex = "(https?|http)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                result = str.substring(start, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hiding the keyboard needs the focused view; when nothing has focus, nothing happens.
     */
    public static void hideKeyboard(FragmentActivity activity) {
        View focusedView = findFocusedView(activity);
        if (focusedView == null) {
            return;
        }
        try {
            KeyBoardUtils.hideSoftInput(focusedView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前是否支持发布
     */
    public static boolean canPublish() {
        // Publishing is allowed only when the config does not disable it and a network connection
        // is up.
        return !ConfigUtils.isPublishDisabled() && ConnectionUtils.isConnected();
    }

    /**
     * 是否为非本站图片服务器的网络地址
     */
    public static boolean isExternalImageUrl(@NotNull String url) {
        // Empty and non-http(s) strings count as not external, so parseDraftToRequest leaves local
        // paths and content uris alone.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        // A url whose host cannot be parsed gives a null host, which matches none of the listed
        // hosts and so counts as external.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Five image hosts are treated as the site's own; any other host is external.
        return !"img1.media.example".equals(host) && !"img2.media.example".equals(host)
                && !"img3.media.example".equals(host) && !"img4.media.example".equals(host)
                && !"img5.media.example".equals(host);
    }

    /**
     * 是否有正在进行的发布或未关闭的发布界面
     */
    public static boolean hasPublishingActivity() {
        // A running publish task alone is enough to report true.
        if (PublishManager.getInstance().getRunningTask() != null) {
            return true;
        }
        // Only live ReaderPublishFragmentActivity instances count here, a narrower set than the
        // one finishPublishActivities closes.
        List<Activity> publishActivityList = ActivityTracker.getActivities(activity -> isReaderPublishFragmentActivity(activity));
        return !DataUtils.isEmpty(publishActivityList);
    }

    /**
     * Three publish activity classes match directly.
     */
    private static boolean isPublishActivity(Activity activity) {
        if (activity instanceof ReaderLongTextRNActivity) {
            return true;
        } else if (activity instanceof ReaderPublishFragmentActivity) {
            return true;
        } else if (activity instanceof ReaderPublishActivity) {
            return true;
        } else if (activity instanceof SingleFragmentActivity) {
            // A SingleFragmentActivity matches only while its current fragment is one of the text
            // entrance, text-image edit or preview, or long-text template preview screens.
            Fragment fragment = ((SingleFragmentActivity) activity).getCurrentFragment();
            if (fragment instanceof TextEntranceFragment || fragment instanceof TextImageEditFragment
                    || fragment instanceof TextImagePreviewFragment || fragment instanceof LongTextTemplatePreviewFragment) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Activities that are finishing or destroyed no longer count as open publish screens.
     */
    private static boolean isReaderPublishFragmentActivity(Activity activity) {
        return activity instanceof ReaderPublishFragmentActivity && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Each click helper runs its action only when one was supplied, so callers may pass null for
     * buttons that need no handling.
     */
    private static void onPositiveClick(Func0 action, View view) {
        if (action != null) {
            action.call();
        }
    }

    private static void onNegativeClick(Func0 action, View view) {
        if (action != null) {
            action.call();
        }
    }

    private static void onNeutralClick(Func0 action, Void aVoid) {
        if (action != null) {
            action.call();
        }
    }

    /**
     * Shows a cancelable bottom dialog with a title and two buttons under the tag "simpleTag". The
     * positive and negative actions are bound to their buttons, and the neutral action to the
     * dialog's dismiss callback. Any of the three actions may be null.
     */
    public static void showPublishConfirmDialog(FragmentActivity activity,
                                                String title,
                                                String positiveText,
                                                String negativeText,
                                                Func0<Boolean> actionPositive,
                                                Func0<Boolean> actionNegative,
                                                Func0<Boolean> actionNeutral) {
        new BottomDialogSimple.BottomDialogSimpleBuilder().setPositiveButton(positiveText, view -> {
                    onPositiveClick(actionPositive, view);
                }).setNegativeButton(negativeText, view -> {
                    onNegativeClick(actionNegative, view);
                }).setDismissCallback(aVoid -> {
                    onNeutralClick(actionNeutral, aVoid);
                })
                .setCancelable(true)
                .setTitle(title)
                .show(activity.getSupportFragmentManager(), "simpleTag");
    }
}
