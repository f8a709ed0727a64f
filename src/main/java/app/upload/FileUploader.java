/*
 * Uploads one file at a time over OkHttp, either as a single request for files at or below the
 * configured direct-upload size or as a multipart upload whose blocks are cut here and sent by
 * parallel BlockUploader workers. upload() records the task, builds a fresh thread pool and
 * submits this Runnable plus, for multipart files, threadCount worker tasks that share blockQueue,
 * lock and the performance record with it. run() picks the small or block path. The block path
 * resumes from a persisted record keyed by bucket and MD5 when one exists, otherwise requests a
 * token and upload id; it then cuts blocks into the queue, waits on lock until every block settles
 * and sends the completion request. finishSuccess, finishWithError, cancelTask and terminate all
 * end in releaseExecutor, which shuts the pool down and sets idle back to true so the instance can
 * take the next file.
 */
package app.upload;

import android.os.Process;
import android.text.TextUtils;

import app.upload.block.BlockProvider;
import app.upload.block.ConfigBlockAllocator;
import app.util3.JsonUtils;
import com.netease.cm.core.log.NTLog;
import com.netease.thunderuploader.THTaskPriority;
import com.netease.thunderuploader.bean.THCompleteUploadBody;
import com.netease.thunderuploader.bean.THFileBlock;
import com.netease.thunderuploader.bean.THFileInfo;
import com.netease.thunderuploader.bean.THListPartsResponseData;
import com.netease.thunderuploader.bean.THTaskInfo;
import com.netease.thunderuploader.bean.THTokenInfo;
import com.netease.thunderuploader.bean.TransferConfig;
import com.netease.thunderuploader.block.BlockStatus;
import com.netease.thunderuploader.db.THUploadInfo;
import com.netease.thunderuploader.performance.THUploadPerformance;
import com.netease.thunderuploader.request.THOkHttpClient;
import progress.ProgressRequestBody;
import upload.UploadPerformanceListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * run() relies on upload() having set fileInfo and created the executor before it submits this
 * instance.
 */
public class FileUploader implements Runnable {
    /**
     * Created anew by each upload() call and set to null by releaseExecutor, so a null value also
     * counts as a stopped task in isTerminated.
     */
    private ExecutorService executor;
    /**
     * Cuts the next block from fileInfo inside runBlockUpload; the constructor always sets it to a
     * ConfigBlockAllocator.
     */
    private BlockProvider blockCutter;
    /**
     * True while no upload is running; upload() ignores calls while it is false and
     * releaseExecutor sets it back. Volatile because pool threads and callers read it from threads
     * other than the one writing it.
     */
    private volatile boolean idle = true;
    private THFileInfo fileInfo;
    /**
     * Number of BlockUploader tasks started per multipart upload; little files start none.
     */
    private int threadCount;
    /**
     * Selects the OS thread priority in applyWorkerThreadSettings and is copied into the
     * performance record as a string.
     */
    private THTaskPriority priority;
    /**
     * Hand-off between the block-cutting loop in runBlockUpload, which produces, and the
     * BlockUploader workers, which consume; it is cleared on block failure, on termination during
     * cutting and at the end of run().
     */
    private volatile LinkedBlockingQueue<THFileBlock> blockQueue = new LinkedBlockingQueue<>();
    /**
     * Monitor handed to every BlockUploader; runBlockUpload scans block statuses and waits on it.
     */
    private final Object lock = new Object();
    private FinishListener finishListener;
    /**
     * Milliseconds of the last progress event sent; both listeners read and update it to send at
     * most one event per 100 ms, except when an upload completes.
     */
    private AtomicLong lastProgressTime = new AtomicLong(0);
    /**
     * Per-upload timing and error record, reset in upload() and passed to each BlockUploader; its
     * success and errorMsg values also decide whether a later failure is still reported.
     */
    private volatile THUploadPerformance performance = new THUploadPerformance();

    /**
     * Only the allocator is fixed here; fileInfo and the executor are set when upload() is called.
     */
    public FileUploader(THTaskPriority priority, int threadCount, final FinishListener finishListener) {
        this.priority = priority;
        this.threadCount = threadCount;
        blockCutter = new ConfigBlockAllocator();
        this.finishListener = finishListener;
    }

    /**
     * Receives callbacks from BlockUploader workers, so its methods run on pool threads.
     */
    private BlockUploader.BlockListener blockListener = new BlockUploader.BlockListener() {
        @Override
        public void onBlockFailed(THFileBlock failedBlock) {
            // Synchronized on the uploader so that two blocks failing together run the clear, fail
            // and terminate sequence one after the other. Clearing first drops the blocks not yet
            // taken from the queue, and terminate then flags the task and stops the pool.
            synchronized (FileUploader.this) {
                blockQueue.clear();
                fail( "文件块上传失败");
                terminate();
            }
        }

        @Override
        public void onBlockProgress(THFileBlock fileBlock) {
            // Sends an event when this block is fully uploaded or more than 100 ms have passed
            // since the last event; with the last event at 5000 ms, a report at 5060 is skipped
            // and one at 5120 is sent. The event carries the whole fileInfo, not the block.
            if(fileBlock.getBlockSize() == fileBlock.getUploadSize() || System.currentTimeMillis() - lastProgressTime.get() > 100) {
                lastProgressTime.set(System.currentTimeMillis());
                EventNotifier.notifyProgress(fileInfo);
            }
        }
    };
    /**
     * Used by the single-request small-file paths; same throttle as onBlockProgress, but the
     * completion test uses the file's total sizes instead of a block's.
     */
    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(THFileInfo fileInfo) {
            // Synchronized on the uploader, whereas onBlockProgress relies on the AtomicLong
            // alone.
            synchronized (FileUploader.this) {
                if(fileInfo.getFileSize() == fileInfo.getUploadSize() || System.currentTimeMillis() - lastProgressTime.get() > 100) {
                    lastProgressTime.set(System.currentTimeMillis());
                    EventNotifier.notifyProgress(fileInfo);
                }
            }
        }
    };

    /**
     * Called with fileInfo once its upload location is known, from finishSuccess or from the
     * cached quick path in upload().
     */
    public interface FinishListener {
        void onFinish(THFileInfo fileInfo);
    }
    /**
     * Receives whole-file progress from the small-file request bodies.
     */
    public interface ProgressListener {
        void onProgress(THFileInfo fileInfo);
    }

    /**
     * 小文件直传处理
     */
    private void uploadSmallFileLegacy(final THFileInfo fileInfo) {
        // Reads the whole file into memory and POSTs it in one request; the endpoint path and
        // header names depend on config.isResumable(). Success needs a non-empty "url" under
        // "data" in the JSON reply.
        File file = fileInfo.getFile();
        Response response = null;
        Call call = null;

        try {
            byte[] fileBuf = ThunderUtils.readBytes(file);
            UploadLogger.debug("THFileUploader", "start upload little file for taskId : " + fileInfo.getTaskId());
            // Whole seconds since the epoch, e.g. 12345678 ms gives "12345"; the value is both
            // signed into the token and sent next to it.
            String curtime = String.valueOf(System.currentTimeMillis() / 1000);
            // The signing seed is the upload domain, or the config MD5 when no upload domain is
            // set; the token is the SHA-1 hex of seed, time, bucket and CDN domain concatenated in
            // that order.
            String encodeString = TextUtils.isEmpty(fileInfo.getConfig().getUploadDomain()) ? fileInfo.getConfig().getMd5() : fileInfo.getConfig().getUploadDomain();
            String token = ThunderUtils.sha1Hex(encodeString + curtime
                    + fileInfo.getConfig().getBucket() + fileInfo.getConfig().getCdnDomain());

            String url = "";
            if (fileInfo.getConfig().isResumable()) {
                url = ThunderUtils.buildDownloadUrl("nos/upload/api/v2/mobile/upload", UploadConfig.getInstance().getVerbose());
            } else {
                url = ThunderUtils.buildDownloadUrl("nos/upload/api/mobile/upload", UploadConfig.getInstance().getVerbose());
            }

            // Resumable uploads send the computed token and time; otherwise the config token and
            // task id are sent under other header names.
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader(fileInfo.getConfig().isResumable() ? "token" : "user-id", fileInfo.getConfig().isResumable() ? token : fileInfo.getConfig().getToken())
                    .addHeader(fileInfo.getConfig().isResumable() ? "curtime" : "user-tk", fileInfo.getConfig().isResumable() ? curtime : fileInfo.getConfig().getTaskId())
                    .addHeader("bucket", fileInfo.getConfig().getCdnDomain())
                    .addHeader("from", fileInfo.getConfig().getBucket());

            // Extra config params become headers; entries with an empty key or value are skipped.
            Map<String, String> header = fileInfo.getConfig().getParams();

            if (header.size() > 0) {
                for (Map.Entry entry : header.entrySet()) {
                    String k = (String) entry.getKey();
                    String v = (String) entry.getValue();
                    if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                        builder.addHeader(k, v);
                    }
                }
            }

            // The whole buffer is wrapped so upload progress reaches progressListener; each report
            // first stores the uploaded byte count in fileInfo.
            Request request = builder.post(new ProgressRequestBody(RequestBody.create(null, fileBuf),
                    new progress.ProgressListener() {
                        @Override
                        public boolean onProgress(long totalSize, long uploadSize) {
                            fileInfo.setUploadSize(uploadSize);
                            if (progressListener != null) {
                                progressListener.onProgress(fileInfo);
                            }
                            UploadLogger.debug("THFileUploader", "upload little file for taskId : " + fileInfo.getTaskId() + "; total : " + totalSize + "; progress : " + uploadSize);
                            // Hands the task's terminated flag back to ProgressRequestBody on
                            // every progress report.
                            return fileInfo.getIsTerminated();
                        }
                    })).build();
            call = THOkHttpClient.getInstance().getClient().newCall(request);

            response = call.execute();

            // A missing body is treated as an empty string, which fails below instead of throwing.
            String jsonBody;
            if (response.body() == null) {
                jsonBody = "";
            } else {
                jsonBody = response.body().string();
            }

            // The response is recorded before any parsing, so rejected and unparseable replies are
            // kept in the performance data too.
            ThunderUtils.recordResponse(getPerformance(), url, response, jsonBody);
            UploadLogger.debug("THFileUploader", "upload little file response json : " + jsonBody);
            if (TextUtils.isEmpty(jsonBody)) {
                fail("upload little file response is null!");
            } else {
                JSONObject jo = new JSONObject(jsonBody);
                JSONObject dataJo = jo.optJSONObject("data");
                // The location is left unchanged when data or its url is missing, and the empty
                // check below then fails the upload.
                if (dataJo != null && dataJo.has("url")) {
                    fileInfo.setUploadLocation(dataJo.optString("url"));
                }

                if (TextUtils.isEmpty(fileInfo.getUploadLocation())) {
                    fail("upload little file failure. Or upload little file get a empty Location.");
                } else {
                    finishSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThunderUtils.setTraceId(getPerformance(), call);
            // Force is false, so a message already set by fail() inside the try block is kept.
            finishWithError("upload little file error:" + e, false);
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 小文件直接上传
     */
    private void uploadSmallFile(final THFileInfo fileInfo) {
        // A small-file token is requested first; requestUploadToken reports its own failures, so
        // the checks below only call fail when no error message was recorded yet, avoiding a
        // second report.
        requestUploadToken(fileInfo, true);
        if (TextUtils.isEmpty(fileInfo.getToken())) {
            if (TextUtils.isEmpty(getPerformance().errorMsg)) {
                fail("token is empty!");
            }
            return;
        }

        // The object key comes from the token reply, either its initiate result or its file name.
        if (TextUtils.isEmpty(fileInfo.getObjectKey())) {
            if (TextUtils.isEmpty(getPerformance().errorMsg)) {
                fail("objectKey is empty!");
            }
            return;
        }
        File file = fileInfo.getFile();
        Response response = null;
        Call call = null;
        String xmlBody = "";
        String url = null;

        try {
            // PUTs the file to the upload URL plus object key; the location is not read from the
            // reply but built by getCdnUrl once the HTTP status is successful.
            url = ThunderUtils.getUploadUrl(fileInfo) + fileInfo.getObjectKey();
            byte[] fileBuf = ThunderUtils.readBytes(file);
            UploadLogger.info("THFileUploader", "start upload little file : " + fileInfo);
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader("Date", ThunderUtils.getHttpDate())
                    .addHeader("Content-Length", "" + file.length())
                    .addHeader("X-Nos-Token", fileInfo.getToken());
            // checkToSetMd5 runs before the test; the Content-MD5 header is sent only when the MD5
            // is non-empty and getCompressEnabled() is true.
            fileInfo.checkToSetMd5();
            if (!TextUtils.isEmpty(fileInfo.getMd5()) && UploadConfig.getInstance().getCompressEnabled()) {
                builder.addHeader("Content-MD5", fileInfo.getMd5());
            } else {
                UploadLogger.info("THFileUploader", "md5 is empty!! THConfig.ins().isNeedVerifyMd5():" + UploadConfig.getInstance().getCompressEnabled());
            }

            Map<String, String> header = fileInfo.getConfig().getParams();

            if (header.size() > 0) {
                for (Map.Entry entry : header.entrySet()) {
                    String k = (String) entry.getKey();
                    String v = (String) entry.getValue();
                    if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                        builder.addHeader(k, v);
                    }
                }
            }

            Request request = builder.put(new ProgressRequestBody(RequestBody.create(null, fileBuf),
                    new progress.ProgressListener() {
                        @Override
                        public boolean onProgress(long totalSize, long uploadSize) {
                            fileInfo.setUploadSize(uploadSize);
                            if (progressListener != null) {
                                progressListener.onProgress(fileInfo);
                            }
                            UploadLogger.debug("THFileUploader", "upload little file for taskId : " + fileInfo.getTaskId() + "; total : " + totalSize + "; progress : " + uploadSize);
                            return fileInfo.getIsTerminated();
                        }
                    })).build();
            call = THOkHttpClient.getInstance().getClient().newCall(request);
            response = call.execute();

            // The body is read only to be recorded; success is judged by the HTTP status alone.
            if (response.body() != null) {
                xmlBody = response.body().string();
            }

            ThunderUtils.recordResponse(getPerformance(), url, response, xmlBody);
            if (!response.isSuccessful()) {
                fail("upload little file response error!");
            } else {
                String location = ThunderUtils.getCdnUrl(fileInfo);
                fileInfo.setUploadLocation(location);
                finishSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThunderUtils.setTraceId(getPerformance(), call);
            // No report once finishSuccess has set success to 1 or when an earlier step recorded
            // an error, so the first cause stays the reported one.
            if (getPerformance().success == 0 && TextUtils.isEmpty(getPerformance().errorMsg)) {
                fail("upload little file error:" + e);
            }
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the request that joins the uploaded parts, with fileInfo's blocks as a JSON body, to
     * bucket/objectKey?uploadId; used when getRecordDebugLog() is false. The HTTP status is not
     * checked: the outcome depends only on whether a location is known afterwards.
     */
    private void completeMultipartUploadJson(final THFileInfo fileInfo) {
        Response response = null;
        Call call = null;
        // Merge timing starts before the request is built and ends in finally, so failed attempts
        // are timed as well.
        getPerformance().mergeFileStartTime = System.currentTimeMillis();
        String url = String.format(ThunderUtils.buildUploadUrl("%s/%s?uploadId=%s", UploadConfig.getInstance().getVerbose()), fileInfo.getBucket(), fileInfo.getObjectKey(), fileInfo.getUploadId());
        UploadLogger.debug("THFileUploader", "start complete multipart upload request for " + fileInfo.toString() + ", url : " + url);

        try {
            String jsonBody = JsonUtils.toJsonWithAdapters(new THCompleteUploadBody(fileInfo.getBlocks()));
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody);

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader("Date", ThunderUtils.getHttpDate())
                    .addHeader("X-Nos-Token", fileInfo.getToken())
                    .post(body);

            // Config headers are forwarded as metadata headers under a fixed prefix; empty keys or
            // values are skipped.
            for (Map.Entry p : fileInfo.getConfig().getHeaders().entrySet()) {
                if (!TextUtils.isEmpty((String) p.getKey()) && !TextUtils.isEmpty((String) p.getValue())) {
                    builder.addHeader("x-nos-meta-" + p.getKey(), (String) p.getValue());
                }
            }

            Request request = builder.build();

            call = THOkHttpClient.getInstance().getClient().newCall(request);
            response = call.execute();
            String responseJson;
            if (response.body() == null) {
                responseJson = "";
            } else {
                responseJson = response.body().string();
            }
            ThunderUtils.recordResponse(getPerformance(), url, response, responseJson);
            UploadLogger.debug("THFileUploader", "complete multipart upload response json : " +
                    responseJson);
            // A reply that is not JSON is only logged; the location check below then decides the
            // outcome.
            try {
                JSONObject obj = new JSONObject(responseJson);
                JSONObject jsonObject = obj.optJSONObject("CompleteMultipartUploadResult");
                // A location already set, e.g. from the token reply when usePrivate is "1", wins
                // over the one in this reply.
                if (jsonObject != null && TextUtils.isEmpty(fileInfo.getUploadLocation())) {
                    fileInfo.setUploadLocation(jsonObject.optString("Location"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(fileInfo.getUploadLocation())) {
                fail("complete multipart upload request get a empty Location.");
            } else {
                finishSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThunderUtils.setTraceId(getPerformance(), call);
            if (getPerformance().success == 0 && TextUtils.isEmpty(getPerformance().errorMsg)) {
                fail("complete multipart upload error! Exception:" + e);
            }
        } finally {
            getPerformance().mergeFileFinishTime = System.currentTimeMillis();
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * XML variant of the completion request, used when getRecordDebugLog() is true; here success
     * is judged by the HTTP status and the location is built by getCdnUrl.
     */
    private void completeMultipartUploadXml(final THFileInfo fileInfo) {
        Response response = null;
        Call call = null;
        getPerformance().mergeFileStartTime = System.currentTimeMillis();
        String url = ThunderUtils.getUploadUrl(fileInfo) + fileInfo.getObjectKey() + "?uploadId=" + fileInfo.getUploadId();
        UploadLogger.info("THFileUploader", "start complete multipart upload request for " + fileInfo + ", url : " + url);

        try {
            String xmlBody = ThunderUtils.toXml(new THCompleteUploadBody(fileInfo.getBlocks()).getCompleteMultipartUpload());
            RequestBody body = RequestBody.create(MediaType.parse("application/xml"), xmlBody);

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Length", String.valueOf(fileInfo.getFile().length()))
                    .addHeader("X-Nos-Token", fileInfo.getToken())
                    .post(body);
            // The whole-object MD5 header is added only when an MD5 exists and
            // getCompressEnabled() is true.
            fileInfo.checkToSetMd5();
            if (!TextUtils.isEmpty(fileInfo.getMd5()) && UploadConfig.getInstance().getCompressEnabled()) {
                builder.addHeader("x-nos-Object-md5", fileInfo.getMd5());
            } else {
                UploadLogger.info("THFileUploader", "md5 is empty!! THConfig.ins().isNeedVerifyMd5():" + UploadConfig.getInstance().getCompressEnabled());
            }
            for (Map.Entry p : fileInfo.getConfig().getHeaders().entrySet()) {
                if (!TextUtils.isEmpty((String) p.getKey()) && !TextUtils.isEmpty((String) p.getValue())) {
                    builder.addHeader("x-nos-meta-" + p.getKey(), (String) p.getValue());
                }
            }

            Request request = builder.build();

            call = THOkHttpClient.getInstance().getClient().newCall(request);
            response = call.execute();
            String responseStr = "";
            if (response.body() == null) {
                responseStr = "";
            } else {
                responseStr = response.body().string();
            }
            ThunderUtils.recordResponse(getPerformance(), url, response, responseStr);
            UploadLogger.debug("THFileUploader", "complete multipart upload response json : " +
                    responseStr);
            boolean isSuccess = response.isSuccessful();
            if (isSuccess) {
                String location = ThunderUtils.getCdnUrl(fileInfo);
                fileInfo.setUploadLocation(location);
            } else {
                //完成分块失败时，若缓存中已有nosUrl则直接使用该地址
                THUploadInfo cachedUploadInfo = getCachedUploadInfo(fileInfo);
                if (cachedUploadInfo != null && !TextUtils.isEmpty(cachedUploadInfo.getNosUrl())) {
                    UploadLogger.info("THFileUploader", "complete multipart upload fail,but find cachedUploadInfo:" + cachedUploadInfo);
                    fileInfo.setUploadLocation(cachedUploadInfo.getNosUrl());
                } else {
                    // Without a cached URL, the persisted record for this bucket and MD5 is
                    // deleted, so a later upload of the same file finds nothing to resume and
                    // requests a new token.
                    UploadConfig.getInstance().getPersistenceHandler().clearUploadInfo(fileInfo.getBucket(), fileInfo.getMd5());
                }
            }
            // Both branches can leave the location empty, which ends in a failure.
            if (TextUtils.isEmpty(fileInfo.getUploadLocation())) {
                fail("complete multipart upload request get a empty Location.");
            } else {
                finishSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThunderUtils.setTraceId(getPerformance(), call);
            if (getPerformance().success == 0 && TextUtils.isEmpty(getPerformance().errorMsg)) {
                fail("complete multipart upload error! Exception:" + e);
            }
        } finally {
            getPerformance().mergeFileFinishTime = System.currentTimeMillis();
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the persisted record for the file's bucket and MD5, or null when there is no
     * persistence handler or the MD5 is not valid.
     */
    private THUploadInfo getCachedUploadInfo(THFileInfo fileInfo) {
        THUploadInfo cachedUploadInfo = null;
        String md5 = fileInfo.getMd5();
        if (UploadConfig.getInstance().getPersistenceHandler() != null && fileInfo.isMd5Valid()) {
            cachedUploadInfo = UploadConfig.getInstance().getPersistenceHandler().getUploadInfo(fileInfo.getBucket(), md5);
        }
        return cachedUploadInfo;
    }

    private THUploadPerformance getPerformance() {
        return performance;
    }

    /**
     * Failure path that always replaces any earlier error message.
     */
    private void fail(String errorMsg) {
        finishWithError(errorMsg, true);
    }

    /**
     * Marks the record failed, sends the failure event and stops the pool. With force false the
     * first message wins: after fail("A"), finishWithError("B", false) keeps "A" in the record
     * while "B" is still sent in the event.
     */
    private void finishWithError(String msg, boolean force) {
        getPerformance().endTime = System.currentTimeMillis();
        getPerformance().success = 0;
        if (force || TextUtils.isEmpty(getPerformance().errorMsg)) {
            getPerformance().errorMsg = msg;
        }
        EventNotifier.notifyFailed(fileInfo.getTaskId(), null, msg);
        releaseExecutor();
    }

    /**
     * Sets endTime and success before speed() is called, saves the finished upload info so later
     * lookups by bucket and MD5 find it, then notifies the listener and stops the pool.
     */
    private void finishSuccess() {
        getPerformance().endTime = System.currentTimeMillis();
        getPerformance().success = 1;
        getPerformance().speed();
        saveUploadInfo2(fileInfo);
        if (finishListener != null) {
            finishListener.onFinish(fileInfo);
        }
        releaseExecutor();
    }

    /**
     * A cached pool starts a new thread whenever a task arrives and no thread is idle, so the
     * dispatcher and all threadCount workers run at the same time.
     */
    private void createExecutor() {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                // Worker threads rename themselves and set their priority in applyWorkerThreadSettings.
                thread.setName("TH_file_upload_dispatcher_thread");
                return thread;
            }
        });
    }

    /**
     * Runs on a worker thread before its BlockUploader starts.
     */
    private void applyWorkerThreadSettings() {
        // LOW maps to background priority, NORMAL to less favorable, and any other priority to 0,
        // the default level.
        int priority = 0;
        if (getPriority() == THTaskPriority.LOW) {
            priority = Process.THREAD_PRIORITY_BACKGROUND;
        } else if (getPriority() == THTaskPriority.NORMAL) {
            priority = Process.THREAD_PRIORITY_LESS_FAVORABLE;
        }
        Process.setThreadPriority(priority);
        UploadLogger.debug("THFileUploader", "file uploader executors create new thread. thread priority : " + priority);
        Thread.currentThread().setName("TH_file_upload_worker_thread");
    }

    /**
     * True once any stop condition holds: idle, no executor, a terminated executor, no file, or
     * the terminated flag set by cancelTask or terminate.
     */
    private boolean isTerminated() {
        if (idle || executor == null || executor.isTerminated() || fileInfo == null || fileInfo.getIsTerminated()) {
            return true;
        }
        return false;
    }

    /**
     * shutdownNow interrupts the pool threads, which wakes workers blocked on the queue and the
     * dispatcher waiting on lock; a later call finds executor null and only sets idle again.
     */
    private void releaseExecutor() {
        UploadLogger.debug("THFileUploader", "file uploader release executors, taskId : " + fileInfo.getTaskId() +
                ", file : " + fileInfo.getFile().getAbsolutePath());
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        idle = true;
    }

    /**
     * 获取文件已上传分块
     */
    private THListPartsResponseData listUploadedParts(String bucket, String objectKey,
                                                      String uploadId, String token) {
        // Asks the server for the parts already stored under a previous upload id and parses the
        // JSON reply; returns null when any argument is empty or on any exception.
        if (!TextUtils.isEmpty(bucket)
                && !TextUtils.isEmpty(objectKey)
                && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(uploadId)) {
            long start = System.currentTimeMillis();
            THListPartsResponseData mThListPartsMultipartUploadResult = null;
            Response response = null;
            try {
                // Same bucket/objectKey?uploadId path form as the JSON completion request.
                String listPartsOfUploadIdUrl = String.format(ThunderUtils.buildUploadUrl("%s/%s?uploadId=%s", UploadConfig.getInstance().getVerbose()), bucket, objectKey, uploadId);
                Request request = new Request.Builder()
                        .url(listPartsOfUploadIdUrl)
                        .addHeader("X-Nos-Token", token)
                        .addHeader("Date", ThunderUtils.getHttpDate())
                        .get().build();
                response = (THOkHttpClient.getInstance().getClient().newCall(request)).execute();
                String jsonStr = "";
                if (response.body() == null) {
                    jsonStr = "";
                } else {
                    jsonStr = response.body().string();
                }
                UploadLogger.info("THFileUploader", "listPartsOfUploadId response json : " + jsonStr +
                        " cost time:" + (System.currentTimeMillis() - start));
                mThListPartsMultipartUploadResult = JsonUtils.fromJsonClass(jsonStr, THListPartsResponseData.class);//JSON转JAVA对象

                return mThListPartsMultipartUploadResult;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }


    /**
     * 获取文件已上传分块（按上传域名查询，XML格式）
     */
    private THListPartsResponseData listUploadedPartsByDomain(String bucket, String objectKey,
                                                              String uploadId, String token, String domain) {
        // Same query against the stored upload domain with an XML reply, wrapped into a
        // THListPartsResponseData so both variants return one type; null on an empty argument or
        // any exception.
        if (!TextUtils.isEmpty(bucket)
                && !TextUtils.isEmpty(objectKey)
                && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(uploadId)
                && !TextUtils.isEmpty(domain)) {
            long start = System.currentTimeMillis();
            THListPartsResponseData mThListPartsMultipartUploadResult = null;
            Response response = null;
            try {
                String listPartsOfUploadIdUrl = ThunderUtils.buildNosUrl(domain, bucket) + objectKey + "?uploadId=" + uploadId;
                Request request = new Request.Builder()
                        .url(listPartsOfUploadIdUrl)
                        .addHeader("X-Nos-Token", token)
                        .addHeader("Date", ThunderUtils.getHttpDate())
                        .get().build();
                response = (THOkHttpClient.getInstance().getClient().newCall(request)).execute();
                String xmlStr = "";
                if (response.body() == null) {
                    xmlStr = "";
                } else {
                    xmlStr = response.body().string();
                }
                UploadLogger.info("THFileUploader", "listPartsOfUploadId response json : " + xmlStr +
                        " cost time:" + (System.currentTimeMillis() - start));
                THListPartsResponseData.ListPartsResult data = ThunderUtils.fromXml(xmlStr, THListPartsResponseData.ListPartsResult.class);
                mThListPartsMultipartUploadResult = new THListPartsResponseData();
                mThListPartsMultipartUploadResult.setListPartsResult(data);

                return mThListPartsMultipartUploadResult;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 请求上传Token并初始化Token，以获取uploadId等。
     */
    private void requestUploadToken(THFileInfo fileInfo, boolean isSmallFile) {
        // Builds a local token, posts it to the token endpoint (v1 for small files, v2 otherwise)
        // and copies token, bucket, object key, upload id and domains from the reply into
        // fileInfo. Every failure goes through fail(), so callers test fileInfo fields and
        // errorMsg instead of a return value.
        Response response = null;
        Call call = null;
        TransferConfig config = fileInfo.getConfig();
        String objectKey = ThunderUtils.buildObjectKey(config.getObjectKey(), fileInfo.getFile().getName());
        // For an object key k the plain text is k followed by "-1"; it is encrypted with the
        // config's upload id, and a null result stops before any request.
        String plain = objectKey + "-" + "1";
        String token = ThunderUtils.encryptAes(config.getUploadId(), plain);
        if (token == null) {
            fail("THUtils.encrypt create Token is Null");
            return;
        }

        getPerformance().getTokenStartTime = System.currentTimeMillis();
        UploadLogger.debug("THFileUploader", "start get token and init for taskId : " + fileInfo.getTaskId());

        try {
            String url = ThunderUtils.buildUploadUrl(isSmallFile ? "nos/upload/token/v1" : "nos/upload/token/v2", UploadConfig.getInstance().getVerbose());
            RequestBody body = new FormBody.Builder()
                    .add("token", token)
                    .add("fileName", objectKey)
                    .add("bucketName", config.getCdnDomain())
                    .add("usePrivate", config.getUsePrivate())
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-D", TextUtils.isEmpty(config.getUploadDomain()) ? "" : config.getUploadDomain())
                    .addHeader("Date", ThunderUtils.getHttpDate())
                    .post(body).build();
            call = THOkHttpClient.getInstance().getClient().newCall(request);

            response = call.execute();
            String jsonBody = "";
            if (response.body() != null) {
                jsonBody = response.body().string();
            }

            ThunderUtils.recordResponse(getPerformance(), url, response, jsonBody);
            // 响应中含上传token，只记录长度
            UploadLogger.debug("THFileUploader", "get token and init response length : " + jsonBody.length());
            // A reply that does not parse into a token object fails; status 1 is the only accepted
            // status.
            THTokenInfo mThToken = JsonUtils.fromJsonClass(jsonBody, THTokenInfo.class);//JSON转JAVA对象
            if (mThToken == null) {
                fail("get token and init response is null!");
            } else {
                if (mThToken.getStatus() == 1) {
                    // The server's token is preferred; an empty one falls back to the locally
                    // encrypted token.
                    fileInfo.setToken(TextUtils.isEmpty(mThToken.getToken()) ? token : mThToken.getToken());
                    // For private uploads the final location comes from this reply, and the JSON
                    // completion step then leaves it unchanged.
                    if ("1".equals(config.getUsePrivate())) {
                        fileInfo.setUploadLocation(mThToken.getUrl());
                    }
                    if (mThToken.getInitiateMultipartUploadResult() != null) {
                        // The initiate result supplies the upload id the multipart path needs; an
                        // empty bucket in it falls back to the config CDN domain.
                        fileInfo.setBucket(TextUtils.isEmpty(mThToken.getInitiateMultipartUploadResult().getBucket()) ? config.getCdnDomain() : mThToken.getInitiateMultipartUploadResult().getBucket());
                        fileInfo.setObjectKey(mThToken.getInitiateMultipartUploadResult().getKey());
                        fileInfo.setUploadId(mThToken.getInitiateMultipartUploadResult().getUploadId());
                    }
                    // When no initiate result gave a key, the reply's file name is used.
                    if (TextUtils.isEmpty(fileInfo.getObjectKey())) {
                        fileInfo.setObjectKey(mThToken.getFileName());
                    }
                    fileInfo.setUploadDomain(mThToken.getUpload_domain());
                    fileInfo.setCdnDomain(mThToken.getCdn_domain());
                } else {
                    fail("get token and init request status code : " + mThToken.getStatus());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThunderUtils.setTraceId(getPerformance(), call);
            // Force is true here, so this message replaces any earlier one.
            fail("get token and init error! Exception:" + e.getMessage());
        } finally {
            getPerformance().getTokenFinishTime = System.currentTimeMillis();
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Multipart path on the dispatcher thread, in four stages: resume from a persisted record or
     * get a new token and upload id, cut blocks into the queue, wait for the workers, then
     * complete. It returns early without a failure event when the task becomes terminated, and
     * throws when no upload id is known, leaving run() to report it.
     */
    private void runBlockUpload() throws Exception {
        CostTimer costTimer = new CostTimer("THFileUploader_runUpload");

        THUploadInfo uploadInfo = null;
        // Records are keyed by bucket and MD5, so resuming needs a persistence handler and a valid
        // MD5.
        if (UploadConfig.getInstance().getPersistenceHandler() != null && fileInfo != null && fileInfo.isMd5Valid()) {
            uploadInfo = UploadConfig.getInstance().getPersistenceHandler().getUploadInfo(fileInfo.getBucket(), fileInfo.getMd5());
        }
        if (uploadInfo != null) {
            NTLog.i("THFileUploader", "getHistoryUploadInfo:" + JsonUtils.toJsonWithAdapters(uploadInfo));
        }
        List<THFileBlock> blocks = null;
        if (uploadInfo != null && fileInfo != null) {
            // A record lacking either domain is dropped, which leads to a fresh token request
            // below.
            if (TextUtils.isEmpty(uploadInfo.getCdnDomain()) || TextUtils.isEmpty(uploadInfo.getUploadDomain())) {
                uploadInfo = null;
            } else {
                THListPartsResponseData responseData = null;
                // The same flag chooses the XML list query by upload domain here and the XML
                // completion request later.
                if (UploadConfig.getInstance().getRecordDebugLog()) {
                    responseData = listUploadedPartsByDomain(uploadInfo.getBucket(), uploadInfo.getObjectKey(), uploadInfo.getUploadId(), uploadInfo.getToken(), uploadInfo.getUploadDomain());
                } else {
                    responseData = listUploadedParts(uploadInfo.getBucket(), uploadInfo.getObjectKey(), uploadInfo.getUploadId(), uploadInfo.getToken());
                }
                // Parts already on the server become blocks measured against the current file
                // size; null or an empty list means nothing to resume.
                blocks = ThunderUtils.toFileBlocks(responseData, fileInfo.getFileSize());
            }
        }

        costTimer.logLap("requestListPartsOfUploadId");

        // Nothing to resume: the new token, bucket, key and upload id are persisted right away so
        // an interrupted upload can resume from them next time.
        if (blocks == null || blocks.isEmpty()) {
            requestUploadToken(fileInfo, false);
            costTimer.logLap("requestTokenAndInit");
            saveUploadInfo2(fileInfo);
            costTimer.logLap("saveUploadInfoByFileInfo");
        } else {
            NTLog.i("THFileUploader", "getHistoryUploadBlocks:" + JsonUtils.toJsonWithAdapters(blocks));
            // Resuming: fileInfo is filled from the stored record instead of a new token request.
            ThunderUtils.copyUploadInfo(fileInfo, uploadInfo);
            costTimer.logLap("fillFileInfoFromUploadInfo");
        }

        if (isTerminated()) {
            UploadLogger.info("THFileUploader", "isTerminated before blockCut " + fileInfo);
            return;
        }

        // Reached when no upload id was obtained, e.g. after a failed token request; run() catches
        // it and calls fail with force true, replacing the token request's message.
        if (TextUtils.isEmpty(fileInfo.getUploadId())) {
            throw new Exception("UploadId为空");
        }

        boolean isMoreBlock = true;
        // Resumed blocks come first in fileInfo's block list, and cutting continues only if the
        // last resumed block is not the end block; three resumed parts with the third marked as
        // end means no new block is cut.
        if (blocks != null && !blocks.isEmpty()) {
            fileInfo.getBlocks().addAll(blocks);
            getPerformance().blocks = fileInfo.getBlocks().size();
            isMoreBlock = !blocks.get(blocks.size() - 1).isEndBlock();
        }

        getPerformance().blockCutStartTime = System.currentTimeMillis();

        boolean isUploading = true;
        costTimer.reset(null);
        // Workers were started in upload() before this loop, so early blocks are uploaded while
        // later ones are still being cut.
        while (isMoreBlock) {
            THFileBlock waitingBlock = blockCutter.createBlock(fileInfo);

            // A null block fails the upload, and with isUploading false the wait and completion
            // stages are skipped.
            if (waitingBlock == null) {
                fail("文件分块错误");
                isUploading = false;
                break;
            }

            UploadLogger.debug("THFileUploader", "new block(index:" + waitingBlock.getBlockIndex() +
                    ", blockSize:" + waitingBlock.getBlockSize() +
                    ", isEnd:" + waitingBlock.isEndBlock() +
                    ") created，put into waiting queue.");
            // The block enters the queue before fileInfo's list; the queue was created without a
            // capacity limit.
            blockQueue.put(waitingBlock);
            fileInfo.getBlocks().add(waitingBlock);

            if (waitingBlock.isEndBlock()) {
                isMoreBlock = false;
            }

            // A cancel during cutting clears the queue so workers find nothing more to take, and
            // returns without a failure event.
            if (isTerminated()) {
                UploadLogger.info("THFileUploader", "isTerminated before set blocks " + fileInfo);
                blockQueue.clear();
                return;
            }
        }

        getPerformance().blockCutFinishTime = System.currentTimeMillis();
        getPerformance().blocks = fileInfo.getBlocks().size();
        getPerformance().uploadStartTime = System.currentTimeMillis();

        // Reused on each pass to list the pending block indexes for the debug log.
        StringBuilder sb = new StringBuilder();
        // Each pass rescans all blocks and repeats after every wake-up until all are settled, a
        // block has failed, or the task is terminated.
        while (isUploading) {
            if (isTerminated()) {
                // Termination here records a message but sends no failure event itself.
                getPerformance().errorMsg = "isTerminated when uploading";
                UploadLogger.info("THFileUploader", "isTerminated when uploading " + fileInfo);
                return;
            }

            boolean isAllFinish = true;
            boolean hasBlockInUploading = false;
            // The scan and the wait hold lock together, so a block finishing between them still
            // wakes this thread.
            synchronized (lock) {
                sb.setLength(0);
                for (THFileBlock block : fileInfo.getBlocks()) {
                    // WAITING and UPLOADING count as pending; any status other than these two and
                    // FAILED counts as finished.
                    if (block.getStatus() == BlockStatus.UPLOADING || block.getStatus() == BlockStatus.WAITING) {
                        if (sb.length() != 0) {
                            sb.append(", ");
                        }

                        sb.append(block.getBlockIndex());
                        hasBlockInUploading = true;
                        isAllFinish = false;
                    }

                    // One failed block fails the whole upload and stops the scan; the pending
                    // flags are cleared so the thread does not wait.
                    if (block.getStatus() == BlockStatus.FAILED) {
                        fail("文件块上传失败");
                        isAllFinish = false;
                        isUploading = false;
                        hasBlockInUploading = false;
                        break;
                    }
                }

                // Waits only while something is pending; an interrupt from releaseExecutor makes
                // wait throw InterruptedException, which run() catches.
                if (!isAllFinish && hasBlockInUploading) {
                    UploadLogger.debug("THFileUploader", "blocks(" + sb.toString() + ") are uploading, wait until block finish signal.");
                    lock.wait();
                }
            }

            // Not all finished: after a wake-up the loop rescans, and after a failure isUploading
            // is already false so the loop ends.
            if (!isAllFinish) {
                if (hasBlockInUploading) {
                    UploadLogger.debug("THFileUploader", "a block finish, going to check others blocks status.");
                }
            } else {
                // All blocks settled without failure: marks the upload end and sends the
                // completion request in the format chosen by the debug-log flag.
                costTimer.reset(null);
                isUploading = false;
                UploadLogger.debug("THFileUploader", "all blocks finish!!! " + fileInfo.toString());
                getPerformance().uploadFinishTime = System.currentTimeMillis();
                if (UploadConfig.getInstance().getRecordDebugLog()) {
                    completeMultipartUploadXml(fileInfo);
                } else {
                    completeMultipartUploadJson(fileInfo);
                }
                costTimer.logLap("completeMultipartUpload");
            }
        }
    }

    /**
     * Single-request path; the flag that picks XML completion also picks the token-based PUT over
     * the older POST. Early termination only records a message.
     */
    private void runSmallUpload() throws Exception {
        if (isTerminated()) {
            getPerformance().errorMsg = "isTerminated before uploadLittle";
            UploadLogger.info("THFileUploader", "isTerminated before uploadLittle " + fileInfo);
            return;
        }

        getPerformance().uploadStartTime = System.currentTimeMillis();
        if (UploadConfig.getInstance().getRecordDebugLog()) {
            uploadSmallFile(fileInfo);
        } else {
            uploadSmallFileLegacy(fileInfo);
        }
        getPerformance().uploadFinishTime = System.currentTimeMillis();
    }

    /**
     * Skipped without a persistence handler or a valid MD5; otherwise the record is rebuilt from
     * fileInfo's current state, so the call after the token request and the one on success each
     * replace the previous record.
     */
    private void saveUploadInfo2(THFileInfo fileInfo) {
        if (UploadConfig.getInstance().getPersistenceHandler() != null && fileInfo.isMd5Valid()) {
            //保证只会有一份
            UploadConfig.getInstance().getPersistenceHandler().clearUploadInfo(fileInfo.getBucket(), fileInfo.getMd5());
            UploadConfig.getInstance().getPersistenceHandler().saveUploadInfo(ThunderUtils.toUploadInfo(fileInfo));
        }
    }

    /**
     * Starts an upload only when this instance is idle; a call while busy returns silently, so
     * callers check isIdle() first. A cached upload with a known URL skips the transfer.
     */
    public void upload(THFileInfo fileInfo) {
        if (!idle) {
            return;
        }
        NTLog.i("THFileUploader", "upload " + fileInfo);
        // 秒传功能
        THUploadInfo cachedUploadInfo = getCachedUploadInfo(fileInfo);
        // A cached record with a URL finishes at once without starting threads and leaves idle
        // true; without a finishListener nothing is reported at all.
        if (cachedUploadInfo != null) {
            String nosUrl = cachedUploadInfo.getNosUrl();
            if (!TextUtils.isEmpty(nosUrl)) {
                if (finishListener != null) {
                    fileInfo.setUploadLocation(nosUrl);
                    UploadLogger.info("THFileUploader", "file has been uploaded, fileInfo:" + fileInfo);
                    finishListener.onFinish(fileInfo);
                }
                return;
            }
        }
        NTLog.e("======>", "" + fileInfo.hashCode());
        long fileSize = fileInfo.getFileSize();
        // A size at or below the direct-upload threshold marks the file little; with a threshold
        // of 1,048,576 bytes a file of exactly that size is still little.
        if (fileSize <= UploadConfig.getInstance().getDirectFileSize()) {
            fileInfo.setType("little");
        } else {
            fileInfo.setType("default");
        }

        // idle is cleared before any thread starts, so a later upload() call is refused until
        // releaseExecutor runs.
        idle = false;
        this.fileInfo = fileInfo;
        getPerformance().reset();
        getPerformance().fileInfo = fileInfo;
        getPerformance().priority = priority.toString();
        getPerformance().fileSize = fileSize;
        // The task type and, if the task listener implements UploadPerformanceListener, that
        // listener are attached to the performance record.
        THTaskInfo task = TaskDispatcher.getTask(fileInfo.getTaskId());
        if (task != null) {
            getPerformance().taskType = task.getTaskType();
            if (task.getListener() instanceof UploadPerformanceListener) {
                getPerformance().uploadPerformanceListener = (UploadPerformanceListener) task.getListener();
            }
        }

        // The dispatcher is submitted first; the workers then share this uploader's queue, lock,
        // block listener and performance record.
        createExecutor();
        executor.execute(this);
        // Workers start only when ThunderUtils.isLittleFile is false, the same test run() uses to
        // choose the path.
        if (!ThunderUtils.isLittleFile(fileInfo)) {
            for (int i = 0; i < threadCount; ++i) {
                final BlockUploader blockUploader = new BlockUploader(fileInfo, blockQueue, lock, blockListener, getPerformance());
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        applyWorkerThreadSettings();
                        blockUploader.run();
                    }
                });
            }
        }
    }

    /**
     * Returns false when no task is set or the id belongs to another file; otherwise flags the
     * task terminated and stops the pool. userCause only appears in the log.
     */
    public boolean cancelTask(String taskId, boolean userCause) {
        if (this.fileInfo == null || !TextUtils.equals(taskId, this.fileInfo.getTaskId())) {
            return false;
        }

        this.fileInfo.setIsTerminated(true);
        UploadLogger.debug("THFileUploader", "task cancel(" + "userCause:" + userCause + "), file uploader stop uploading. taskId : " + taskId + ", file : " + fileInfo.getFile().getAbsolutePath());
        releaseExecutor();
        return true;
    }

    /**
     * Same as cancelTask without the id check; onBlockFailed calls it after a block fails.
     */
    public void terminate() {
        if (this.fileInfo == null) {
            return;
        }
        this.fileInfo.setIsTerminated(true);
        releaseExecutor();
    }

    public int getThreadCount() {
        return threadCount;
    }

    public THTaskPriority getPriority() {
        return priority;
    }

    /**
     * True before the first upload and again after releaseExecutor; the cached quick path in
     * upload() never clears it.
     */
    public boolean isIdle() {
        return idle;
    }

    /**
     * Dispatcher entry point, run on the first pool thread submitted by upload().
     */
    @Override
    public void run() {
        try {
            getPerformance().startTime = System.currentTimeMillis();
            File file = fileInfo.getFile();
            // A missing file fails before any request; the finally block still reports performance
            // and wakes the dispatcher.
            if (!file.exists()) {
                fail("文件不存在，上传异常 filePath:" + fileInfo.getFile().getAbsolutePath());
                return;
            }
            if (ThunderUtils.isLittleFile(fileInfo)) {
                runSmallUpload();
            } else {
                runBlockUpload();
            }
        } catch (InterruptedException e) {
            UploadLogger.debug("THFileUploader", "file uploader exit from InterruptedException. " + fileInfo.toString());
            finishWithError("文件上传异常," + "InterruptedException " + e.getMessage(), false);
            releaseExecutor();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            fail("文件上传异常," + "Throwable " + throwable.getMessage());
        } finally {
            //设置传输结束时间
            getPerformance().endTime = System.currentTimeMillis();
            // Runs for every outcome, early returns included: reports a copy of the record,
            // empties the queue and wakes TaskDispatcher.
            EventNotifier.notifyPerformance(getPerformance().copy(getPerformance()));
            blockQueue.clear();
            TaskDispatcher.wakeDispatcher();
        }
    }
}
