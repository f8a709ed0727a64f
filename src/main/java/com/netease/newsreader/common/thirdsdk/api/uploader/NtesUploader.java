/*
 * Wraps the upload library behind one singleton. Each public upload or cancel call first fetches
 * an UploadManager for a module name through ModuleLoader. It then reconfigures that manager with
 * hosts, a trace-id source, server-side tuning values and a persistence handler. upload() fills
 * the per-task config with the user id and account- or device-derived fields, and wraps the
 * caller's listener in a proxy. The proxy forwards task callbacks unchanged and, when performance
 * reporting is on, hands per-file performance data to a monitor that builds a report and posts it
 * from a background task. When no manager is available, the calls do nothing.
 */
package com.netease.newsreader.common.thirdsdk.api.uploader;

import android.net.Uri;
import android.text.TextUtils;

import app.community.CommunityUploadConfig;
import app.config2.UrlConstants;
import app.net.NetworkUtils;
import app.network.trace.NetRecordStore;
import app.serverconfig.ServerConfigManager2;
import app.sysinfo.SystemUtils2;
import app.upload.TaskListener;
import app.upload.UploadConfig;
import app.upload.UploadManager;
import app.util3.JsonUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.gotg.v2.GotG2Report;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;
import com.netease.newsreader.common.serverconfig.item.custom.UploadSdkCfgItem;
import com.netease.newsreader.common.thirdsdk.api.thunderuploader.IThunderUploaderApi;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.thunderuploader.ITraceIdGetter;
import com.netease.thunderuploader.bean.FileProgress;
import com.netease.thunderuploader.performance.THUploadPerformance;
import com.netease.thunderuploader.request.THOkHttpClient;

import crypto.AesCipher;

import debug.DebugConfig;

import http.ThunderHttpClient;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import sdk.toggle.ModuleLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import upload.UploadPerformanceListener;

public class NtesUploader {

    /**
     * Created eagerly when the class loads; getInstance() and peekInstance() both return this one
     * object.
     */
    private static NtesUploader instance = new NtesUploader();

    public static String UPLOADER_MODULE_DEFAULT = "UPLOADER_MODULE_DEFAULT";
    public static String UPLOADER_MODULE_IM_ALBUM = "UPLOADER_MODULE_IM_ALBUM";
    /**
     * Prefix that marks a task type as a pre-upload; composeTaskType() adds it and
     * isPreUploadTask() tests for it.
     */
    private static String TASK_TYPE_PRE_UPLOAD_PREFIX = "preUpload_";

    /**
     * Factory for the OkHttpClient the upload library uses. It is installed into THOkHttpClient on
     * every getThunderUploader() call, so a builder set through httpClientBuilder() applies from
     * the next upload or cancel.
     */
    private THOkHttpClient.Builder builder = new ThunderHttpClientBuilder();
    /**
     * Refreshed from server config in getThunderUploader(), and read afterwards by upload() when
     * it builds the listener proxy, so each task uses the value current at its start. Stays true
     * when no server config is present.
     */
    private boolean mReportPerformance = true;
    /**
     * Runs on every upload and cancel, so the configuration is reapplied each time rather than
     * once. Returns null, with nothing configured, when the loaded API implementation provides no
     * manager.
     */
    private UploadManager getThunderUploader(final String moduleName) {
        UploadManager uploader = ModuleLoader.getInstance(IThunderUploaderApi.class).createThunderUploader(moduleName);
        if (uploader != null) {
            // Verbose logging is enabled only when the debug host type equals "host_type_test".
            uploader.getConfig()
                    .setVerbose("host_type_test".equals(DebugConfig.getHostType()))
                    .setUploadHosts("fileupload-test.example", "fileupload.example")
                    .setGatewayHosts("fileupload-test.example", "fileupload.example")
                    .setTraceIdGetter(new TraceIdGetter());

            // Server-provided tuning. When it is null, the library's existing values are kept and
            // only the host, trace-id and persistence settings below apply.
            UploadSdkCfgItem.UploadSdkCfgEntity uplaodSdkConfig = ServerConfigManager2.getInstance().getUploadSdkConfig();
            if (uplaodSdkConfig != null) {
                mReportPerformance = uplaodSdkConfig.getReportWaterdrop();
                // Size settings are scaled by 1024 × 1024, so a configured 5 becomes 5,242,880.
                // The trailing 1024L makes the last multiplication long.
                uploader.getConfig().setRetryTimes(uplaodSdkConfig.getRetryTimes())
                         .setDirectFileSize(uplaodSdkConfig.getDirectFileSize() * 1024 * 1024L)
                         .setSmallFileSize(uplaodSdkConfig.getFileSizeBaseLine() * 1024 * 1024L)
                         .setChunkSizeForSmall(uplaodSdkConfig.getChunkSizeForDownBase() * 1024 * 1024L)
                         .setChunkSizeForLarge(uplaodSdkConfig.getChunkSizeForUpBase() * 1024 * 1024L)
                         .setHighPriorityWorkerCount(uplaodSdkConfig.getHighConcurrentFiles())
                         .setHighPriorityBlockCount(uplaodSdkConfig.getHighFileConcurrentBlocks())
                         .setNormalPriorityWorkerCount(uplaodSdkConfig.getNormalConcurrentFiles())
                         .setNormalPriorityBlockCount(uplaodSdkConfig.getNormalFileConcurrentBlocks())
                         .setLowPriorityWorkerCount(uplaodSdkConfig.getLowConcurrentFiles())
                         .setLowPriorityBlockCount(uplaodSdkConfig.getLowFileConcurrentBlocks())
                         .setRequestConnectTimeoutMillis(uplaodSdkConfig.getConnectTimeoutMillis())
                         .setRequestReadTimeoutMillis(uplaodSdkConfig.getReadTimeoutMillis())
                         .setRequestWriteTimeoutMillis(uplaodSdkConfig.getWriteTimeoutMillis())
                         .setImgCompressQuality(uplaodSdkConfig.imgCompressQuality)
                         .setImgMinDimension(uplaodSdkConfig.imgMinDimension)
                         .setImgMaxDimension(uplaodSdkConfig.imgMaxDimension)
                         .setCompressEnabled(uplaodSdkConfig.isNeedVerifyMd5())
                        .setRecordDebugLog(uplaodSdkConfig.isRecordDebugLog());
            }
            // Applied whether or not server tuning was found.
            uploader.getConfig().setPersistenceHandler(new THUploadInfoDBHandler());
            THOkHttpClient.getInstance().setBuilder(builder);
        }
        return uploader;
    }

    private NtesUploader() {

    }

    /**
     * Package-private accessor used by UploadPerformanceMonitor to check task types.
     */
    static NtesUploader peekInstance() {
        return instance;
    }

    public static NtesUploader getInstance() {
        return instance;
    }

    public void cancel(final String taskId) {
        cancel(taskId, UPLOADER_MODULE_DEFAULT);
    }

    public void cancelAll() {
        cancelAll(UPLOADER_MODULE_DEFAULT);
    }

    /**
     * Returns the prefixed type only for pre-uploads and null otherwise; for example, true with
     * "X" gives "preUpload_X".
     */
    public String composeTaskType(boolean preUpload, final String rawTaskType) {
        if (preUpload) {
            return TASK_TYPE_PRE_UPLOAD_PREFIX + rawTaskType;
        }
        return null;
    }

    /**
     * Replaces the client factory. It takes effect at the next getThunderUploader() call, which
     * passes it to THOkHttpClient.
     */
    public void httpClientBuilder(THOkHttpClient.Builder builder){
        this.builder = builder;
    }

    /**
     * Null or empty types are not pre-uploads. Otherwise it is a plain prefix match, so
     * "preUpload_X" gives true and "X" gives false.
     */
    public boolean isPreUploadTask(final String taskType) {
        if (TextUtils.isEmpty(taskType)) {
            return false;
        }

        if (taskType.startsWith(TASK_TYPE_PRE_UPLOAD_PREFIX)) {
            return true;
        }

        return false;
    }

    /**
     * Starts a non-pre-upload task on the default module.
     */
    public String upload(final List<Uri> fileUri, final CommunityUploadConfig config,
                         final TaskListener listener) {
        return upload(fileUri, config, listener, false, UPLOADER_MODULE_DEFAULT);
    }

    /**
     * Sits between the upload library and the caller's listener. Each task callback is forwarded
     * when a listener exists, while performance callbacks go only to the monitor.
     */
    private static class THUploadListenerProxy extends TaskListener implements UploadPerformanceListener {
        private TaskListener mThUploadListener;
        /**
         * Created only when reporting was enabled at construction; while it is null,
         * onFileUploadPerformance does nothing.
         */
        private transient UploadPerformanceMonitor mMonitor;

        public THUploadListenerProxy(final TaskListener listener, boolean reportPerformance) {
            mThUploadListener = listener;
            if (reportPerformance)
                mMonitor = new UploadPerformanceMonitor("NTESUploadService");
        }

        @Override
        public void onProgress(long pastTime, long totalSize, List<FileProgress> processList,
                               int over) {
            if (mThUploadListener != null) {
                mThUploadListener.onProgress(pastTime, totalSize, processList, over);
            }
        }

        @Override
        public void onTaskCancel() {
            if (mThUploadListener != null) {
                mThUploadListener.onTaskCancel();
            }
        }

        @Override
        public void onTaskFailed(String msg) {
            if (mThUploadListener != null) {
                mThUploadListener.onTaskFailed(msg);
            }
        }

        @Override
        public void onTaskFinish(boolean success, List<String> serverAddressList,
                                 final int errorCode) {
            if (mThUploadListener != null) {
                mThUploadListener.onTaskFinish(success, serverAddressList, errorCode);
            }
        }

        @Override
        public void onTaskPreProcessFinish() {
            if (mThUploadListener != null) {
                mThUploadListener.onTaskPreProcessFinish();
            }
        }

        @Override
        public void onTaskPreProcessStart() {
            if (mThUploadListener != null) {
                mThUploadListener.onTaskPreProcessStart();
            }
        }

        @Override
        public void onTaskUploadStart() {
            if (mThUploadListener != null) {
                mThUploadListener.onTaskUploadStart();
            }
        }

        @Override
        public void onFileUploadPerformance(THUploadPerformance performance) {
            if (mMonitor != null && performance != null) {
                mMonitor.report(performance);
            }
        }
    }

    /**
     * Turns one THUploadPerformance record into a GotG2Report carrying device, app, upload-config
     * and per-file timing data, then sends it off the calling thread.
     */
    private static class UploadPerformanceMonitor {
        private static final String TAG = "UploadPerformanceMonitor";
        private String uploaderImpl;

        public UploadPerformanceMonitor(String impl) {
            this.uploaderImpl = impl;
        }

        protected void report(THUploadPerformance info) {
            // An empty implementation name or a missing record means nothing is reported.
            if (TextUtils.isEmpty(uploaderImpl)) {
                return;
            }
            if (info == null) {
                return;
            }
            // successful pre-upload tasks are not reported
            if (NtesUploader.peekInstance().isPreUploadTask(info.taskType) && info.success == 0) {
                return;
            }

            final GotG2Report.Common common = new GotG2Report.Common();
            common.system = SystemUtils2.getDeviceDescription();
            common.network = NetworkUtils.getNetworkTypeName();
            common.deviceId = SystemUtils2.getDeviceId();

            final GotG2Report.App app = new GotG2Report.App();
            app.productId = "6";
            app.version = SystemUtils2.getAppVersionName();
            app.build = String.valueOf(SystemUtils2.getAppVersionCode());
            app.channel = SystemUtils2.getChannelId();

            final GotG2Report.UploadSdkEvent data = new GotG2Report.UploadSdkEvent();
            data.sdk = uploaderImpl;

            // These limits are read from the UploadConfig singleton at the moment the report is
            // built.
            data.normalConcurrentFiles = UploadConfig.getInstance().getNormalPriorityWorkerCount();
            data.normalFileConcurrentBlocks = UploadConfig.getInstance().getNormalPriorityBlockCount();
            data.directFileSize = UploadConfig.getInstance().getDirectFileSize();
            data.fileSizeBaseLine = UploadConfig.getInstance().getSmallFileSize();
            data.chunkSizeForDownBase = UploadConfig.getInstance().getChunkSizeForSmall();
            data.chunkSizeForUpBase = UploadConfig.getInstance().getChunkSizeForLarge();
            data.retryTimes = UploadConfig.getInstance().getRetryTimes();

            data.success = info.success;
            data.errorMsg = info.errorMsg;
            data.fileSize = info.fileSize;
            data.totalSpeed = info.totalSpeed;

            data.uploadSpeed = info.uploadSpeed;
            // A zero upload speed falls back to the total speed, so the field is zero only when
            // both are.
            if (data.uploadSpeed == 0) data.uploadSpeed = data.totalSpeed;

            data.blocks = info.blocks;

            // Each duration is clamped at zero: a finish time below its start, such as 0 − 1500,
            // gives 0 rather than −1500.
            data.initTime = Math.max(info.blockCutFinishTime - info.blockCutStartTime, 0);
            data.totalTime = Math.max(info.endTime - info.startTime, 0);
            data.tokenTime = Math.max(info.getTokenFinishTime - info.getTokenStartTime, 0);
            data.uploadTime = Math.max(info.uploadFinishTime - info.uploadStartTime, 0);
            data.mergeTime = Math.max(info.mergeFileFinishTime - info.mergeFileStartTime, 0);

            if (info.fileInfo != null) {
                data.bucketName = info.fileInfo.getBucket();

                // The file name falls back in order: object key, then upload location, then the
                // local file's absolute path if a file is present. If all are empty, the upload
                // location value remains.
                data.fileName = info.fileInfo.getObjectKey();
                if (TextUtils.isEmpty(data.fileName))
                    data.fileName = info.fileInfo.getUploadLocation();
                if (TextUtils.isEmpty(data.fileName) && info.fileInfo.getFile() != null)
                    data.fileName = info.fileInfo.getFile().getAbsolutePath();
            }

            data.eagleId = info.eagleId;
            data.traceId = info.traceId;
            data.httpStatus = info.httpStatus;
            data.responseUrl = info.responseUrl;
            data.responseBody = info.responseBody;
            data.cdnIp = info.cdnIp;
            data.cdnUserIp = info.cdnUserIp;
            data.taskType = info.taskType;
            // The user id is filled in only when a profile exists.
            if (ProfileManager.INSTANCE.getProfile() != null) {
                data.userid = ProfileManager.INSTANCE.getProfile().getUserId();
            }
            List<GotG2Report.UploadSdkEvent> list = new ArrayList<GotG2Report.UploadSdkEvent>();
            list.add(data);

            final GotG2Report report = new GotG2Report();
            report.common = common;
            report.app = app;
            report.uploadSdkAndroid = list;

            // Serialization and the HTTP post run in a queued background task, so report() returns
            // without waiting for either.
            Core.task().call(new Runnable() {
                @Override
                public void run() {
                    String json = null;
                    String dat = null;
                    try {
                        json = JsonUtils.toJsonWithAdapters(report);
                        NTLog.d(TAG, "upload waterdrop:" + json);
                        // The JSON is URL-encoded as UTF-8 before posting; if encoding throws, dat
                        // stays null and no request is made.
                        dat = URLEncoder.encode(json, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(dat)) {
                        Request request = new Request.Builder()
                                .url(UrlConstants.appV2PerformanceUrl)
                                .post(RequestBody.create(MediaType.get("application/json"), dat))
                                .build();
                        // The request is enqueued without a callback, so its result is not
                        // examined here.
                        Core.http().call(request).enqueue();
                    }
                }
            }).enqueue();
        }
    }

    /**
     * Cancels by task id on the named module; does nothing when no manager is available.
     */
    public void cancel(final String taskId, final String moduleName) {
        UploadManager uploader = getThunderUploader(moduleName);
        if (uploader == null) {
            return;
        }
        uploader.cancelTask(taskId);
    }

    public void cancelAll(final String moduleName) {
        UploadManager uploader = getThunderUploader(moduleName);
        if (uploader == null) {
            return;
        }
        uploader.cancelAll();
    }

    /**
     * getThunderUploader() runs first, so mReportPerformance is current before the proxy reads it.
     * Returns whatever uploader.upload returns, or null when no manager exists or setup throws.
     */
    public String upload(final List<Uri> fileUri, final CommunityUploadConfig config,
                         final TaskListener listener, boolean isPreUpload, String moduleName) {
        UploadManager uploader = getThunderUploader(moduleName);
        if (uploader == null) {
            return null;
        }

        try {
            config.addHeader("uid", ProfileManager.INSTANCE.getProfile().getUserId());

            // Logged-in users get non-resumable tasks. The file-name and task-id fields carry the
            // init id and token, each AES-encrypted with the same key and then Base64-encoded.
            if (AccountManager.INSTANCE.isLogin2()) {
                config.setResumable(false);
                byte[] bytes = AccountManager.INSTANCE.getData().getInitId().getBytes("UTF-8");
                byte[] key = "PLACEHOLDER_KEY_".getBytes("UTF-8");
                byte[] encryptText = AesCipher.encrypt(bytes, key);
                String base64Text = Encrypt.getBase64Str(encryptText);
                config.setFileName(base64Text);
                byte[] token = AccountManager.INSTANCE.getData().getToken().getBytes("UTF-8");
                byte[] encryptToken = AesCipher.encrypt(token, key);
                String base64Token = Encrypt.getBase64Str(encryptToken);
                config.setTaskId(base64Token);
            } else {
                // Without login the task is resumable, and device identifiers fill the
                // upload-domain and md5 fields.
                config.setResumable(true);
                config.setUploadDomain(SystemUtils2.getDeviceId());
                config.setMd5(SystemUtils2.getFallbackDeviceId());
            }
            // The raw task type passed on is the module name: prefixed when isPreUpload is true,
            // null otherwise.
            return uploader.upload(fileUri, config, new THUploadListenerProxy(listener, mReportPerformance),
                    composeTaskType(isPreUpload, moduleName));
        } catch (Exception e) {
            // Any exception while preparing the config or starting the upload reaches the
            // listener's onTaskFailed with its message instead of being thrown.
            if (listener != null) {
                listener.onTaskFailed(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Creates a new ThunderHttpClient on each call and returns its underlying OkHttpClient.
     */
    private static class ThunderHttpClientBuilder implements THOkHttpClient.Builder {
        @Override
        public OkHttpClient build() {
            ThunderHttpClient client = new ThunderHttpClient();
            return client.getClient();
        }
    }

    /**
     * Looks up the network record kept for the call and returns its trace id; a null call or a
     * missing record gives an empty string.
     */
    private static class TraceIdGetter implements ITraceIdGetter {
        @Override
        public String getTraceId(Call call) {
            if (call != null) {
                SentryNetRecord record = NetRecordStore.getInstance().get(call);
                if (record != null) {
                    return record.getTraceId();
                }
            }
            return "";
        }
    }
}
