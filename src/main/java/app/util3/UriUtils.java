/*
 * Deletes the content behind a Uri and reports the size of what it points to, both through the
 * ContentResolver of Core.context(). Both methods return -1 for a null Uri. Deletion also gives -1
 * when the resolver throws, and otherwise the number of rows removed.
 */
package app.util3;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.netease.cm.core.Core;

import java.io.File;

/**
 * Uri工具类
 */
public class UriUtils {

  /**
   * 删除一个Uri对应的文件
   */
  public static int deleteUri(Uri uri) {
    if (uri == null) {
      return -1;
    }
    int deleteCount = -1;
    try {
      ContentResolver cr = Core.context().getContentResolver();
      deleteCount = cr.delete(uri, null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return deleteCount;
  }

  /**
   * 根据uri返回文件的大小
   */
  public static long getUriFileSize(Uri uri) {
    if (uri == null) {
      return -1L;
    }

    ContentResolver cr = Core.context().getContentResolver();
    Cursor cur = cr.query(uri, new String[]{
        MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA
    }, null, null, null);
    // Stays 0 when the cursor is null or has no rows.
    long fileSizeByte = 0L;
    if (cur != null) {
      try {
        if (cur.moveToFirst()) {
          fileSizeByte = cur.getLong(cur.getColumnIndex(MediaStore.MediaColumns.SIZE));
          // A reported size of 0 falls back to the length of the file at the DATA path.
          if (fileSizeByte == 0L) {
            String path = cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.DATA));
            fileSizeByte = getFileSize(fileSizeByte, path);
          }
        }
      } finally {
        cur.close();
      }
    }

    return fileSizeByte;
  }

  private static long getFileSize(long sizeByte, String filePath) {
    try {
      File file = new File(filePath);
      // File.length gives 0 for a missing file, and a null path throws, so the passed-in size is
      // returned instead.
      return file.length();
    } catch (Throwable ex) {
      ex.printStackTrace();
    }

    return sizeByte;
  }
}
