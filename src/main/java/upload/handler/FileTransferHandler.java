/*
 * Turns each URI of an upload into a local File and records it on the task, one THFileInfo per URI
 * in list order. A URI is first tried as a real filesystem path; failing that, file and content
 * URIs are copied into the cache directory. When the task's transfer config is missing or
 * disabled, the file may then be resized through ThunderUtils. The first URI that yields no file
 * ends the loop with a failure result, and entries already added to the task's file list stay
 * there.
 */
package upload.handler;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.thunderuploader.bean.THFileInfo;
import com.netease.thunderuploader.bean.THTaskInfo;
import com.netease.thunderuploader.bean.TransferConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.upload.ThunderUtils;
import app.upload.UploadLogger;

public class FileTransferHandler extends BaseUploadHandler {

    private final String tag = "THFileTransferHandler";

    @Override
    public UploadResult process2(THTaskInfo taskInfo, List<Uri> uris) {
        return transferFiles(taskInfo, uris);
    }

    private UploadResult transferFiles(THTaskInfo taskInfo, List<Uri> uris) {
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            long start = System.currentTimeMillis();
            // A failure here is only logged; the loop stops at the null check below, after the
            // optional resize.
            File file = uriToFile(taskInfo, uri);
            if (file == null) {
                UploadLogger.info(tag, "uriToFile fail, originUri:" + uri);
            } else {
                UploadLogger.info(tag, "uriToFile successfully, cost:"
                        + (System.currentTimeMillis() - start)
                        + "ms, file:" + file.getAbsolutePath()
                        + ";originUri:" + uri);
            }
            TransferConfig config = taskInfo.getConfig();
            if (config == null || !config.enabled) {
                file = ThunderUtils.resizeIfNecessary(file, getCacheDir2());
            }
            if (file == null) {
                return this.result.setMessage("文件读取失败，uri : " + (uri == null ? "null" : uri.toString()));
            }
            UploadLogger.info(tag, "file transfer successfully, cost:"
                    + (System.currentTimeMillis() - start)
                    + "ms, file:" + file.getAbsolutePath()
                    + ";originUri:" + uri);
            THFileInfo thFileInfo = new THFileInfo();
            // The index is the URI's position in the input list, so the third URI gets index 2.
            thFileInfo.setIndex(i);
            thFileInfo.setFile(file);
            thFileInfo.setOriginUri(uri != null ? uri.toString() : "");
            taskInfo.getFiles().add(thFileInfo);
        }
        return this.result.markSuccess();
    }

    /**
     * Returns the file at the URI's real path if that file can be opened; otherwise copies a file
     * or content URI into the cache directory and returns the copy. Returns null for a null URI,
     * any other scheme, a content URI whose query has no first row, or any exception.
     */
    private File uriToFile(THTaskInfo taskInfo, Uri uri) { //将Uri转为File类
        if (uri == null) {
            return null;
        }
        File file = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        Cursor cursor = null;
        try {
            String realPath = ThunderUtils.getRealPath(uri);
            if (!TextUtils.isEmpty(realPath)) {
                file = new File(realPath);
                UploadLogger.info(tag, "file path:" + realPath
                        + ", fileSize:" + file.length() + ","
                        + "canRead:" + file.canRead());
                // opened only to make sure the file is readable
                inputStream = new FileInputStream(file);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure on the real path falls through to the copy route instead of ending the
            // method.
            file = null;
        }

        String displayName = null;
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {//'file':type URI, 如file:///sdcard/1.jpg
                if (TextUtils.isEmpty(uri.getPath())) {
                    // file is null here, because reaching this point means the real-path route did
                    // not return.
                    return file;
                }
                File copy = new File(uri.getPath());
                inputStream = new FileInputStream(copy);
                displayName = copy.getName();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {//'content':type URI, 如content://.....
                ContentResolver resolver = Core.context().getContentResolver();
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The display name only names the copy; the content itself is read through
                    // openInputStream.
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    inputStream = resolver.openInputStream(uri);
                }
            }
            if (inputStream != null) {
                // only the last path segment of the name is used so the copy stays inside the cache directory
                String fileName = "THFileTransfer_" + System.currentTimeMillis() + "_"
                        + (displayName == null ? null : new File(displayName).getName());
                final long startTime = System.currentTimeMillis();
                // A display name "a.jpg" gives "THFileTransfer_<millis>_a.jpg". A null name is
                // concatenated as the text "null".
                file = new File(getCacheDir2(), fileName);
                // Creates the cache directory on first use, since FileOutputStream fails when the
                // parent directory is absent.
                file.getParentFile().mkdirs();
                fileOutputStream = new FileOutputStream(file);
                byte[] buf = new byte[32 * 1024];
                int len;
                // Copies in 32 KiB chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);
                }
                UploadLogger.info(tag, "copy file cost " +
                        (System.currentTimeMillis() - startTime) +
                        "ms ;uri:" + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A copy that fails partway is not returned, though the partly written file stays in
            // the cache directory.
            file = null;
        } finally {
            // Closes the cursor and both streams on every path, including the early return for an
            // empty path above.
            if (cursor != null) {
                cursor.close();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
