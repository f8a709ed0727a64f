/*
 * Finds local image and video files for a live photo. Copies are looked up in the external cache's
 * "publish" directory, named by the hash of the source location, and otherwise come from split
 * files or are written through NtesLivePhotoUtils. Every getter re-runs the lookup, so results
 * reflect the disk at call time. The instance lock guards the two path fields, and a class-wide
 * lock serializes the split check and writing across all instances.
 */
package livephoto;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.io.FileUtil;

import com.netease.cm.core.Core;
import com.netease.community.livephoto.NtesLivePhotoUtils;
import com.netease.community.livephoto.data.LivePhotoInfo;

import java.io.File;

public class LivePhotoCache {

    private final LivePhotoInfo livePhotoInfo;

    /**
     * Filled by resolveCachedFiles; null when nothing could be found or written.
     */
    private String imagePath;
    private String videoPath;

    public LivePhotoCache(LivePhotoInfo livePhotoInfo) {
        this.livePhotoInfo = livePhotoInfo;
    }

    @WorkerThread
    private synchronized void resolveCachedFiles() {

        if (livePhotoInfo == null) {
            return;
        }

        // The source key falls back from the Uri string to the path, then to the split image path.
        String uri = "";
        if (livePhotoInfo.getUri() != null)
            uri = livePhotoInfo.getUri().toString();

        if(TextUtils.isEmpty(uri)) {
            uri = livePhotoInfo.getPath();
        }

        if(TextUtils.isEmpty(uri)) {
            uri = livePhotoInfo.getSplitImageFilePath();
        }

        // Cached files are named after the hash of the source location
        int hashCode = uri.hashCode();

        // The directory is created on first use if it does not exist.
        String cacheDirStr = Core.context().getExternalCacheDir() + File.separator + "publish";

        if (!new File(cacheDirStr).exists()) {
            new File(cacheDirStr).mkdirs();
        }

        // Example: a hash of -12345 gives publish/-12345.jpg and publish/-12345.mp4.
        String imageCache = cacheDirStr + File.separator + hashCode + ".jpg";
        String videoCache = cacheDirStr + File.separator + hashCode + ".mp4";

        // Cleared first so results from an earlier call do not survive when the files are gone.
        imagePath = null;
        videoPath = null;
        File imageCacheFile = new File(imageCache);
        // A zero-length file counts as missing.
        if(imageCacheFile.exists() && imageCacheFile.length() > 0) {
            imagePath = imageCache;
        }

        File videoCacheFile = new File(videoCache);
        if(videoCacheFile.exists() && videoCacheFile.length() > 0) {
            videoPath = videoCache;
        }

        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(videoPath)) {
            return;
        }

        // Locked on the class, so two instances with the same source cannot write the same cache
        // files at once.
        synchronized (LivePhotoCache.class) {
            if (livePhotoInfo.isSplit()) {
                imagePath = livePhotoInfo.getSplitImageFilePath();
                videoPath = livePhotoInfo.getSplitVideoFilePath();
                // Split files are used directly only when both paths are present; otherwise the
                // code falls through to saving.
                if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(videoPath)) {
                    return;
                }
            }

            boolean saved = NtesLivePhotoUtils.INSTANCE.saveLivePhotoInfo(
                    Core.context(),
                    livePhotoInfo,
                    imageCache, videoCache
            );
            // If saving fails, the fields keep whatever the earlier steps left, which can be null.
            if (saved){
                imagePath = imageCache;
                videoPath = videoCache;
            }
        }

    }


    @WorkerThread
    public Uri getImageUri() {

        String path = getImagePath();
        if(TextUtils.isEmpty(path)) {
            return null;
        }

        Uri uri = null;
        if(new File(path).exists()) {
            uri = FileUtil.toUri(new File(path));
        }

        return uri;
    }

    @WorkerThread
    public String getImagePath() {

        resolveCachedFiles();
        return imagePath;
    }

    @WorkerThread
    public Uri getVideoUri() {

        String path = getVideoPath();
        if(TextUtils.isEmpty(path)) {
            return null;
        }

        Uri uri = null;
        if(new File(path).exists()) {
            uri = FileUtil.toUri(new File(path));
        }
        return uri;
    }

    @WorkerThread
    public String getVideoPath() {

        resolveCachedFiles();
        return videoPath;
    }

}
