/*
 * Picks the cache directory for app files. External storage comes first when asked for and
 * mounted, then the internal cache, then a fixed path under /data/data. getVideoCacheDir nests a
 * video_cache directory under that choice.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

import java.io.File;

public final class CacheDirUtils {

  public static File getCacheDir(Context context,  boolean priority_external){
    String state = "";
    try {
      // A NullPointerException here is swallowed, which leaves state empty so the external branch
      // is skipped.
      state = Environment.getExternalStorageState();
    } catch (NullPointerException e) {
    }

    File appCacheDir = null;
    if (priority_external && Environment.MEDIA_MOUNTED.equals(state)) {
      // The external directory comes from Core.context(), not from the passed context.
      appCacheDir = Core.context().getExternalCacheDir();
    }

    if (appCacheDir == null){
      appCacheDir = context.getCacheDir();
    }

    if (appCacheDir == null) {
      String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
      NTLog.i("StorageUtils", "Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
      appCacheDir = new File(cacheDirPath);
    }

    NTLog.i("视频缓存", "视频缓存路径 " + appCacheDir.getAbsolutePath());

    return appCacheDir;
  }

  public static File getVideoCacheDir(Context context){
    File cacheDir = getCacheDir(context,true);
    File videoCacheDir = new File(cacheDir, "video_cache");
    return videoCacheDir;
  }
}
