/*
 * Builds every folder path from one of two bases: the internal files folder, or the external cache
 * folder, falling back to the internal cache when there is no external one. The private dir helper
 * joins base and name, creates the folder with mkdirs when missing, and appends the separator.
 * Each getter calls it anew, so a folder deleted between calls is made again on the next call.
 */
package app.cache3;

import android.content.Context;

import com.netease.cm.core.Core;

import java.io.File;

/**
 * The app's folders. Each getter makes its folder when missing and gives its path ending in "/",
 * so a file name can be appended directly. Downloads and records the app keeps live under the
 * files folder; what can be made again lives under the (external when there is one) cache folder.
 */
public class CacheDirectories {

    /**
     * getExternalCacheDir returns null when shared storage is not available, and the fallback
     * keeps the getters below from building paths on a null base.
     */
    public static File getExternalCacheDir() {
        Context context = Core.context();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static String getInternalBaseDir() {
        return Core.context().getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * For example, base ".../files/" and name "emoji" give ".../files/emoji/"; File normalises the
     * base's trailing separator, and an existing folder is left as it is.
     */
    private static String dir(String base, String name) {
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getEmojiTempDir() {
        return dir(getInternalBaseDir(), "emoji");
    }

    public static String getImAudioDir() {
        return dir(getInternalBaseDir(), "im_audio");
    }

    public static String getImImgDir() {
        return dir(getInternalBaseDir(), "im_img");
    }

    public static String getImBackgroundDir() {
        return dir(getInternalBaseDir(), "im_background");
    }

    public static String getDownloadResourcesDir() {
        return dir(getInternalBaseDir(), "resources");
    }

    public static String getPublishBackupDir() {
        return dir(getInternalBaseDir(), "publish_backup");
    }

    public static String getNrLogDir() {
        return dir(getInternalBaseDir(), "nr_log");
    }

    public static String getNetLogDir() {
        return dir(getInternalBaseDir(), "net_log");
    }

    public static String getGalaxyLogDir() {
        return dir(getInternalBaseDir(), "galaxy_log");
    }

    /**
     * From here on the base comes from getExternalCacheDir, so these folders move to the internal
     * cache when external storage is missing, and one getter can then give a different place
     * between calls.
     */
    public static String getTempDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "temp");
    }

    public static String getPublishAudioDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "publish_audio");
    }

    public static String getPublishTempDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "publish_temp");
    }

    public static String getNoteAudioDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "note_audio");
    }

    public static String getUpdateTempDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "update");
    }

    public static String getDownPicDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "down_pic");
    }

    public static String getCropPicDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "crop_pic");
    }

    public static String getObjCacheDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "obj_cache");
    }

    public static String getDownloadQueueDir() {
        return dir(getExternalCacheDir().getAbsolutePath(), "download_queue");
    }
}
