/*
 * Holds process-wide upload settings in one eagerly created instance, with defaults set in the
 * private constructor and changes made through chained setters that return the same instance. Most
 * numeric setters ignore values that are not positive, and the low and high priority worker count
 * setters also accept zero. These setters write and log only when the value actually changes,
 * while host, handler and most boolean setters store whatever they receive, including null.
 * Consumers read values when they need them; BlockUploader, for example, reads retryTimes in its
 * constructor.
 */
package app.upload;

import com.netease.thunderuploader.ITraceIdGetter;
import com.netease.thunderuploader.db.ITHPersistenceHandler;

import upload.cache.UploadInfoPersistenceHandler;

public class UploadConfig {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static UploadConfig instance = new UploadConfig();

    /**
     * Never set in the constructor, so it starts false; the S3 path in BlockUploader passes it to
     * buildUploadUrl.
     */
    private boolean verbose;
    /**
     * Starts as an UploadInfoPersistenceHandler and can be replaced through setPersistenceHandler,
     * the only setter here that does not return this.
     */
    private ITHPersistenceHandler persistenceHandler;
    private ITraceIdGetter traceIdGetter;
    private String uploadHost;
    private String uploadHostTest;
    private String gatewayHost;
    private String gatewayHostTest;
    private String imageHost;
    private long directFileSize;
    private long smallFileSize;
    private long chunkSizeForSmall;
    private long chunkSizeForLarge;
    private int retryTimes;
    private int threadCount;

    private int lowPriorityWorkerCount;
    private int lowPriorityBlockCount;
    private int normalPriorityWorkerCount;
    private int normalPriorityBlockCount;
    private int highPriorityWorkerCount;
    private int highPriorityBlockCount;

    private long requestReadTimeoutMillis;
    private long requestWriteTimeoutMillis;
    private long requestConnectTimeoutMillis;
    private boolean recordDebugLog;
    private int imgMaxDimension;
    private int imgMinDimension;
    private int imgCompressQuality;

    private boolean fastUploadEnabled;
    private boolean compressEnabled;

    private UploadConfig() {
        persistenceHandler = new UploadInfoPersistenceHandler();
        traceIdGetter = null;
        uploadHost = "fileupload.example";
        uploadHostTest = "t-fileupload.example";
        gatewayHost = "gw.example";
        gatewayHostTest = "gwtest.example";
        imageHost = "img.example";
        // Byte values as long: 10 MiB is 10485760, 20 MiB is 20971520, and the chunk sizes are
        // 3145728 and 6291456.
        directFileSize = 10 * 1024 * 1024L;
        smallFileSize = 20 * 1024 * 1024L;
        chunkSizeForSmall = 3 * 1024 * 1024L;
        chunkSizeForLarge = 6 * 1024 * 1024L;
        // Counts tries after the first one; BlockUploader makes retryTimes + 1 attempts, which is
        // 3 per block by default.
        retryTimes = 2;
        // No setter in this class changes it, so getThreadCount returns 5.
        threadCount = 5;

        // Zero is a valid worker count for low and high priority, but the normal priority setter
        // accepts only values of 1 or more.
        lowPriorityWorkerCount = 0;
        lowPriorityBlockCount = 1;
        normalPriorityWorkerCount = 3;
        normalPriorityBlockCount = 3;
        highPriorityWorkerCount = 0;
        highPriorityBlockCount = 5;

        // Timeouts in milliseconds: 60 seconds for read and write, 30 seconds for connect.
        this.requestReadTimeoutMillis = 60000L;
        this.requestWriteTimeoutMillis = 60000L;
        this.requestConnectTimeoutMillis = 30000L;
        this.recordDebugLog = true;

        // Only positive values passed to the matching setters replace these defaults.
        imgMaxDimension = 2560;
        imgMinDimension = 630;
        imgCompressQuality = 100;

        // When true, BlockUploader uploads through uploadBlockNos; when false, through
        // uploadBlockS3.
        fastUploadEnabled = true;
        compressEnabled = true;
    }

    public static UploadConfig getInstance() {
        return instance;
    }

    public boolean getCompressEnabled() {
        return compressEnabled;
    }

    public boolean getRecordDebugLog() {
        return recordDebugLog;
    }

    public boolean getFastUploadEnabled() {
        return fastUploadEnabled;
    }

    /**
     * Zero and negative sizes are ignored without a log, and an unchanged value is neither logged
     * nor written; for example, setChunkSizeForLarge(0) leaves 6291456 in place.
     */
    public UploadConfig setChunkSizeForLarge(long chunkSize) {
        if (chunkSize > 0 && this.chunkSizeForLarge != chunkSize) {
            UploadLogger.info("THConfig", "config 'chunkSizeForLarge' change to new value : " + chunkSize);
            this.chunkSizeForLarge = chunkSize;
        }
        return this;
    }

    public UploadConfig setChunkSizeForSmall(long chunkSize) {
        if (chunkSize > 0 && this.chunkSizeForSmall != chunkSize) {
            UploadLogger.info("THConfig", "config 'chunkSizeForSmall' change to new value : " + chunkSize);
            this.chunkSizeForSmall = chunkSize;
        }
        return this;
    }

    public UploadConfig setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    /**
     * Follows the same rule as the chunk size setters: only a positive value that differs from the
     * current one is logged and stored.
     */
    public UploadConfig setDirectFileSize(long size) {
        if (size > 0 && this.directFileSize != size) {
            UploadLogger.info("THConfig", "config 'directFileSize' change to new value : " + size);
            this.directFileSize = size;
        }
        return this;
    }

    /**
     * A block count of zero is rejected here, unlike the matching worker count setter.
     */
    public UploadConfig setHighPriorityBlockCount(int highPriorityBlockCount) {
        if (highPriorityBlockCount > 0 && this.highPriorityBlockCount != highPriorityBlockCount) {
            UploadLogger.info("THConfig", "config 'highPriorityBlockCount' change to new value : " + highPriorityBlockCount);
            this.highPriorityBlockCount = highPriorityBlockCount;
        }
        return this;
    }

    /**
     * Uses >= 0, so setHighPriorityWorkerCount(0) is accepted and logged when the current value
     * differs.
     */
    public UploadConfig setHighPriorityWorkerCount(int highPriorityWorkerCount) {
        if (highPriorityWorkerCount >= 0 && this.highPriorityWorkerCount != highPriorityWorkerCount) {
            UploadLogger.info("THConfig", "config 'highPriorityWorkerCount' change to new value : " + highPriorityWorkerCount);
            this.highPriorityWorkerCount = highPriorityWorkerCount;
        }
        return this;
    }

    /**
     * The first argument is the test host and the second the regular host; neither is checked, so
     * null is stored as given.
     */
    public UploadConfig setUploadHosts(String hostTest, String host) {
        this.uploadHostTest = hostTest;
        this.uploadHost = host;
        return this;
    }

    /**
     * Same argument order as setUploadHosts: test host first, then the regular gateway host.
     */
    public UploadConfig setGatewayHosts(String gatewayHostTest, String gatewayHost) {
        this.gatewayHostTest = gatewayHostTest;
        this.gatewayHost = gatewayHost;
        return this;
    }

    /**
     * Any positive quality is accepted, with no upper bound in this setter.
     */
    public UploadConfig setImgCompressQuality(int imgCompressQuality) {
        if (imgCompressQuality > 0 && this.imgCompressQuality != imgCompressQuality) {
            UploadLogger.info("THConfig", "config 'imgCompressQuality' change to new value : " + imgCompressQuality);
            this.imgCompressQuality = imgCompressQuality;
        }
        return this;
    }

    public UploadConfig setImgMaxDimension(int imgMaxDimension) {
        if (imgMaxDimension > 0 && this.imgMaxDimension != imgMaxDimension) {
            UploadLogger.info("THConfig", "config 'imgMaxDimension' change to new value : " + imgMaxDimension);
            this.imgMaxDimension = imgMaxDimension;
        }
        return this;
    }

    public UploadConfig setImgMinDimension(int imgMinDimension) {
        if (imgMinDimension > 0 && this.imgMinDimension != imgMinDimension) {
            UploadLogger.info("THConfig", "config 'imgMinDimension' change to new value : " + imgMinDimension);
            this.imgMinDimension = imgMinDimension;
        }
        return this;
    }

    public UploadConfig setLowPriorityBlockCount(int lowPriorityBlockCount) {
        if (lowPriorityBlockCount > 0 && this.lowPriorityBlockCount != lowPriorityBlockCount) {
            UploadLogger.info("THConfig", "config 'lowPriorityBlockCount' change to new value : " + lowPriorityBlockCount);
            this.lowPriorityBlockCount = lowPriorityBlockCount;
        }
        return this;
    }

    /**
     * Like the high priority setter, this accepts zero, which is also the default.
     */
    public UploadConfig setLowPriorityWorkerCount(int lowPriorityWorkerCount) {
        if (lowPriorityWorkerCount >= 0 && this.lowPriorityWorkerCount != lowPriorityWorkerCount) {
            UploadLogger.info("THConfig", "config 'lowPriorityWorkerCount' change to new value : " + lowPriorityWorkerCount);
            this.lowPriorityWorkerCount = lowPriorityWorkerCount;
        }
        return this;
    }

    /**
     * Stored without a log, whether or not the value changes.
     */
    public UploadConfig setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
        return this;
    }

    public UploadConfig setNormalPriorityBlockCount(int normalPriorityBlockCount) {
        if (normalPriorityBlockCount > 0 && this.normalPriorityBlockCount != normalPriorityBlockCount) {
            UploadLogger.info("THConfig", "config 'normalPriorityBlockCount' change to new value : " + normalPriorityBlockCount);
            this.normalPriorityBlockCount = normalPriorityBlockCount;
        }
        return this;
    }

    /**
     * Requires a value greater than 0, unlike the low and high priority setters;
     * setNormalPriorityWorkerCount(0) is ignored and leaves 3.
     */
    public UploadConfig setNormalPriorityWorkerCount(int normalPriorityWorkerCount) {
        if (normalPriorityWorkerCount > 0 && this.normalPriorityWorkerCount != normalPriorityWorkerCount) {
            UploadLogger.info("THConfig", "config 'normalPriorityWorkerCount' change to new value : " + normalPriorityWorkerCount);
            this.normalPriorityWorkerCount = normalPriorityWorkerCount;
        }
        return this;
    }

    /**
     * Returns void, so it cannot be chained with the other setters.
     */
    public void setPersistenceHandler(ITHPersistenceHandler persistenceHandler) {
        this.persistenceHandler = persistenceHandler;
    }

    /**
     * The only boolean setter that logs, and it returns early when the value is unchanged.
     */
    public UploadConfig setRecordDebugLog(boolean recordDebugLog) {
        if (this.recordDebugLog == recordDebugLog) {
            return this;
        }
        UploadLogger.info("THConfig", "config 'recordDebugLog' change to new value : " + recordDebugLog);
        this.recordDebugLog = recordDebugLog;
        return this;
    }

    public UploadConfig setRequestConnectTimeoutMillis(long requestConnectTimeoutMillis) {
        if (requestConnectTimeoutMillis > 0 && this.requestConnectTimeoutMillis != requestConnectTimeoutMillis) {
            UploadLogger.info("THConfig", "config 'requestConnectTimeoutMillis' change to new value : " + requestConnectTimeoutMillis);
            this.requestConnectTimeoutMillis = requestConnectTimeoutMillis;
        }
        return this;
    }

    public UploadConfig setRequestReadTimeoutMillis(long requestReadTimeoutMillis) {
        if (requestReadTimeoutMillis > 0 && this.requestReadTimeoutMillis != requestReadTimeoutMillis) {
            UploadLogger.info("THConfig", "config 'requestReadTimeoutMillis' change to new value : " + requestReadTimeoutMillis);
            this.requestReadTimeoutMillis = requestReadTimeoutMillis;
        }
        return this;
    }

    public UploadConfig setRequestWriteTimeoutMillis(long requestWriteTimeoutMillis) {
        if (requestWriteTimeoutMillis > 0 && this.requestWriteTimeoutMillis != requestWriteTimeoutMillis) {
            UploadLogger.info("THConfig", "config 'requestWriteTimeoutMillis' change to new value : " + requestWriteTimeoutMillis);
            this.requestWriteTimeoutMillis = requestWriteTimeoutMillis;
        }
        return this;
    }

    /**
     * Requires at least 1, so every block gets at least 2 attempts; only BlockUploader instances
     * built after the change use the new value.
     */
    public UploadConfig setRetryTimes(int retryTimes) {
        if (retryTimes > 0 && this.retryTimes != retryTimes) {
            UploadLogger.info("THConfig", "config 'retryTimes' change to new value : " + retryTimes);
            this.retryTimes = retryTimes;
        }
        return this;
    }

    public UploadConfig setSmallFileSize(long smallFileSize) {
        if (smallFileSize > 0 && this.smallFileSize != smallFileSize) {
            UploadLogger.info("THConfig", "config 'smallFileSize' change to new value : " + smallFileSize);
            this.smallFileSize = smallFileSize;
        }
        return this;
    }

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Accepts null, which is also the default set in the constructor.
     */
    public UploadConfig setTraceIdGetter(ITraceIdGetter traceIdGetter) {
        this.traceIdGetter = traceIdGetter;
        return this;
    }

    public long getChunkSizeForLarge() {
        return chunkSizeForLarge;
    }

    public long getChunkSizeForSmall() {
        return chunkSizeForSmall;
    }

    public String getUploadHostTest() {
        return uploadHostTest;
    }

    public String getGatewayHostTest() {
        return gatewayHostTest;
    }

    public long getDirectFileSize() {
        return directFileSize;
    }

    public int getHighPriorityBlockCount() {
        return highPriorityBlockCount;
    }

    public int getHighPriorityWorkerCount() {
        return highPriorityWorkerCount;
    }

    public int getImgCompressQuality() {
        return imgCompressQuality;
    }

    public int getImgMaxDimension() {
        return imgMaxDimension;
    }

    public int getImgMinDimension() {
        return imgMinDimension;
    }

    public int getLowPriorityBlockCount() {
        return lowPriorityBlockCount;
    }

    public int getLowPriorityWorkerCount() {
        return lowPriorityWorkerCount;
    }

    public int getNormalPriorityBlockCount() {
        return normalPriorityBlockCount;
    }

    public int getNormalPriorityWorkerCount() {
        return normalPriorityWorkerCount;
    }

    public ITHPersistenceHandler getPersistenceHandler() {
        return persistenceHandler;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public String getGatewayHost() {
        return gatewayHost;
    }

    public long getRequestConnectTimeoutMillis() {
        return requestConnectTimeoutMillis;
    }

    public long getRequestReadTimeoutMillis() {
        return requestReadTimeoutMillis;
    }

    public long getRequestWriteTimeoutMillis() {
        return requestWriteTimeoutMillis;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public long getSmallFileSize() {
        return smallFileSize;
    }

    public ITraceIdGetter getTraceIdGetter() {
        return traceIdGetter;
    }

    public boolean getVerbose() {
        return verbose;
    }
}
