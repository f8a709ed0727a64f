/*
 * Adapts the uploader's persistence interface to UploadInfoCacheManager, passing each clear, get
 * and save straight through.
 */
package upload.cache;

import com.netease.thunderuploader.db.ITHPersistenceHandler;
import com.netease.thunderuploader.db.THUploadInfo;

import app.upload.UploadConfig;

/**
 * 上传任务信息持久化处理
 */
public class UploadInfoPersistenceHandler implements ITHPersistenceHandler {
    private final UploadInfoCacheManager cacheManager;

    public UploadInfoPersistenceHandler() {
        cacheManager = new UploadInfoCacheManager();
    }

    @Override
    public void clearUploadInfo(String bucket, String fileMD5) {
        cacheManager.clearUploadInfo(bucket, fileMD5);
    }

    @Override
    public THUploadInfo getUploadInfo(String bucket, String fileMD5) {
        return cacheManager.getUploadInfo(bucket, fileMD5);
    }

    @Override
    public void saveUploadInfo(THUploadInfo uploadInfo) {
        // The expiry in days handed to the cache is the value UploadConfig returns from
        // getThreadCount.
        cacheManager.saveUploadInfo(uploadInfo, UploadConfig.getInstance().getThreadCount());
    }
}
