/*
 * A chain step that deletes plain files from the upload cache directory and always reports
 * success, so it never stops the chain.
 */
package upload.handler;

import android.net.Uri;

import com.netease.thunderuploader.bean.THTaskInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.upload.UploadLogger;

public class CacheCleanHandler extends BaseUploadHandler {

    private final String tag = "THFileCacheCleanHandler";
    /**
     * getAndSet flips the flag and returns the old value in one atomic step, so concurrent calls
     * cannot both see false.
     */
    private AtomicBoolean cleaned = new AtomicBoolean(false);

    @Override
    public UploadResult process2(THTaskInfo taskInfo, List<Uri> uris) {
        // the cache directory is cleared only once per handler instance
        if (!cleaned.getAndSet(true)) {
            clearCache();
        }
        return result.markSuccess();
    }

    private void clearCache() {
        File file = new File(getCacheDir2());
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            // Only plain files directly under the directory are removed. Subdirectories and their
            // contents stay, and a failed delete is ignored.
            for (File cacheFile : files) {
                if (!cacheFile.isDirectory()) {
                    UploadLogger.debug(tag, "clear cache file : " + cacheFile.getAbsolutePath());
                    cacheFile.delete();
                }
            }
        }
    }
}
