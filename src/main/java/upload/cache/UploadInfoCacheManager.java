/*
 * Stores upload task info in ObjectCache under a key built from file MD5 and bucket, so an upload
 * can be saved with an expiry, looked up again or removed. Calls with an empty MD5 do nothing, and
 * a read then returns null.
 */
package upload.cache;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.thunderuploader.db.THUploadInfo;

import app.util3.JsonUtils;
import cache.ObjectCache;

/**
 * 上传任务信息缓存
 */
public class UploadInfoCacheManager {
    private static String logTag = "THUploadInfoCacheManager";

    private static String keyPrefix = "THUpload_";

    /**
     * A file with MD5 abc in bucket img maps to THUpload_abc_img; a null bucket becomes the text
     * null in the key.
     */
    private String buildKey(String bucket, String fileMD5) {
        if (fileMD5 == null) fileMD5 = "";

        return keyPrefix + fileMD5 + "_" + bucket;
    }

    public void clearUploadInfo(String bucket, String fileMD5) {
        NTLog.d(logTag, "clearUploadInfo:" + fileMD5 + ";" + bucket);
        if (TextUtils.isEmpty(fileMD5)) return;
        ObjectCache.remove(Core.context(), buildKey(bucket, fileMD5));
    }

    public THUploadInfo getUploadInfo(String bucket, String fileMD5) {
        THUploadInfo uploadInfo = null;
        if (!TextUtils.isEmpty(fileMD5)) {
            uploadInfo = ObjectCache.get(Core.context(),
                    buildKey(bucket, fileMD5), THUploadInfo.class);

            NTLog.d(logTag, "getUploadInfo md5:" + fileMD5 + ";" + JsonUtils.toJsonWithAdapters(uploadInfo));
        }
        return uploadInfo;
    }

    public void saveUploadInfo(THUploadInfo thUploadInfo, int cacheExpireDays) {
        NTLog.i(logTag, "saveUploadInfo: " + JsonUtils.toJsonWithAdapters(thUploadInfo) + ";cacheExpireDays:" + cacheExpireDays);
        if (thUploadInfo == null) return;
        String fileMD5 = thUploadInfo.getFileMD5();
        if (TextUtils.isEmpty(fileMD5)) return;

        // Days become seconds, so 3 gives 259200; int arithmetic overflows above 24855 days.
        int expiryInSeconds = cacheExpireDays * 24 * 60 * 60;

        ObjectCache.putWithExpiry(Core.context(),
                buildKey(thUploadInfo.getBucket(), fileMD5), thUploadInfo,
                expiryInSeconds);
    }
}
