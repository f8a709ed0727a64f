/*
 * Gives each Context its own cache subdirectory under the app cache directory, hands out fresh
 * JPEG file paths inside it, and deletes that cache tree recursively. getDefaultImagePath builds
 * the directory with getEditorCacheDir, creates it and returns a timestamped file path in it.
 * clearCache deletes the parent of that directory.
 */
package app.image;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CacheUtils {
    public static void clearCache(Context context) {
        deleteRecursively(new File(getEditorCacheDir(context)).getParentFile());
    }

    /**
     * 遍历删除文件
     */
    public static boolean deleteRecursively(File path) {
        // A missing path counts as success. delete() results are ignored, so true can come back
        // even if some files remain. If listFiles returns null, the loop throws, and the catch
        // turns that into false.
        if (!path.exists()) {
            return true;
        }

        try {
            if (path.isFile()) {
                path.delete();
            } else if (path.isDirectory()) {
                File[] files = path.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                path.delete();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean ensureDir(String dirPath) {
        File folder = new File(dirPath);
        // mkdirs returns false when the directory already exists, hence the exists check.
        return folder.mkdirs() || folder.exists();
    }

    public static String generateFileName() {
        String fileName = System.nanoTime() + ".jpeg";
        return fileName;
    }

    /**
     * 获取图片存放位置。如果传入的cacheDir为空，默认使用 context 的 cache 目录；目录无法创建时返回 null。
     */
    public static String getImagePath(Context context, String cacheDir) {
        if (TextUtils.isEmpty(cacheDir)) {
            File cacheDirFile = context.getCacheDir();
            cacheDir = cacheDirFile.getAbsolutePath();
        }
        // Only the path is built here; the image file itself is not created.
        if (ensureDir(cacheDir)) {
            File imageFile = new File(cacheDir);
            String fileName = generateFileName();
            File image = new File(imageFile, fileName);
            return image.getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取编辑器缓存目录
     */
    private static String getEditorCacheDir(Context context) {
        // Each Context instance gets its own subdirectory; clearCache removes the whole
        // editor cache directory, including subdirectories of earlier Contexts.
        String contextId = String.valueOf(context.hashCode());
        String cachePath = context.getCacheDir().getAbsolutePath();
        return cachePath + File.separator + "ntes_editor_cache" + File.separator + contextId;
    }

    public static String getDefaultImagePath(Context context) {
        return getImagePath(context, getEditorCacheDir(context));
    }

}
