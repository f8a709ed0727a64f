/*
 * Runs as a worker that takes blocks from a shared queue and uploads each block's byte range of
 * the file with an HTTP PUT, trying each block up to maxAttempts times. run() picks one of two
 * request builders from a config flag. Each builder reads the block's bytes with a
 * RandomAccessFile and sends them through a body that reports progress. A block is marked FINISH
 * only when the response carries a non-empty ETag. After every block, whether it finished or
 * failed, the worker notifies the shared lock, and the file's termination flag is checked during
 * progress callbacks and after each attempt.
 */
package app.upload;

import android.text.TextUtils;

import com.netease.thunderuploader.bean.THFileBlock;
import com.netease.thunderuploader.bean.THFileInfo;
import com.netease.thunderuploader.block.BlockStatus;
import com.netease.thunderuploader.performance.THUploadPerformance;
import com.netease.thunderuploader.request.THOkHttpClient;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import progress.ProgressListener;
import progress.ProgressRequestBody;

public class BlockUploader implements Runnable {

    /**
     * Both callbacks run on the worker thread: onBlockProgress from inside the request body's
     * progress callback, and onBlockFailed once a block has used every attempt.
     */
    public interface BlockListener {
        void onBlockFailed(THFileBlock block);

        void onBlockProgress(THFileBlock block);
    }

    private THFileInfo fileInfo;
    private BlockListener listener;
    private LinkedBlockingQueue<THFileBlock> blockQueue;
    /**
     * Monitor shared with whoever hands out blocks; run() holds it only long enough to call notify
     * after each block.
     */
    private final Object lock;
    private THUploadPerformance performance;
    /**
     * Total tries per block, counting the first one; the default retryTimes of 2 gives 3. It is
     * read once in the constructor, so later config changes do not reach an existing instance.
     */
    private int maxAttempts;

    public BlockUploader(THFileInfo fileInfo, LinkedBlockingQueue<THFileBlock> blockQueue, Object lock,
                         BlockListener listener, THUploadPerformance performance) {
        this.lock = lock;
        this.blockQueue = blockQueue;
        this.fileInfo = fileInfo;
        this.listener = listener;
        this.maxAttempts = UploadConfig.getInstance().getRetryTimes() + 1;
        this.performance = performance;
    }

    /**
     * Fills a URL template with bucket, object key, part number and upload id, and looks for the
     * ETag in the "etag" header. Exceptions are caught, so a failure leaves the block's status as
     * UPLOADING and run() counts that as a failed attempt.
     */
    private void uploadBlockS3(THFileBlock block) {
        long startTime = System.currentTimeMillis();
        // Set before any I/O, so a failure anywhere below leaves the block short of FINISH and
        // run() tries it again.
        block.setStatus(BlockStatus.UPLOADING);
        File file = fileInfo.getFile();
        String url = String.format(ThunderUtils.buildUploadUrl("%s/%s?partNumber=%s&uploadId=%s", UploadConfig.getInstance().getVerbose()),
                fileInfo.getBucket(), fileInfo.getObjectKey(), block.getBlockIndex(), fileInfo.getUploadId());
        Call call = null;
        Response response = null;
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "r");
            // Reads only this block's slice, starting at getOffset() for getBlockSize() bytes; for
            // example, offset 6291456 with size 3145728 reads the 3 MiB part that follows the
            // first two.
            randomFile.seek(block.getOffset());
            int fileSize = block.getBlockSize();
            byte[] byteArray = new byte[fileSize];
            randomFile.read(byteArray);
            // Closed as soon as the bytes are in memory, so the file handle is not held during the
            // network call; the second close in finally has no effect on an already closed
            // RandomAccessFile.
            randomFile.close();
            Request request = new Request.Builder().url(url)
                    .addHeader("Date", ThunderUtils.getHttpDate())
                    .addHeader("X-Nos-Token", fileInfo.getToken())
                    .put(new ProgressRequestBody(
                            RequestBody.create(null, byteArray),
                            new ProgressListener() {
                                @Override
                                public boolean onProgress(long current, long total) {
                                    block.setUploadSize(total);
                                    if (listener != null) {
                                        listener.onBlockProgress(block);
                                    }
                                    // On every progress tick, the file's current termination flag
                                    // is handed back to ProgressRequestBody.
                                    return fileInfo.getIsTerminated();
                                }
                            })).build();
            call = THOkHttpClient.getInstance().getClient().newCall(request);
            // Synchronous call, so this worker thread waits here until the response arrives or an
            // exception is thrown.
            response = call.execute();
            String responseString = response.body() == null ? "" : response.body().string();
            // Headers are appended to the body text, so recordResponse gets both in one string.
            responseString += response.headers().toString();
            ThunderUtils.recordResponse(performance, url, response, responseString);
            // OkHttp looks up header names without regard to case. A missing header gives null,
            // which TextUtils.isEmpty treats as a failed attempt.
            block.setEntityTag(response.header("etag"));
            if (!TextUtils.isEmpty(block.getEntityTag())) {
                UploadLogger.info("THBlockUploader", "upload file block success. "
                        + "file : " + file.getAbsolutePath()
                        + ", index : " + block.getBlockIndex()
                        + ", ETag : " + block.getEntityTag()
                        + ", cost : " + (System.currentTimeMillis() - startTime) + "ms");
                block.setStatus(BlockStatus.FINISH);
            } else {
                UploadLogger.info("THBlockUploader", "upload file block failed. "
                        + "file : " + file.getAbsolutePath()
                        + ", index : " + block.getBlockIndex()
                        + ", ETag : " + null);
            }
        } catch (Exception e) {
            // call is still null here if the failure came from opening or reading the file, before
            // newCall ran.
            ThunderUtils.setTraceId(performance, call);
            e.printStackTrace();
        } finally {
            if (randomFile != null)
                try {
                    randomFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (response != null)
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Builds the URL by joining getUploadUrl, the object key, part number and upload id. It also
     * sends an explicit Content-Length and reads "ETag"; run() picks this path when fast upload is
     * enabled.
     */
    private void uploadBlockNos(THFileBlock block) {
        long startTime = System.currentTimeMillis();
        block.setStatus(BlockStatus.UPLOADING);
        File file = fileInfo.getFile();
        String url = ThunderUtils.getUploadUrl(fileInfo) +
                fileInfo.getObjectKey() +
                "?partNumber=" + block.getBlockIndex() +
                "&uploadId=" + fileInfo.getUploadId();
        Call call = null;
        Response response = null;
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "r");
            randomFile.seek(block.getOffset());
            int fileSize = block.getBlockSize();
            byte[] byteArray = new byte[fileSize];
            randomFile.read(byteArray);
            randomFile.close();
            Request request = new Request.Builder().url(url)
                    .addHeader("Date", ThunderUtils.getHttpDate())
                    .addHeader("Content-Length", String.valueOf(fileSize))
                    .addHeader("X-Nos-Token", fileInfo.getToken())
                    .put(new ProgressRequestBody(
                            RequestBody.create(null, byteArray),
                            new ProgressListener() {
                                @Override
                                public boolean onProgress(long current, long total) {
                                    block.setUploadSize(total);
                                    if (listener != null) {
                                        listener.onBlockProgress(block);
                                    }
                                    return fileInfo.getIsTerminated();
                                }
                            })).build();
            call = THOkHttpClient.getInstance().getClient().newCall(request);
            response = call.execute();
            String responseString = response.body() == null ? "" : response.body().string();
            responseString += response.headers().toString();
            ThunderUtils.recordResponse(performance, url, response, responseString);
            block.setEntityTag(response.header("ETag"));
            if (!TextUtils.isEmpty(block.getEntityTag())) {
                UploadLogger.info("THBlockUploader", "upload file block success. "
                        + "file : " + file.getAbsolutePath()
                        + ", index : " + block.getBlockIndex()
                        + ", ETag : " + block.getEntityTag()
                        + ", cost : " + (System.currentTimeMillis() - startTime) + "ms");
                block.setStatus(BlockStatus.FINISH);
            } else {
                UploadLogger.info("THBlockUploader", "upload file block failed. "
                        + "file : " + file.getAbsolutePath()
                        + ", index : " + block.getBlockIndex()
                        + ", ETag : " + null);
            }
        } catch (Exception e) {
            ThunderUtils.setTraceId(performance, call);
            e.printStackTrace();
        } finally {
            if (randomFile != null)
                try {
                    randomFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (response != null)
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void run() {
        try {
            int retry;
            // the worker stops once a block has used up all its attempts
            do {
                retry = 0;
                // Waits until a block is available; an interrupt while waiting ends the worker
                // through the InterruptedException handler.
                THFileBlock block = blockQueue.take();
                // Example with maxAttempts 3: a success on retry 1 breaks out with retry 1, so the
                // outer loop goes on to take the next block.
                for (; retry < maxAttempts; ++retry) {
                    // The label carries file name, block index, attempt number and this worker's
                    // hashCode, so timings from parallel workers can be told apart.
                    CostTimer timer = new CostTimer("THBlockUploader_[" + (fileInfo.getFile() == null ? "" : fileInfo.getFile().getName()) + "]_block_" + (block == null ? "" : block.getBlockIndex()) + "_try_" + retry + "_loaderId_" + hashCode());
                    timer.reset(null);
                    UploadLogger.info("THBlockUploader", "start upload " + block.toString() + ", retry=" + retry + ", " + fileInfo.toString());
                    if (UploadConfig.getInstance().getFastUploadEnabled()) {
                        uploadBlockNos(block);
                    } else {
                        uploadBlockS3(block);
                    }
                    timer.logLap("doUploadWithProgress");
                    // Checked before the success test, so a terminated upload returns without
                    // marking the block FAILED and without notifying the lock.
                    if (fileInfo.getIsTerminated()) {
                        return;
                    }
                    if (block.getStatus() == BlockStatus.FINISH) {
                        break;
                    }
                }
                // True only when the for loop ran out without a break; with maxAttempts 3, three
                // failed attempts leave retry at 3.
                if (retry >= maxAttempts) {
                    block.setStatus(BlockStatus.FAILED);
                    if (listener != null) {
                        listener.onBlockFailed(block);
                    }
                }
                synchronized (lock) {
                    UploadLogger.info("THBlockUploader", block.toString() + " of " + fileInfo.toString() + " finish, notify dispatcher.");
                    // Wakes one thread waiting on the lock, both after a success and after a
                    // failure.
                    lock.notify();
                }
            } while (retry < maxAttempts);
        } catch (InterruptedException ignore) {
            UploadLogger.info("THBlockUploader", "block uploader exit from InterruptedException. " + fileInfo.toString());
        } catch (Throwable ignore) {
            // Any other throwable is printed and ends the worker; the finally block then logs the
            // termination flag.
            ignore.printStackTrace();
        } finally {
            UploadLogger.debug("THBlockUploader", "block uploader exit finally. isTerminated:" + fileInfo.getIsTerminated());
        }
    }
}
