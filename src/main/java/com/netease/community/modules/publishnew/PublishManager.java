/*
 * Drives note publishing through one shared instance: publishWithMedia or loadDraftBean builds a
 * ReaderPublishBean whose UploadBean entries point by index into a deduplicated URI list, saves it
 * as a stored draft, and startPublish registers it under a random task id before doUpload uploads
 * local files and submitPublish queues a Volley publish request. The instance is also the
 * EventReporter handed to the recommend request, and its reportCount, reportDuration, reportFlag,
 * reportDetail and reportItem handle start, progress, upload completion, failure and success. They
 * update stored draft status, restart some draft types, and post each event on the main looper to
 * registered listeners.
 */
package com.netease.community.modules.publishnew;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.netease.ASMPrivacyUtil;
import com.netease.community.utils.ConnectionUtils;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.pc.DraftModel;
import com.netease.community.biz.pc.ProfileRepository;
import com.netease.community.biz.pc.feed.rec.ProfileRecViewModel;
import com.netease.community.biz.task.TaskService;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean;
import com.netease.community.modules.publish.api.bean.ReaderPublishBean;
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;
import com.netease.community.modules.publish.api.bean.UploadBean;
import com.netease.community.modules.publish.publish.ReaderPublishParam;
import com.netease.community.modules.publishnew.bean.PublishMediaBean;
import com.netease.community.modules.publishnew.game.GameDraftInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader;
import com.netease.thunderuploader.bean.FileProgress;

import analytics.GalaxyReporter;
import app.bridge3.ReaderPublisher;
import app.comment.ui.CommentListener;
import app.community.CommunityDefaultConfig;
import app.db.PublishDraftManager;
import app.data2.PublishDraft;
import app.publish.draft.DraftCacheManager;
import app.io.FileUtil;
import app.imageedit.ImageEditItem;
import app.util3.JsonUtils;
import volley.VolleyManager;
import app.news.permission.NumberUtils;
import app.perf.PerfTracker;
import app.recommend.PublishRecommendApi;
import stats.reporter.EventReporter;
import request2.Request2;
import app.res.ResourceIds;
import app.theme.ThemeManager2;
import app.upload.TaskListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements CommentListener, whose onCommentAdded and onCommentRemoved here register and
 * unregister publish listeners, and EventReporter, so the upload callback, publishVideoOrPhotos
 * and the recommend request all report into the same methods. In-memory tasks are keyed by the
 * random id from startPublish, while stored drafts are keyed by the bean's local draft id;
 * reportDuration and reportDetail translate from the first key to the second before notifying or
 * reloading.
 */
public class PublishManager implements CommentListener, EventReporter<ReaderRecommendBean.ReaderPublishResultBean> {

    /**
     * Publish listeners, starting with defaultListener from the constructor. Copy-on-write, so a
     * listener added or removed while a posted notification walks the list does not change the
     * walk already running; onCommentAdded skips objects already present.
     */
    private List<EventReporter<ReaderRecommendBean.ReaderPublishResultBean>> listeners = new CopyOnWriteArrayList<>();

    /**
     * In-flight tasks by task id. A game draft from saveGameDraftToRemote is also stored under its
     * local draft id, which is why removeDraftBean removes both keys. Entries are removed by
     * removeDraftBean after the success or failure notification, and by removeDraft and
     * cancelPublish.
     */
    private Map<String, ReaderPublishBean> draftBeans = new ConcurrentHashMap<>();

    /**
     * Passed unchanged into every recommend request built in publishVideoOrPhotos; nothing in this
     * class reassigns either value.
     */
    private int defaultState = -1;
    private boolean forceUpload = false;
    /**
     * Maps a local URI string to the URL the uploader returned for it, filled in onTaskFinish and
     * read in doUpload, so a retried or reloaded task that lists the same local file reuses the
     * earlier URL instead of uploading it again. Entries are never removed for the life of the
     * singleton.
     */
    private Map<String, String > uploadedUrls = new HashMap<>();

    /**
     * Held for callers through setPublishParam and getPublishParam; the publish flow itself works
     * from the param passed to publishWithMedia.
     */
    private ReaderPublishParam publishParam;
    /**
     * Last draft read by fetchDraft, or whatever setDraft stored; the restore dialog's buttons set
     * it back to null.
     */
    private PublishDraft draft = null;

    /**
     * Retry budget for draftType 13 failures, shared by all such tasks and reset to 10 only by
     * saveGameDraftToRemote. Each failure decrements first and retries while the result is above
     * zero, so from 10 the first nine failures each schedule a reload and the tenth stops, giving
     * ten attempts in all.
     */
    private int maxRetries = 10;

    /**
     * Registered in the constructor, so listeners holds at least this entry unless a caller
     * removes it.
     */
    private PublishResultNotifier defaultListener = new PublishResultNotifier();

    /**
     * Perf flow key started in publishWithMedia and finished by endSubmitFlow, both only for
     * draftType 0.
     */
    private static final String SUBMIT_FLOW_KEY = PerfTracker.flowKey("flow.publish.submit");

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call, creating
     * exactly one PublishManager without explicit locking.
     */
    private static class InstanceHolder{
        private static final PublishManager INSTANCE = new PublishManager();
    }

    /**
     * Private so getInstance is the only way in; registering defaultListener here means it
     * receives results before any other listener is added.
     */
    private PublishManager(){
        //默认事件监听的实例
        onCommentAdded(defaultListener);
    }

    public static PublishManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the position of uri in uriLst, appending it first when absent, so each distinct URI
     * string appears once even when several UploadBean fields refer to it. Example: with [a, b],
     * asking for a returns 0 and leaves the list alone, while asking for c appends it and returns
     * 2. The lookup is a linear indexOf on string equality.
     */
    private static int indexOfOrAdd(List<String> uriLst, String uri) {
        int index = uriLst.indexOf(uri);
        if (index >= 0) {
            return index;
        } else {
            uriLst.add(uri);
            return uriLst.size() - 1;
        }
    }

    /**
     * 清理LocalDraftTemp
     */
    public static void clearLocalDraftTempAsync() {
        // Runs deleteLocalDraftTemp as a Core background task, removing the stored draft under the
        // fixed temp key and starting the draft cache cleanup; callers are not told when it
        // finishes, and the temp flag in CommonConfigDefault is left to them.
        Core.task().call(PublishManager::deleteLocalDraftTemp).enqueue();
    }

    /**
     * Last step before the network: PublishHelper fills the request's upload fields from the
     * UploadBean list and the resolved URI list, then draftType 0 builds the request with
     * requestEncryptedPublish and every other type with requestEncryptedPublishAlt, and
     * publishVideoOrPhotos queues it. uriLst must already hold the final URLs, since
     * fillUploadFields reads it before the request is built.
     */
    private void submitPublish(
            PublishTargetReqBean req,
            @NonNull List<UploadBean> updateList, @NonNull List<String> uriLst,
            String publishType, String id, int draftType, String sessionId) {
        PublishHelper.fillUploadFields(req, updateList, uriLst, publishType);
        // An empty req.video gives a null Uri rather than the result of parsing an empty string.
        Uri videoUri = TextUtils.isEmpty(req.video) ? null : Uri.parse(req.video);
        Request2 cmPublishRequest =
                draftType == 0 ?
                        PublishRecommendApi.requestEncryptedPublish(req) :
                        PublishRecommendApi.requestEncryptedPublishAlt(req);
        publishVideoOrPhotos(cmPublishRequest, videoUri, id, draftType, sessionId);
    }

    /**
     * Resolves every URI the bean refers to into either an entry sent as is or a local file to
     * upload, then either submits straight away or hands the files to NtesUploader with a callback
     * that submits after the upload. External images are fetched inside the first loop before
     * anything is uploaded, which fits publishWithMedia refusing the main thread.
     */
    private void doUpload(String id, @NonNull ReaderPublishBean publishBean, int draftType) {

        List<UploadBean> updateList = publishBean.getUpdateList();
        List<String> uriLst = publishBean.getUriList();
        List<Uri> upFiles = new ArrayList<>();

        // Parallel to uriLst: slot i ends up holding the original entry, a cached upload URL, or
        // the local URI still to upload, and onTaskFinish later replaces the local ones in place.
        String[] udrUris = new String[uriLst.size()];
        List<UploadBean> upList = new ArrayList<>();
        // Flattens top-level beans together with their layout and template children, because those
        // children carry their own imageIndex values that may point at external images; null
        // top-level entries are skipped.
        for (UploadBean bean : updateList) {
            if (bean != null) {
                upList.add(bean);
                if (DataUtils.valid(bean.imageLayoutList)) {
                    upList.addAll(bean.imageLayoutList);
                }
                if (DataUtils.valid(bean.imageTemplateList)) {
                    upList.addAll(bean.imageTemplateList);
                }
            }
        }

        // Entries whose image index is in range and points at an external image URL are downloaded
        // to a temp file, whose URI replaces the entry so it goes through the normal upload, and
        // parseWh takes its size from that file. If no URI can be made from the file, the bean is
        // saved as a draft of the same type and the task fails with code -1 before any upload
        // starts.
        for (UploadBean upBean : upList) {
            if (upBean != null && upBean.imageIndex >= 0 && upBean.imageIndex < uriLst.size()
                    && PublishHelper.isExternalImageUrl(uriLst.get(upBean.imageIndex))) {
                // 处理图片下载再上传的逻辑
                NTLog.i("ReaderPublishManager.doUpload", "图片需要下载再上传: url=" + uriLst.get(upBean.imageIndex));
                File tempFile = PublishMediaBean.downloadSyncUrlToUri(uriLst.get(upBean.imageIndex));
                Uri tempUri = FileUtil.toUri(tempFile);
                if (tempUri != null) {
                    uriLst.set(upBean.imageIndex, tempUri.toString());
                    upBean.parseWh(tempFile);
                } else {
                    saveDraftInternal(publishBean, draftType);
                    reportDetail(id, "-1", "发布失败, 图片处理错误",draftType, null);
                    return;
                }
            }
        }

        // Entries that pass isUrlLengthValid are sent unchanged; the rest count as local files,
        // either resolved from uploadedUrls or queued in upFiles in list order, which is the order
        // onTaskFinish expects the returned URLs in.
        if (!DataUtils.isEmpty(uriLst)) {
            for (int i = 0; i < uriLst.size(); i++) {
                String url = uriLst.get(i);
                if (PublishHelper.isUrlLengthValid(url)) {
                    udrUris[i] = url;
                } else {
                    // A cache hit also rewrites uriLst, so the cached URL is what gets saved and
                    // submitted for this slot.
                    if (!TextUtils.isEmpty(uploadedUrls.get(url))) { //该文件已经上传过
                        udrUris[i] = uploadedUrls.get(url);
                        uriLst.set(i, uploadedUrls.get(url));
                    } else {
                        udrUris[i] = url;
                        upFiles.add(Uri.parse(url));
                    }
                }
            }
        }

        // Nothing to upload: reportFlag(true) runs first, which saves the draft with progress 0.99
        // and tells listeners the upload stage is done, and then the publish request is submitted.
        // A bean with an empty URI list, such as the game draft from saveGameDraftToRemote, always
        // takes this path.
        if (upFiles.isEmpty()){
            reportFlag(id, draftType, true);
            NTLog.i("ReaderPublishManager.doUpload", "开始上传完成: taskId=" + id + ", fileCount=" + upFiles.size() + ", files=" + upFiles.toString());
            submitPublish(publishBean.getParam(), updateList, uriLst,
                    publishBean.getType(), id, draftType, publishBean.getSessionId());
        } else {
            // Upload path: the callback keeps udrUris and updateList, so the same array is
            // completed and submitted when NtesUploader reports back.
            TaskListener listener = createUploadCallback(id, publishBean, udrUris, draftType, updateList);
            NTLog.i("ReaderPublishManager.doUpload", "开始上传图片: taskId=" + id + ", fileCount=" + upFiles.size() + ", files=" + upFiles.toString());
            NtesUploader.getInstance().upload(upFiles, CommunityDefaultConfig.getInstance(),
                    listener);
        }
    }

    /**
     * Closes the perf flow opened in publishWithMedia; called from both reportDetail and
     * reportItem, and does nothing for other draft types, which never start it.
     */
    private void endSubmitFlow(int draftType) {
        if (draftType == 0) {
            PerfTracker.finishKey(SUBMIT_FLOW_KEY);
        }
    }

    /**
     * Picks a DecimalFormat pattern for the MB value by file size in bytes: under 1024 an empty
     * pattern, under 10240 three decimals, otherwise two. Example: 5000 bytes is about 0.00477 MB
     * and gets .000, formatting to .005; 3145728 bytes is exactly 3 MB and gets .00, formatting to
     * 3.00.
     */
    private String getDecimalPattern(long bytes) {
        if (bytes < (1 << 10)) {
            return "";
        } else if (bytes < (10 << 10)) {
            return ".000";
        } else {
            return ".00";
        }
    }

    /**
     * Builds the uploader callback for one task. Upload events are turned into this class's own
     * reporter calls with the task id, so progress, cancel and failure follow the same paths as
     * the rest of the flow, and a successful finish fills the remaining udrUris slots before
     * submitting the publish request.
     */
    private TaskListener createUploadCallback(String id,
                                              @NonNull ReaderPublishBean publishBean, String[] udrUris,
                                              int draftType, List<UploadBean> updateList) {

        // One-element array so the anonymous class can update the start time set in
        // onTaskUploadStart; it stays 0 until that callback runs.
        final long[] startTime = {0};
        return new TaskListener() {
            @Override
            public void onProgress(long totalSize, long uploadSize, List<FileProgress> files, int index) {
                // Goes through reportDuration, which ignores ids no longer in draftBeans and
                // forwards progress to listeners on the main looper.
                reportDuration(id, uploadSize, totalSize, draftType);
                NTLog.i("ReaderPublishManager.onProgress", "fileId : " + id + "; progress = " + uploadSize + "; total = " + totalSize);
            }

            @Override
            public void onTaskCancel() {
                // Cancel and failure both report the network-check message with a null error code;
                // reportDetail then handles the stored draft according to draftType.
                reportDetail(id, null, Core.context().getString(ResourceIds.biz_pc_reader_publish_fail_check_network), draftType, null);
                NTLog.i("ReaderPublishManager.onTaskCancel", "fileId : " + id);
            }

            @Override
            public void onTaskFailed(String s) {
                reportDetail(id, null, Core.context().getString(ResourceIds.biz_pc_reader_publish_fail_check_network), draftType, null);
                NTLog.i("ReaderPublishManager.onTaskFailed", "图片上传失败: taskId=" + id + ", message=" + s);
            }

            @Override
            public void onTaskFinish(boolean isSuccess, List<String> urls, int code) {
                // An unsuccessful finish reports nothing from this method; only onTaskFailed and
                // onTaskCancel send a failure.
                if (!isSuccess) {
                    return;
                }
                if (!urls.isEmpty()) {
                    reportFlag(id, draftType, true);
                    NTLog.i("ReaderPublishManager.onTaskFinish", "fileId : " + id);
                    // Consumes returned URLs in order, one per slot that fails isUrlLengthValid.
                    // Example: if slots 1 and 3 held local URIs, urls[0] fills slot 1 and urls[1]
                    // fills slot 3, and each pair is stored in uploadedUrls under the local URI.
                    // This relies on urls coming back in the order doUpload queued the files and
                    // on every slot still failing the check being one of them.
                    for (int i = 0, j = 0; i < udrUris.length; ++i) {
                        if (!PublishHelper.isUrlLengthValid(udrUris[i])) {
                            String newUrl = urls.get(j++);
                            uploadedUrls.put(udrUris[i], newUrl); //记录已经上传的url
                            udrUris[i] = newUrl; //在上传中使用
                        }
                    }
                    // Arrays.asList wraps udrUris as a fixed-size list, so the submitted URI list
                    // keeps the same length and slot positions as the bean's list.
                    submitPublish(publishBean.getParam(), updateList, Arrays.asList(udrUris),
                            publishBean.getType(), id, draftType, publishBean.getSessionId());
                    for (int i = 0; i < urls.size(); i++) {
                        NTLog.i("ReaderPublishManager.onTaskFinish", " urls = " + urls.get(i));
                    }
                    // Statistics are reported after the publish request is queued, so their
                    // formatting work comes after the submission.
                    reportUploadStats();
                } else {
                    // A successful finish with no URLs is handled as a failed upload: listeners
                    // get the upload-complete event with false, then onTaskFailed sends the
                    // network failure through reportDetail.
                    reportFlag(id, draftType, false);
                    onTaskFailed(Core.context().getString(ResourceIds.biz_pc_reader_publish_fail_check_network));
                }
            }

            // Sends one upload-stats event per non-null top-level UploadBean, each with the
            // elapsed time of the whole upload rather than of that file; layout and template
            // children are not walked here.
            private void reportUploadStats() {
                for (UploadBean item : updateList) {
                    if (item == null) {
                        continue;
                    }
                    long fileSize = item.fileSize;
                    // Bytes to MB with float division, e.g. 1572864 bytes gives 1.5.
                    float mbSize = fileSize / (1024f * 1024f);

                    String pattern = getDecimalPattern(fileSize);

                    // Duration is sent only for beans that reference a video slot; the others send
                    // 0.
                    long videoDuration = item.videoIndex >= 0 ?
                            item.videoDuration : 0L;
                    long uploadTime = System.currentTimeMillis() - startTime[0];
                    if (DataUtils.valid(pattern)) {
                        // The rounded text is parsed back to a float, with the unrounded value
                        // passed as the fallback argument.
                        mbSize = NumberUtils.parseFloat(new DecimalFormat(pattern).format(mbSize), mbSize);
                    }
                    GalaxyReporter.reportPublishUpload(uploadTime, videoDuration, mbSize, Build.MODEL);
                }
            }

            @Override
            public void onTaskUploadStart() {
                // Start of the timer that reportUploadStats subtracts from.
                startTime[0] = System.currentTimeMillis();
                NTLog.i("ReaderPublishManager.onTaskUploadStart", "fileId : " + id);
            }
        };
    }
    /**
     * Reads the stored draft by key and also keeps it in the draft field returned by getDraft;
     * promptRestoreDraft relies on that by returning the field from its background task.
     */
    private PublishDraft fetchDraft(String key) throws Exception {
        return draft = PublishDraftManager.findDraftByKey(key);
    }

    /**
     * Deletes the stored temp draft row and starts the draft cache cleanup; the temp flag is
     * cleared by callers, as the restore dialog does before calling it.
     */
    private static void deleteLocalDraftTemp() {
        PublishDraftManager.deleteDraftByKey("local_draft_temp");
        DraftCacheManager.cleanUpAsync();
    }

    /**
     * This and the other static notify helpers call one reporter method on a given listener,
     * giving the main-looper posts a single target per listener.
     */
    private static void notifyPublishComplete(EventReporter listener, String id, int draftType, boolean isSuccess) {
        listener.reportFlag(id, draftType, isSuccess);
    }

    /**
     * Restarts a draftType 13 draft from storage: loadDraftBean rebuilds the bean, saves it and
     * starts it under a new task id, so the retry is a fresh task rather than the failed one.
     */
    private void retryDraft(String localDraftId) {
        loadDraftBean(localDraftId, 13);
    }

    /**
     * Runs on the main looper after a failure: each listener receives the failure with the task
     * id, and only afterwards is the task removed from draftBeans, so listeners can still look it
     * up through getDraftBean while handling it.
     */
    private void notifyFailure(String id, String errCode, String errTitle,
                               int draftType, ReaderRecommendBean.ReaderPublishResultBean bean) {
        for (EventReporter<ReaderRecommendBean.ReaderPublishResultBean> listener : listeners) {
            listener.reportDetail(id, errCode, errTitle, draftType, bean);
        }
        removeDraftBean(id);
    }
    /**
     * After a draftType 0 failure the stored draft is reloaded and started again as draftType 20;
     * if that attempt fails as well, reportDetail stores it as 22.
     */
    private void finalizeDraft(String localDraftId) {
        loadDraftBean(localDraftId, 20);
    }

    private static void notifyStart(EventReporter listener, String id, int draftType) {
        listener.reportCount(id, draftType);
    }

    /**
     * Runs on the main looper after success: listeners get the result first, then the stored draft
     * under localDraftId is deleted on a background task and the task leaves draftBeans.
     */
    private void notifySuccess(String id, ReaderRecommendBean.ReaderPublishResultBean bean,
                               int draftType, String localDraftId) {
        if (DataUtils.valid(listeners)) {
            for (EventReporter<ReaderRecommendBean.ReaderPublishResultBean> listener : listeners) {
                listener.reportItem(id, bean, draftType);
            }
        }
        deleteDraftAsync(localDraftId, "");
        removeDraftBean(id);
    }

    /**
     * Removes the stored draft both by key and by name, drops its entry from the draft cache, and
     * asks DraftModel to refresh the draft count; deleteDraftAsync runs it off the calling thread.
     */
    private static void deleteDraftLocal(String localDraftId, String draftName) {
        PublishDraftManager.deleteDraftByKey(localDraftId);
        PublishDraftManager.deleteDraftByName(draftName);
        DraftCacheManager.removeDraft(localDraftId);
        DraftModel.INSTANCE.requestDraftTotalCount();
    }

    /**
     * Retries the last failed draftType 0 bean: it is saved again as draftType 0 and started under
     * a new task id. Nothing happens when there is no failed bean, for example after a success or
     * cancelPublish cleared it.
     */
    private void saveCurrentDraft() {
        if (currentBean != null) {
            saveDraftInternal(currentBean, 0);
            startPublish(currentBean, 0);
        }
    }

    /**
     * Handles the restore dialog's save-draft button: the temp draft is stored again under its
     * media path with draftType 10, then loadDraftBean reloads that key as draftType 10, which
     * also starts a publish task for it, and finally the temp row is deleted. Static and run as a
     * background task, so it reaches the manager through getInstance.
     */
    private static void persistDraftTask(PublishDraft draft) {
        PublishDraftManager.saveDraft(draft.getMediaPath(),
        draft.getDisplayName(), draft, 10,true, "");
        PublishManager.getInstance().loadDraftBean(draft.getMediaPath(), 10);
        PublishDraftManager.deleteDraftByKey("local_draft_temp");
    }

    private static void notifyProgress(EventReporter listener, String id, long uploadSize, long totalSize,
                                       int draftType) {
        listener.reportDuration(id, uploadSize, totalSize, draftType);
    }

    /**
     * Deletes a stored draft by local id and by draft name on a Core background task, without
     * waiting for it.
     */
    public static void deleteDraftAsync(String localDraftId, String draftId) {
        Core.task().call(() -> deleteDraftLocal(localDraftId, draftId)).enqueue();
    }

    private static void persistDraftAsync(@NonNull PublishDraft draft) {
        Core.task().call(() -> persistDraftTask(draft)).enqueue();
    }

    /**
     * Public entry that forwards progress to a single listener on the calling thread, unlike
     * reportDuration, which posts to every registered listener on the main looper.
     */
    public static void dispatchProgress(EventReporter listener, String id, long uploadSize, long totalSize,
                                        int draftType) {
        notifyProgress(listener, id, uploadSize, totalSize, draftType);
    }

    /**
     * Writes the bean to storage as a PublishDraft; a bean without request parameters is not saved
     * at all. Callers pass the status they want stored, e.g. reportDetail passes 12 after a
     * draftType 10 failure, and retryFailedDrafts later queries those same values.
     */
    private void saveDraftInternal(@NonNull ReaderPublishBean publishBean, int draftType) {

        PublishTargetReqBean req = publishBean.getParam();
        if (req == null) {
            return;
        }

        PublishDraft draft = ReaderPublishParam.covertToDraft(publishBean, req);

        // draftType 30 saves only under the fixed temp key and records that key in
        // CommonConfigDefault, which is what promptRestoreDraft later checks; the bean's local
        // draft id goes in the last argument.
        if (draftType == 30) {
            CommonConfigDefault.setLocalDraftHasTemp("local_draft_temp");
            PublishDraftManager.saveDraft("local_draft_temp", "", draft, draftType, false, req.localDraftId);
        } else {
            // 10, 0 and 20 pass true for isFirst; 12, 22 and 13 pass false. The row is keyed by
            // the local draft id, with req.recommendId as the second argument.
            boolean isFirst = (draftType == 10)
                    || (draftType == 0) ||
                    (draftType == 20);
            PublishDraftManager.saveDraft(req.localDraftId, req.recommendId, draft, draftType, isFirst, req.localDraftId);
        }
    }

    /**
     * 登记发布任务并开始上传
     * @return 任务ID
     */
    private String startPublish(@NonNull ReaderPublishBean publishBean, int draftType) {
        // The bean is put in draftBeans and lastDraftId is set before reportCount and doUpload,
        // because everything they trigger, including the immediate reportFlag for tasks with
        // nothing to upload, looks the bean up by this id.
        String publishId = UUID.randomUUID().toString();
        draftBeans.put(publishId, publishBean);
        lastDraftId = publishId;
        reportCount(publishId, draftType);
        doUpload(publishId, publishBean, draftType);
        return publishId;
    }

    /**
     * Fails the task with the network-check message when there is no connection; otherwise wraps
     * the encrypted publish request in a Volley request built by ReaderPublisher, passing this
     * instance, and queues it.
     */
    private void publishVideoOrPhotos(Request2 cmPublishRequest, Uri videoUri, String id, int draftType, String sessionId) {

        if (!canUpload()) {
            reportDetail(id, null, Core.context().getString(ResourceIds.biz_pc_reader_publish_fail_check_network), draftType,null);
            return;
        }

        Request<?> productPublishRequest = ReaderPublisher.createRecommendRequest(
                this, cmPublishRequest, id, videoUri, defaultState, forceUpload, draftType, sessionId);
        // Volley's DefaultRetryPolicy gets the wrapped request's timeout, zero retries and a
        // backoff multiplier of 1.0, so Volley does not resend a publish that times out.
        productPublishRequest.setRetryPolicy(new DefaultRetryPolicy(cmPublishRequest.getTimeout(),
        0, 1.0F));
        VolleyManager.addRequest(productPublishRequest);
    }

    /**
     * Stores the same fraction reportDuration puts on the bean into the draft row, keyed by local
     * draft id; task ids not in draftBeans are ignored.
     */
    private void updateDraftProgress(String pubId, long uploadSize, long totalSize) {
        ReaderPublishBean bean = draftBeans.get(pubId);
        if (bean != null) {
            float progress = (float) uploadSize/totalSize;
            bean.setProgress(progress);
            PublishDraftManager.updateDraftProgress(bean.getLocalDraftId(), progress);
        }
    }

    private static boolean canUpload() {
        return ConnectionUtils.isConnected();
    }

    /**
     * 问询恢复草稿
     *
     * @return true草稿存在，false草稿不存在
     */
    public boolean promptRestoreDraft(FragmentActivity activity) {
        // Returns true as soon as a temp draft key is recorded, before the asynchronous lookup
        // learns whether the row exists; when it does not, no dialog appears. Both dialogs are
        // built with setCancelable(false) and a close button.
        String draftKey = CommonConfigDefault.getLocalDraftHasTemp();
        if (!TextUtils.isEmpty(draftKey)) {
            // The lookup runs as a Core task; fetchDraft also stores the result in the draft
            // field, which the lambda returns.
            Core.task().call(() -> {
                fetchDraft(draftKey);
                return draft;
                    }).enqueue(new ICallback<PublishDraft>() {
                @Override
                public void onSuccess(PublishDraft draft) {
                    if (draft == null) {
                        return;
                    }

                    // A draft whose raw body is gamePrepare and whose extra info parses to
                    // GameDraftInfo gets the game dialog with that cover; when parsing yields null
                    // it falls through to the normal note dialog.
                    if ("gamePrepare".equals(draft.getRawBody())
                        && !TextUtils.isEmpty(draft.getExtraInfo())) {
                        GameDraftInfo gameDraftInfo = JsonUtils.fromJsonClass(draft.getExtraInfo(), GameDraftInfo.class);
                        if (gameDraftInfo != null) {
                           StandardCornerDialog.CornerDialogBuilder dialogBuilder = StandardCornerDialog.newBuilder();
                           dialogBuilder.setTitle("继续编辑互动内容吗？");
                           dialogBuilder.setPositiveText("去编辑");
                           dialogBuilder.setImageRatio(1f);
                           dialogBuilder.setImageUrl(gameDraftInfo.getCoverUrl());
                           // Editing reopens the temp key rather than the draft's media path, and
                           // leaves the temp flag set.
                           dialogBuilder.setPositiveListener(view -> {
                              PublishFlowManager.getInstance().startDraftEdit(activity,
                                      "local_draft_temp", null,
                                      "gamePrepare",
                                      null,false);
                               return false;
                           });

                            dialogBuilder.setShowCloseButton(true);
                            // Closing discards the temp draft: the in-memory copy, the flag and
                            // the stored row.
                            dialogBuilder.setCloseListener(view -> {
                                setDraft(null);
                                CommonConfigDefault.setLocalDraftHasTemp("");
                                //清空草稿
                                clearLocalDraftTempAsync();
                                return false;
                            });
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.show(activity);
                            return;
                        }
                    }

                    // Request parameters come from the draft's category JSON; the edit button
                    // reads text2media from them.
                    PublishTargetReqBean req = JsonUtils.fromJsonClass(draft.getCategory(), PublishTargetReqBean.class);
                    //正常草稿
                    StandardCornerDialog.CornerDialogBuilder builder = StandardCornerDialog.newBuilder();
                    builder.setTitle("继续编辑笔记吗？");
                    builder.setNegativeText("存草稿");
                    // Save-draft clears the temp flag before the background persist, so the prompt
                    // does not come back for this draft.
                    builder.setNegativeListener(view -> {
                        CommonConfigDefault.setLocalDraftHasTemp("");
                        PublishManager.persistDraftAsync(draft);
                        setDraft(null);
                        return false;
                    });
                     builder.setPositiveText("去编辑");
                     // Editing continues from the draft's media path and raw body; unlike closing,
                     // it does not delete the stored temp row.
                     builder.setPositiveListener(view -> {
                        // 先清除本地临时草稿标记
                        CommonConfigDefault.setLocalDraftHasTemp("");
                        PublishFlowManager.getInstance().startDraftEdit(activity, draft.getMediaPath(), "",
                                 draft.getRawBody(), req.text2media, false);
                        return false;
                    });
                    builder.setShowCloseButton(true);
                    builder.setCloseListener(view -> {
                        //清空草稿
                        setDraft(null);
                        // 先清除本地临时草稿标记
                        CommonConfigDefault.setLocalDraftHasTemp("");
                        PublishManager.clearLocalDraftTempAsync();
                        return false;
                    });
                    builder.setCancelable(false);
                    // The cover image and square ratio are set only when the draft's mood field
                    // holds text; the first path in that JSON list is the cover.
                    if (!TextUtils.isEmpty(draft.getMood())) {
                        List<String> paths = JsonUtils.fromJsonToken(draft.getMood(), new TypeToken<List<String>>() {});
                        //封面图
                        if (DataUtils.valid(paths) && !TextUtils.isEmpty(paths.get(0))) {
                            String cover = paths.get(0);
                            // Network URLs and openable local URIs are shown directly; anything
                            // else is mapped through DraftCacheManager to a cached copy under the
                            // draft's media path.
                            if (URLUtil.isNetworkUrl(cover) || FileUtil.canOpenUri(Uri.parse(cover))) {
                                builder.setImageUrl(cover);
                            } else {
                                String localPath = DraftCacheManager.getLocalPath(Uri.parse(cover), draft.getMediaPath());
                                builder.setImageUrl(localPath);
                            }
                        } else {
                            // Without a usable first path, game drafts use their coverInfo URL
                            // when present, and every other case gets a default cover chosen by
                            // dark mode.
                            if ("game".equals(req.draftType)) {
                                //游戏无封面时使用默认图片
                                if (req.coverInfo != null) {
                                    builder.setImageUrl(req.coverInfo.url);
                                } else {
                                    String url = ThemeManager2.getInstance().isDarkMode() ? "https://img.example/default_cover_night.png" : "https://img.example/default_cover_day.png";
                                    builder.setImageUrl(url);
                                }
                            } else {
                                String url = ThemeManager2.getInstance().isDarkMode() ? "https://img.example/default_cover_night.png" : "https://img.example/default_cover_day.png";
                                builder.setImageUrl(url);
                            }
                        }
                        builder.setImageRatio(1f);
                    }
                    builder.show(activity);
                }

                @Override
                public void onFailure(Failure failure) {

                }
            });
            return true;
        }

        return false;
    }

    /**
     * Last failed draftType 0 bean, set in reportDetail and cleared when a draftType 0 task starts
     * or succeeds and by cancelPublish; saveCurrentDraft restarts it.
     */
    private ReaderPublishBean currentBean;

    /**
     * Task id of the publish started last; clearPendingState forgets it.
     */
    private String lastDraftId;

    /**
     * 移除草稿
     * @param id
     */
    public void removeDraft(String id) {
        removeDraftBean(id);
    }

    /**
     * Removes the task and, when its bean has a local draft id, any entry under that id as well,
     * which covers the second key saveGameDraftToRemote adds. A null id is ignored.
     */
    public void removeDraftBean(String id) {
        if (draftBeans == null || id == null) {
            return;
        }
        ReaderPublishBean removed = draftBeans.remove(id);
        if (removed != null && !TextUtils.isEmpty(removed.getLocalDraftId())) {
            draftBeans.remove(removed.getLocalDraftId());
        }
    }

    /**
     * Reads the stored draft synchronously by local id and converts it for feed display; null when
     * no row exists.
     */
    public NewsItemBean getNewsItem(String id, String type) {
        PublishDraft draft = PublishDraftManager.findDraftByKey(id);
        return draft == null ? null : PublishHelper.convertDraftToNewsItem(draft);
    }

    public ReaderPublishBean getCurrentBean() {
        return currentBean;
    }

    /**
     * Builds feed items from the pending drafts in storage, skipping drafts the helper cannot
     * convert; the result is an empty list rather than null when there are none.
     */
    public List<NewsItemBean> getAllDraftNewsItems() {
        List<NewsItemBean> items = new ArrayList<>();
        List<PublishDraft> dbDrafts = PublishDraftManager.queryPendingDrafts();
        if (DataUtils.valid(dbDrafts)) {
            for (PublishDraft draft : dbDrafts) {
                NewsItemBean bean = PublishHelper.convertDraftToNewsItem(draft);
                if (bean != null) {
                    items.add(bean);
                }
            }
        }
        return items;
    }

    public ReaderPublishParam getPublishParam() {
        return publishParam;
    }

    /**
     * An empty or null id returns null without touching the map.
     */
    public ReaderPublishBean getDraftBean(String id) {
        return TextUtils.isEmpty(id) ? null : draftBeans.get(id);
    }

    /**
     * Returns the field itself, so changes made by callers affect task tracking here.
     */
    public Map<String, ReaderPublishBean> getDraftBeans() {
        return draftBeans;
    }

    /**
     * 内存中存放的草稿数据
     * @return
     */
    public PublishDraft getDraft() {
        return draft;
    }

    /**
     * 查找不属于草稿箱的草稿箱的key
     * @return
     */
    public String findNormalDraftKey() {
        // Returns the first task id whose bean has draftType 0. ConcurrentHashMap iteration has no
        // fixed order, so with several such tasks which id comes back is not defined.
        if (draftBeans.isEmpty()) {
            return null;
        }
        for (String key : draftBeans.keySet()) {
            ReaderPublishBean draft = draftBeans.get(key);
            if (draft != null && draft.getDraftType() == 0) {
                return key;
            }
        }

        return null;
    }

    /**
     * Progress entry point for a task. Ignores ids no longer tracked; otherwise sets bean progress
     * to uploadSize divided by totalSize, e.g. 512000 of 2048000 bytes gives 0.25, persists it
     * through updateDraftProgress, and posts one runnable per listener on the main looper. Float
     * division means a zero total yields NaN or infinity instead of an exception.
     */
    @Override
    public void reportDuration(final String id, final long uploadSize, final long totalSize,
                               final int draftType) {
        ReaderPublishBean cacheBean = draftBeans.get(id);
        if (cacheBean != null) {
            String localDraftId = cacheBean.getLocalDraftId();
            cacheBean.setProgress(((float) uploadSize) / totalSize);
            NTLog.i("ReaderPublishManager", "taskId:" + id + " updateProgress progress : " + uploadSize + ", total:" + totalSize);

            updateDraftProgress(id, uploadSize, totalSize);
            // 回调
            if (DataUtils.valid(listeners)) {
                for (EventReporter<ReaderRecommendBean.ReaderPublishResultBean> listener : listeners) {
                    // Listeners receive the local draft id here, not the task id used by the other
                    // events.
                    new Handler(Looper.getMainLooper()).post(new DelayedPublishRunnable(listener, localDraftId, uploadSize, totalSize, draftType));
                }
            }
        }
    }

    /**
     * Start event. A draftType 0 start forgets currentBean, so a new draftType 0 publish replaces
     * the failed one; listeners get the start on the main looper, and types 10 and 20 also refresh
     * the draft count.
     */
    @Override
    public void reportCount(final String id, final int draftType) {
        NTLog.i("ReaderPublishManager", " onStart id : " + id);
        if (draftType == 0) {
            currentBean = null;
        }
        if (DataUtils.valid(listeners)) {
            for (EventReporter listener : listeners) {
                new Handler(Looper.getMainLooper()).post(() ->
                        notifyStart(listener, id, draftType));
            }
        }
        if (draftType == 10
                || draftType == 20) {
            DraftModel.INSTANCE.requestDraftTotalCount();
        }
    }

    /**
     * Upload-stage result for a tracked task. On success the bean gets progress 0.99 and is saved
     * again with the same draftType; listeners are told on the main looper either way. Ids no
     * longer in draftBeans are ignored.
     */
    @Override
    public void reportFlag(final String id, final int draftType, final boolean isSuccess) {
        ReaderPublishBean cacheBean = draftBeans.get(id);
        if (cacheBean != null) {
            //上传完成
            // 回调
            NTLog.i("ReaderPublishManager", " onPublishComplete taskId: " + id + "draftId: " + cacheBean.getLocalDraftId());
            if (isSuccess) {
                cacheBean.setProgress(0.99F);
                saveDraftInternal(cacheBean, draftType);
            }

            if (DataUtils.valid(listeners)) {
                for (EventReporter listener : listeners) {
                    new Handler(Looper.getMainLooper()).post(() ->
                            notifyPublishComplete(listener, id, draftType, isSuccess));
                }
            }
        }
    }

    @Override
    public void onCommentAdded(@NonNull EventReporter listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Failure entry point. Closes the perf flow, then acts by draftType: 10 and 20 are stored as
     * 12 and 22, 12 and 22 keep their stored state, 0 records the error on the bean and keeps it
     * as currentBean, and 13 schedules a reload while the retry budget lasts. Listeners are then
     * notified on the main looper, which also drops the task, and a draftType 0 failure is finally
     * reloaded as draftType 20.
     */
    @Override
    public void reportDetail(final String id, final String errCode, final String errMsg,
                             final int draftType, final ReaderRecommendBean.ReaderPublishResultBean bean) {

        endSubmitFlow(draftType);

        ReaderPublishBean draft = draftBeans.get(id);
        // An untracked id yields an empty local id, which makes the later reload calls return
        // without starting anything.
        String localDraftId = draft != null ? draft.getLocalDraftId() : "";
        NTLog.i("ReaderPublishManager", " onFailure id : " + id + ", localDraftId:" + localDraftId + "errMsg : " + errMsg);
        if (draftType == 10 || draftType == 20
                || draftType == 12 || draftType == 22) {
            if (draft != null) {
                if (draftType == 10) {
                    saveDraftInternal(draft, 12);
                } else if (draftType == 20) {
                    saveDraftInternal(draft, 22);
                }
            }
        } else if (draftType == 0) {
            if (draft != null) {
                draft.setPublishErrCode(errCode);
                draft.setPublishErrMsg(errMsg);
                currentBean = draft;
            }
        } else if (draftType == 13) {
            // The decrement happens before the check, so the budget counts failed attempts rather
            // than scheduled retries.
            maxRetries--;
            if (maxRetries > 0) {
                Core.task().call(() -> retryDraft(localDraftId)).enqueue();
            }
        }

        if (DataUtils.valid(listeners)) {
            new Handler(Looper.getMainLooper()).post(() ->
                    notifyFailure(id, errCode, errMsg, draftType, bean));
        }

        // Queued as a background task after the notification is posted, so the reload runs
        // independently of when listeners see the failure.
        if (draftType == 0) {
            Core.task().call(() -> finalizeDraft(localDraftId)).enqueue();
        }
    }

    /**
     * Removing an object that is not registered does nothing; defaultListener can be removed here
     * too.
     */
    @Override
    public void onCommentRemoved(@NonNull EventReporter listener) {
        listeners.remove(listener);
    }

    /**
     * Registers a listener for publish results; the same list onCommentAdded fills.
     */
    public void addPublishListener(@NonNull EventReporter listener) {
        onCommentAdded(listener);
    }

    public void removePublishListener(@NonNull EventReporter listener) {
        onCommentRemoved(listener);
    }

    public void addPublishCallback(@NonNull EventReporter listener) {
        onCommentAdded(listener);
    }

    public void removePublishCallback(@NonNull EventReporter listener) {
        onCommentRemoved(listener);
    }

    public String getLastDraftId() {
        return lastDraftId;
    }

    public ReaderPublishBean getDraft(String id) {
        return getDraftBean(id);
    }

    /**
     * The foreground task still in flight, else the last failed foreground bean.
     */
    public ReaderPublishBean findPendingDraft() {
        ReaderPublishBean running = getDraftBean(findNormalDraftKey());
        return running != null ? running : currentBean;
    }

    /**
     * The last failed foreground bean, which retryPublish restarts.
     */
    public ReaderPublishBean getFailedDraft() {
        return currentBean;
    }

    public void clearPendingState() {
        lastDraftId = null;
    }

    /**
     * Any task in flight, or null when none is.
     */
    public ReaderPublishBean getRunningTask() {
        for (ReaderPublishBean bean : draftBeans.values()) {
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Restarts the failed draftType 0 bean on a background task; nothing happens when currentBean
     * is null by the time that task runs.
     */
    public void retryPublish() {
        saveCurrentDraftAsync();
    }

    /**
     * Drops the task and, when it is the failed foreground bean, that bean too; the draft stays
     * saved.
     */
    public void cancelPublish(String id) {
        ReaderPublishBean bean = getDraftBean(id);
        removeDraftBean(id);
        // An id that is not tracked also clears currentBean, because bean is null then.
        if (bean == null || bean == currentBean) {
            currentBean = null;
        }
    }

    /**
     * Success entry point for the publish request: closes the perf flow, stores the server's
     * recommend id on beans of types 10, 12, 13, 20 and 22, runs account and task side effects for
     * draftType 0, and posts notifySuccess, which tells listeners and deletes the stored draft. An
     * exception anywhere here is logged and swallowed, and listeners are then not notified.
     */
    @Override
    public void reportItem(final String id, final ReaderRecommendBean.ReaderPublishResultBean bean, final int draftType) {

        endSubmitFlow(draftType);

        try {
            ReaderPublishBean draft = getDraftBeans().get(id);
            String localDraftId = draft != null ? draft.getLocalDraftId() : "";

            if (draft != null && draftType == 0) {
                currentBean = null;
                // new Handler() binds to the calling thread's looper; after 500 ms DraftModel
                // deletes the draft by local id, alongside the background delete notifySuccess
                // starts.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DraftModel.INSTANCE.deleteDraft(localDraftId);
                    }
                }, 500);
            }
            NTLog.i("ReaderPublishManager", " onSuccess taskId : " + id + ", draftId:" + localDraftId);
            if (draftType == 20
                    || draftType == 22
                    || draftType == 10
                    || draftType == 12
                    || draftType == 13) {
                String recommendId = null;
                // The docid from the response becomes recommendId; it stays null when the response
                // has no detail, and null is then written to the bean.
                if (bean != null && bean.getRecommendDetail() != null) {
                    recommendId = bean.getRecommendDetail().getDocid();
                }
                if (draft != null) {
                    draft.setDraftId(recommendId);
                    if (draft.getParam() != null) {
                        draft.getParam().recommendId = recommendId;
                    }
                    // currentBean is updated as well when it has the same local draft id, so a
                    // later retry of it carries the new id.
                    if (currentBean != null && TextUtils.equals(currentBean.getLocalDraftId(), localDraftId)) {
                        currentBean.setDraftId(recommendId);
                        if (currentBean.getParam() != null) {
                            currentBean.getParam().recommendId = recommendId;
                        }
                    }
                }
            }

            if (draftType == 0
                    && bean != null && bean.getRecommendDetail() != null) {

                // Each getter in the chain is checked for null before the Integer is compared with
                // 2, so a missing range never unboxes null.
                if (bean.getRecommendDetail().getVisibleRangeInfo() != null
                 && bean.getRecommendDetail().getVisibleRangeInfo().getVisibleRange() != null
                 && bean.getRecommendDetail().getVisibleRangeInfo().getVisibleRange() == 2) {
                    ProfileRecViewModel.Companion.notifyRefresh();
                }

                if (bean.getRecommendDetail() != null && bean.getRecommendDetail().getCommentReward() != null) {
                    // The account refresh for a comment reward runs only when the cached profile
                    // already has a coin balance.
                    if (ProfileManager.INSTANCE.getProfile().getCoinBalance() != null) {
                        ProfileRepository.INSTANCE.refreshAccount();
                    }
                }

                if (bean.getRecommendDetail() != null && bean.getRecommendDetail().getWelreVioInfo() != null) {
                    ProfileRepository.INSTANCE.refreshAccount();
                }
                // The user-task report is skipped for scheduled publishes.
                if (!bean.isScheduledPublish()) {
                    TaskService.Companion.getService().reportUserTask("11000",
                            bean.getRecommendDetail().getSkipId(),
                            bean.getRecommendDetail().getSkipType(), null);
                }
            }

            new Handler(Looper.getMainLooper()).post(() ->
                    notifySuccess(id, bean, draftType, localDraftId));
        } catch (Exception e) {
            NTLog.e("ReaderPublishManager", e);
        }
    }

    /**
     * Public entry for a new publish; must run off the main thread. It turns the param's media
     * into UploadBean entries plus one shared URI list through indexOfOrAdd, stores the bean as a
     * draft, and unless draftType is 30 starts the upload and publish; draftType 30 only saves the
     * temp draft. Game drafts register no media entries.
     */
    public void publishWithMedia(ReaderPublishParam param, int draftType) {

        final PublishTargetReqBean req = param.requestParams;

        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("publishWithMedia can not be called on main thread");
        }

        ReaderPublishBean publishBean = new ReaderPublishBean();
        publishBean.setDraftType(draftType);

        // Starts the perf flow that endSubmitFlow closes for draftType 0.
        if (draftType == 0) {
            PerfTracker.startTransaction("flow.publish.submit", SUBMIT_FLOW_KEY);
        }

        List<String> uriLst = new ArrayList<>();
        List<UploadBean> updateList = new ArrayList<>();

        final boolean isGame = TextUtils.equals(req.draftType, "game");

        // musicPhotos gets an extra cover entry at the front of updateList. A cover media with a
        // URI supplies its size and registers that URI; with no cover media at all, imageIndex is
        // set to 0 and the size comes from the first media, and since uriLst is still empty here,
        // index 0 becomes the first URI the media loop adds.
        if (!isGame && TextUtils.equals(req.draftType, "musicPhotos")) {
            //添加音乐图片的封面
            PublishMediaBean coverMedia = param.photosCover;
            UploadBean UploadBean = new UploadBean();
            UploadBean.isMusicPhotosCover = true;
            if (coverMedia != null) {
                if (coverMedia.getMediaUri() != null) {
                    UploadBean.width = coverMedia.getCoverWith();
                    UploadBean.height = coverMedia.getCoverHeight();
                    UploadBean.imageIndex = indexOfOrAdd(uriLst, coverMedia.getMediaUri().toString());
                }
                UploadBean.isMusicPhotosCover = true;
            } else {
                UploadBean.imageIndex = 0;
                //设置宽高
                List<PublishMediaBean> medias = param.mediaInfos;
                if (medias != null && !medias.isEmpty()) {
                    PublishMediaBean media = medias.get(0);
                    UploadBean.width = media.getMediaWidth();
                    UploadBean.height = media.getMediaHeight();
                }
            }

            updateList.add(UploadBean);
        }

        final List<PublishMediaBean> medias = param.mediaInfos;

        //游戏类型不上传媒体数据
        if (!isGame && !DataUtils.isEmpty(medias)) {
            for (int i = 0; i < medias.size(); i++) {
                PublishMediaBean mediaBean = medias.get(i);
                UploadBean UploadBean = new UploadBean();
                UploadBean.index = i;
                UploadBean.fileSize = mediaBean.getMediaSize();
                UploadBean.width = mediaBean.getMediaWidth();
                UploadBean.height = mediaBean.getMediaHeight();
                UploadBean.isLivePhoto = mediaBean.isLivePhoto();

                // Video items record the media duration divided by 1000 and the ratio; a cover, if
                // present, becomes its own UploadBean placed in updateList before the video's
                // bean, and its URI is registered before the video URI.
                if (TextUtils.equals(req.draftType, "video")) {
                    UploadBean.videoDuration = mediaBean.getMediaDuration() / 1000;
                    UploadBean.videoRatio = mediaBean.getRatio();
                    UploadBean.width = mediaBean.getMediaWidth();
                    UploadBean.height = mediaBean.getMediaHeight();
                    UploadBean.videoRatio = mediaBean.getRatio();
                    if (mediaBean.getCoverUri() != null) {
                        publishBean.setVideoCoverUri(mediaBean.getCoverUri());
                        UploadBean coverBean = new UploadBean();
                        updateList.add(coverBean);

                        coverBean.width = mediaBean.getCoverWith();
                        coverBean.height = mediaBean.getCoverHeight();
                        coverBean.imageIndex = indexOfOrAdd(uriLst, mediaBean.getCoverUri().toString());
                    }

                    // String.valueOf turns a null media URI into the text null rather than
                    // throwing, and that text is then registered like any other entry.
                    UploadBean.videoIndex = indexOfOrAdd(uriLst, String.valueOf(mediaBean.getMediaUri()));

                } else {

                    // Image items carry their source type and background color; live photos
                    // register an image and a video URI, taken from the remote pair for network
                    // items and from the local parts otherwise, falling back to the media URI when
                    // the local image part is missing.
                    UploadBean.mediaType = mediaBean.getMediaFromType();
                    UploadBean.bgColor = mediaBean.getBgColor();
                    if (mediaBean.isLivePhoto()) {
                        UploadBean.isOriginLivePhoto = true;
                        if (mediaBean.isNet() && mediaBean.getNetLivePhoto() != null) {
                            UploadBean.imageIndex = indexOfOrAdd(uriLst, mediaBean.getNetLivePhoto().getUrl());
                            UploadBean.videoIndex = indexOfOrAdd(uriLst, mediaBean.getNetLivePhoto().getVideoUrl());
                        } else {
                            Uri liveImageUri = mediaBean.getLivePhotoImage();
                            if (liveImageUri != null) {
                                UploadBean.imageIndex = indexOfOrAdd(uriLst, liveImageUri.toString());
                            } else {
                                UploadBean.imageIndex = indexOfOrAdd(uriLst, String.valueOf(mediaBean.getMediaUri()));
                            }
                            Uri liveVideoUri = mediaBean.getLivePhotoVideo();
                            if (liveVideoUri != null) {
                                UploadBean.videoIndex = indexOfOrAdd(uriLst, liveVideoUri.toString());
                            }
                        }
                    } else {

                        UploadBean.imageIndex = indexOfOrAdd(uriLst, String.valueOf(mediaBean.getMediaUri()));

                    }

                    PublishMediaBean originMedia = mediaBean.getOriginMedia();
                    ImageEditItem imageEditItem = mediaBean.getEditItem();

                    // Edited images also register the pre-edit original through originImageIndex
                    // and originVideoIndex, using the same live-photo rules, along with the edit
                    // data.
                    if (originMedia != null && imageEditItem != null) {

                        UploadBean.editData = imageEditItem.getEditData();

                        if (originMedia.isLivePhoto()) {
                            if (originMedia.isNet() && originMedia.getNetLivePhoto() != null) {
                                UploadBean.originImageIndex = indexOfOrAdd(uriLst, originMedia.getNetLivePhoto().getUrl());
                                UploadBean.originVideoIndex = indexOfOrAdd(uriLst, originMedia.getNetLivePhoto().getVideoUrl());
                            } else {
                                Uri liveImageUri = originMedia.getLivePhotoImage();
                                if (liveImageUri != null) {
                                    UploadBean.originImageIndex = indexOfOrAdd(uriLst, liveImageUri.toString());
                                } else {
                                    NTLog.e("ReaderPublishManager", "live图解析失败 1 ..");
                                    UploadBean.originImageIndex = indexOfOrAdd(uriLst, String.valueOf(originMedia.getMediaUri()));
                                }

                                Uri liveVideoUri = originMedia.getLivePhotoVideo();
                                if (liveVideoUri != null) {
                                    UploadBean.originVideoIndex = indexOfOrAdd(uriLst, liveVideoUri.toString());
                                }
                            }

                        } else {
                            UploadBean.originImageIndex = indexOfOrAdd(uriLst, String.valueOf(originMedia.getMediaUri()));
                        }

                        // Layout edits add one child bean per source image with its own size,
                        // position and URIs; children are not appended to updateList, and doUpload
                        // reaches them through imageLayoutList.
                        List<PublishMediaBean> layoutOriginMedias = mediaBean.getLayoutOriginMedias();
                        if (layoutOriginMedias != null && imageEditItem.getLayoutData() != null) {
                            UploadBean.imageLayoutList = new ArrayList<>();
                            UploadBean.templateId = imageEditItem.getLayoutData().getTemplateId();
                            UploadBean.templateType = imageEditItem.getLayoutData().getTemplateType();
                            for (int idx = 0; idx < layoutOriginMedias.size(); idx++) {
                                PublishMediaBean layOriMedia = layoutOriginMedias.get(idx);
                                if (layOriMedia != null) {
                                    UploadBean childUploadBean = new UploadBean();
                                    childUploadBean.width = layOriMedia.getMediaWidth();
                                    childUploadBean.height = layOriMedia.getMediaHeight();
                                    childUploadBean.pos = layOriMedia.getPos();
                                    UploadBean.imageLayoutList.add(childUploadBean);

                                    if (layOriMedia.isLivePhoto()) {
                                        if (layOriMedia.isNet() && layOriMedia.getNetLivePhoto() != null) {
                                            childUploadBean.imageIndex = indexOfOrAdd(uriLst, layOriMedia.getNetLivePhoto().getUrl());
                                            childUploadBean.videoIndex = indexOfOrAdd(uriLst, layOriMedia.getNetLivePhoto().getVideoUrl());
                                        } else {
                                            Uri liveImageUri = layOriMedia.getLivePhotoImage();
                                            if (liveImageUri != null) {
                                                childUploadBean.imageIndex = indexOfOrAdd(uriLst, liveImageUri.toString());
                                            } else {
                                                NTLog.e("ReaderPublishManager", "live图解析失败 2 ..");
                                                childUploadBean.imageIndex = indexOfOrAdd(uriLst, String.valueOf(layOriMedia.getMediaUri()));
                                            }

                                            Uri liveVideoUri = layOriMedia.getLivePhotoVideo();
                                            if (liveVideoUri != null) {
                                                childUploadBean.videoIndex = indexOfOrAdd(uriLst, liveVideoUri.toString());
                                            }
                                        }
                                    } else {
                                        childUploadBean.imageIndex = indexOfOrAdd(uriLst, String.valueOf(layOriMedia.getMediaUri()));
                                    }
                                }
                            }
                        }

                        List<PublishMediaBean> templOriginMedias = mediaBean.getImageTemplateOriginMedias();
                        if (templOriginMedias != null && imageEditItem.getTemplateData() != null) {
                            UploadBean.imageTemplateList = new ArrayList<>();
                            // templateId is also set by the layout branch above, so when both
                            // layout and template data exist the template's id is the one kept.
                            UploadBean.templateId = imageEditItem.getTemplateData().getTemplateId();
                            UploadBean.categoryId = imageEditItem.getTemplateData().getCategoryId();
                            for (int idx = 0; idx < templOriginMedias.size(); idx++) {
                                PublishMediaBean templOriMedia = templOriginMedias.get(idx);
                                if (templOriMedia != null) {
                                    UploadBean childUploadBean = new UploadBean();
                                    childUploadBean.width = templOriMedia.getMediaWidth();
                                    childUploadBean.height = templOriMedia.getMediaHeight();
                                    childUploadBean.pos = templOriMedia.getPos();
                                    UploadBean.imageTemplateList.add(childUploadBean);

                                    if (templOriMedia.isLivePhoto()) {
                                        if (templOriMedia.isNet() && templOriMedia.getNetLivePhoto() != null) {
                                            childUploadBean.imageIndex = indexOfOrAdd(uriLst, templOriMedia.getNetLivePhoto().getUrl());
                                            childUploadBean.videoIndex = indexOfOrAdd(uriLst, templOriMedia.getNetLivePhoto().getVideoUrl());
                                        } else {
                                            Uri liveImageUri = templOriMedia.getLivePhotoImage();
                                            if (liveImageUri != null) {
                                                childUploadBean.imageIndex = indexOfOrAdd(uriLst, liveImageUri.toString());
                                            } else {
                                                NTLog.e("ReaderPublishManager", "live图解析失败 3 ..");
                                                childUploadBean.imageIndex = indexOfOrAdd(uriLst, String.valueOf(templOriMedia.getMediaUri()));
                                            }

                                            Uri liveVideoUri = templOriMedia.getLivePhotoVideo();
                                            if (liveVideoUri != null) {
                                                childUploadBean.videoIndex = indexOfOrAdd(uriLst, liveVideoUri.toString());
                                            }
                                        }
                                    } else {

                                        // Non-live template sources call generateMediaUri before
                                        // their URI is read; live ones use their stored image and
                                        // video parts.
                                        templOriMedia.generateMediaUri();

                                        childUploadBean.imageIndex = indexOfOrAdd(uriLst, String.valueOf(templOriMedia.getMediaUri()));

                                    }

                                }
                            }
                        }
                    }

                }
                updateList.add(UploadBean);
            }
        }

        //图片类型的音频
        if(TextUtils.equals(req.draftType, "img")&&
                req.voiceInfo!=null&&
                DataUtils.valid(req.voiceInfo.getVoiceLocalPath())&&
                (!URLUtil.isNetworkUrl(req.voiceInfo.getOpusUrl())||!URLUtil.isNetworkUrl(req.voiceInfo.getVoiceUrl()))){
            // For img drafts with local voice files whose opus or voice URL is not a network URL,
            // one voice UploadBean registers the local files as file URIs, sorted by whether .opus
            // or .spx appears in the path; other paths and empty entries are ignored.
            UploadBean uploadBean=new UploadBean();
            for(String audioPath:req.voiceInfo.getVoiceLocalPath()){
                if(!TextUtils.isEmpty(audioPath)){
                    if(audioPath.contains(".opus")){
                        uploadBean.audioOpusIndex=indexOfOrAdd(uriLst,Uri.fromFile(new File(audioPath)).toString());
                    }else if(audioPath.contains(".spx")){
                        uploadBean.audioSpeexIndex=indexOfOrAdd(uriLst,Uri.fromFile(new File(audioPath)).toString());
                    }
                }
            }
            uploadBean.isVoiceInfo=true;
            uploadBean.voiceDuration=req.voiceInfo.getVoiceDuration();
            updateList.add(uploadBean);
        }

        // selectType is fixed at 1 for new publishes, while loadDraftBean restores it from the
        // stored source type.
        publishBean.setUpdateList(updateList);
        publishBean.setUriList(uriLst);
        publishBean.setSelectType(1);
        publishBean.setSessionId(param.sessionId);
        publishBean.setParam(req);
        publishBean.setDraftId(req.recommendId);
        publishBean.setLocalDraftId(req.localDraftId);
        publishBean.setOriginText(param.originalText);
        publishBean.setType(req.draftType);

        NTLog.i("ReaderPublishManager", "进行发布: draftType: "  + draftType + "  publish: " + JsonUtils.toJsonSafe(publishBean));

        //写缓存
        saveDraftInternal(publishBean, draftType);
        // The draft is stored before any upload starts, so the task exists in storage before any
        // upload result arrives; draftType 30 stops after storing.
        if (draftType != 30) {

            //开始发布
            startPublish(publishBean, draftType);
        }
    }

    /**
     * Restarts the first stored draft with status 0, in the order the query returns, using that
     * status as the draftType; returns the new bean, or null when none is stored.
     */
    public ReaderPublishBean loadLatestDraft() {
        List<PublishDraft> drafts = PublishDraftManager.queryDraftsByStatus(0);
        if (DataUtils.valid(drafts)) {
            return loadDraftBean(drafts.get(0).getDraftTitle(), drafts.get(0).getStatus());
        } else {
            return null;
        }
    }

    /**
     * Rebuilds a bean from a stored draft and also saves it and starts a new publish task for it.
     * Returns null, starting nothing, for an empty id or a missing row. Stored fields map back as
     * follows: location holds the UploadBean list, mood the URI list, category the request JSON
     * and display name the server recommend id.
     */
    public ReaderPublishBean loadDraftBean(String id, int draftType) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        PublishDraft draft = PublishDraftManager.findDraftByKey(id);
        if (draft == null) {
            return null;
        }
        String location = draft.getLocation();
        String mood = draft.getMood();
        // Empty JSON text gives empty lists, so a stored draft without media starts a task that
        // skips the uploader.
        List<UploadBean> updateList = TextUtils.isEmpty(location) ? new ArrayList<>() :
                JsonUtils.fromJsonToken(location, new TypeToken<List<UploadBean>>() {});
        List<String> uriLst = TextUtils.isEmpty(mood) ? new ArrayList<>() :
                JsonUtils.fromJsonToken(mood, new TypeToken<List<String>>() {});

        ReaderPublishBean publishBean = new ReaderPublishBean();
        publishBean.setUpdateList(updateList);
        publishBean.setUriList(uriLst);
        publishBean.setDraftType(draftType);
        publishBean.setSessionId(draft.getRemark());
        publishBean.setParam(JsonUtils.fromJsonClass(draft.getCategory(), PublishTargetReqBean.class));
        publishBean.setDraftId(draft.getDisplayName()); //表示服务器返回的recommend id
        publishBean.setSelectType(draft.getSourceType());
        publishBean.setLocalDraftId(id); // 本地ID作为key
        publishBean.setProgress(draft.getRating());
        publishBean.setStep(draft.getRawBody());
        publishBean.setOriginText(draft.getExtraInfo());
        publishBean.setType(draft.getAttachments());

        // Saving with the requested draftType updates the stored status before the task starts;
        // callers choose it, e.g. 20 when reloading a failed draftType 0 publish.
        saveDraftInternal(publishBean, draftType);
        startPublish(publishBean, draftType);

        return publishBean;
    }

    /**
     * Runs saveCurrentDraft as a Core background task, since it leads into doUpload's download and
     * file work.
     */
    public void saveCurrentDraftAsync() {
        Core.task().call(this::saveCurrentDraft).enqueue();
    }

    /**
     * Starts a draftType 13 publish for a game draft with no media; must run off the main thread.
     * A missing local draft id is generated and written back into the request, so later saves and
     * retries use the same key.
     */
    public void saveGameDraftToRemote(ReaderPublishParam param) {

        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("saveGameDraftToRemote can not be called on main thread");
        }

        final PublishTargetReqBean req = param.requestParams;

        String recommendId = req.localDraftId;
        if (TextUtils.isEmpty(recommendId)) {
            recommendId = PublishHelper.generateLocalDraftId();
            req.localDraftId = recommendId;
        }

        // Reset before starting, so each new game draft begins with the full ten attempts; the
        // counter is still the one shared with any other draftType 13 task.
        maxRetries = 10;
        //新发布游戏，重置maxRetries
        ReaderPublishBean draft = new ReaderPublishBean();
        draft.setDraftType(13);
        draft.setUpdateList(new ArrayList<>());
        draft.setUriList(new ArrayList<>());
        draft.setSelectType(1);
        draft.setSessionId(param.sessionId);
        draft.setParam(req);
        draft.setDraftId(req.recommendId);
        draft.setLocalDraftId(recommendId); // 本地ID作为key
        draft.setOriginText(param.originalText);
        draft.setType(req.draftType);

        // Second key for the same bean; removeDraftBean clears it through the bean's local draft
        // id once the task ends.
        draftBeans.put(recommendId, draft);

        //开始发布
        startPublish(draft, 13);
    }

    public void setPublishParam(ReaderPublishParam publishParam) {
        this.publishParam = publishParam;
    }

    public void setDraft(PublishDraft draft) {
        this.draft = draft;
    }

    /**
     * Restarts drafts stored as 12 or 22 with no in-memory bean for their local id, using the stored
     * status as draftType, so a further failure leaves their stored state as is.
     */
    public void retryFailedDrafts() {
        // Drafts are first filtered against draftBeans and only then restarted, so every check
        // sees the map as it was before any of these restarts added a task.
        List<PublishDraft> drafts = PublishDraftManager.queryDraftsByStatus(
                12, 22);
        if (DataUtils.isEmpty(drafts)) {
            return;
        }
        List<PublishDraft> failedDrafts = new ArrayList<>();
        for (PublishDraft draft : drafts) {
            ReaderPublishBean bean = findRunningBean(draft.getDraftTitle());
            if (bean == null) {
                failedDrafts.add(draft);
            }
        }
        for (PublishDraft draft : failedDrafts) {
            loadDraftBean(draft.getDraftTitle(), draft.getStatus());
        }
    }

    /**
     * Linear scan for a tracked bean with the given local draft id; null when none matches.
     */
    private ReaderPublishBean findRunningBean(String localDraftId) {
        for (ReaderPublishBean bean : draftBeans.values()) {
            if (bean != null && TextUtils.equals(bean.getLocalDraftId(), localDraftId)) {
                return bean;
            }
        }
        return null;
    }
}
