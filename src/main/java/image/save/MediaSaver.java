/*
 * Writes images into the shared Pictures collection through MediaStore and returns the new content
 * Uri together with the file path the image maps to. saveJpegAndScan compresses a Bitmap to JPEG,
 * saveGif copies a file's bytes unchanged, and saveJpegFromFile decodes a file into a Bitmap and
 * hands it to saveJpeg; getSavedUri keeps only the Uri of that result. Each save inserts a
 * MediaStore record first, opens an output stream on it, and deletes the record if the write fails
 * with an IOException. On Android Q and later the record gets a relative path; on older versions
 * it gets an absolute DATA path and a media scan. Failures caught as exceptions end in a null
 * result.
 */
package image.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaSaver {
    /**
     * Absolute path of the app's folder inside the public Pictures directory; it builds the path
     * returned to callers and, before Q, the record's DATA path.
     */
    public static final String saveDir;//保存的路径
    /**
     * The same folder relative to the storage root, which is the form MediaStore's RELATIVE_PATH
     * takes on Q and later.
     */
    public static final String relativeDir;//保存的相对路径

    static {
        // Both are built from the same two subfolder names, so the relative and absolute forms
        // name one folder.
        relativeDir = Environment.DIRECTORY_PICTURES + File.separator + "examplecorp" +File.separator + "exampleapp";
        saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "examplecorp" +File.separator + "exampleapp";
    }

    public static Pair<Uri, String> saveJpeg(String filePath, Bitmap source) {
        return saveJpegAndScan(filePath, source, null);
    }

    /**
     * Returns (content Uri, absolute file path) or null. The completed listener is only passed to
     * the media scan started before Q; on Q and later it is never called.
     */
    public static Pair<Uri, String> saveJpegAndScan(String filePath, Bitmap source, MediaScannerConnection.OnScanCompletedListener completed) {
        Uri result = null;

        try {
            ContentResolver resolver = Core.context().getContentResolver();
            OutputStream outputStream = null;
            // Create a MediaStore record
            try {
                File saveDirectory = new File(saveDir);
                // The mkdirs result is ignored, so an existing folder and a failed creation look
                // the same here.
                saveDirectory.mkdirs();
                if (new File(filePath).isDirectory()) {
                    // A filePath that names an existing directory is replaced by a timestamp name
                    // such as "<millis>.jpg".
                    filePath = System.currentTimeMillis() + ".jpg";
                }
                File saveFile = new File(saveDirectory, filePath);
                final ContentValues values = new ContentValues();
                // The file name is also the display name; saveFile joins it to saveDir for the
                // returned path.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filePath);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Android Q 及以上设置相对路径，否则直接设置文件路径
                if (SdkVersion.isQ()) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeDir);
                } else {
                    values.put(MediaStore.Images.Media.DATA, saveFile.getAbsolutePath());
                }
                // The insert comes before any writing so there is a Uri to open a stream on; a
                // null Uri is turned into an IOException so the catch below handles all three
                // failures alike.
                result = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (result != null) {
                    // Open a stream for writing to the MediaStore record, and compress
                    // source into it.
                    outputStream = resolver.openOutputStream(result);
                    if (outputStream != null) {
                        // Quality 50 out of 100 is used; compress returning false is routed to the
                        // same cleanup as the other failures.
                        if (source.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
                            if(!SdkVersion.isQ()){
                                MediaScannerConnection.scanFile(Core.context(), new String[]{saveFile.getAbsolutePath()}, null, completed);
                            }
                            // The returned path is built from saveDir and the name, not read back
                            // from MediaStore.
                            return new Pair<>(result, saveFile.getAbsolutePath());
                        } else {
                            throw new IOException("Failed to save bitmap.");
                        }
                    } else {
                        throw new IOException("Failed to get output stream.");
                    }
                } else {
                    throw new IOException("Failed to create new MediaStore record.");
                }
            } catch (IOException e) {
                // Could not save bitmap
                if (result != null) {
                    // Don't leave an orphan entry in the MediaStore
                    resolver.delete(result, null, null);
                }

                // Null tells the caller nothing was saved; the record inserted above has already
                // been deleted.
                return null;
            } finally {
                // Close the stream; a failed close yields no result
                if (outputStream != null) {
                    // A return inside finally replaces whatever the try or catch returned, so a
                    // failed close turns even a successful save into null.
                    try {
                        outputStream.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }

                }
            }
        } catch (Exception e) {
            // Catches anything thrown outside the IOException path, such as a runtime exception
            // from the resolver or a null source bitmap, and falls through to null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将图片文件保存为JPEG并返回其Uri
     */
    public static Uri getSavedUri(String fileName, String savPath) {
        // fileName is the name the image gets in the gallery folder; savPath is the existing image
        // file that is decoded and re-encoded.
        Pair<Uri, String> pair = MediaSaver.saveJpegFromFile(fileName, savPath);
        return pair != null ? pair.first : null;
    }

    public static Pair<Uri, String> saveGif(String fileName, String savPath) {
        // Either name being empty returns null before any stream or record is created.
        if (TextUtils.isEmpty(fileName) ||TextUtils.isEmpty(savPath)) {
            return null;
        }

        OutputStream outputStream = null;
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(savPath));
            // The source file is opened before the MediaStore insert, so a missing file fails
            // without creating a record.
            ContentResolver resolver = Core.context().getContentResolver();

            File saveDirectory = new File(saveDir);
            saveDirectory.mkdirs();
            File saveFile = new File(saveDirectory, fileName);
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
            // Android Q 及以上设置相对路径，否则直接设置文件路径
            if (SdkVersion.isQ()) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeDir);
            } else {
                values.put(MediaStore.Images.Media.DATA, saveFile.getAbsolutePath());
            }

            // Create a MediaStore record
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try {
                if (uri != null) {
                    // Open a stream for writing to the MediaStore record, and copy
                    // the file into it.
                    outputStream = resolver.openOutputStream(uri);
                    if (outputStream != null) {
                        int length = 0;
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks until read reports the end of the stream; the
                        // bytes are written unchanged, so the original GIF encoding is kept.
                        while ((length = is.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                        // Only records made before Q get a media scan, and no completion listener
                        // is passed for it.
                        if (!SdkVersion.isQ()) {
                            MediaScannerConnection.scanFile(Core.context(), new String[]{saveFile.getAbsolutePath()}, null, null);
                        }
                        return new Pair<>(uri, saveFile.getAbsolutePath());
                    } else {
                        throw new IOException("Failed to get output stream.");
                    }
                } else {
                    throw new IOException("Failed to create new MediaStore record.");
                }
            } catch (IOException e) {
                // Could not save the image
                if (uri != null) {
                    // Don't leave an orphan entry in the MediaStore
                    resolver.delete(uri, null, null);
                }
                // Rethrown wrapped so the outer catch logs it and the method ends with null, after
                // both finally blocks have closed the streams.
                throw new IOException(e);
            } finally {
                if (outputStream != null) {
                    // An IOException from this close also reaches the outer catch, which discards
                    // the pending return value, so the method yields null.
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 将图片文件解码后保存为JPEG
     */
    public static Pair<Uri, String> saveJpegFromFile(String fileName, String savPath) {
        Bitmap savBitmap = null;
        FileInputStream savFileStream = null;
        try {
            // Opening the stream makes a missing or unreadable savPath throw before decoding; the
            // bitmap itself is decoded by path.
            savFileStream = new FileInputStream(savPath);
            // decodeFile returns null for data it cannot decode; that null reaches saveJpeg, whose
            // outer catch turns the resulting exception into a null result.
            savBitmap = BitmapFactory.decodeFile(savPath);
            // Any Exception or OutOfMemoryError from decoding or saving is swallowed and the
            // method returns null.
            Pair<Uri, String> saveFile  = MediaSaver.saveJpeg(fileName, savBitmap);
            return saveFile;
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        } finally {
            if (savFileStream != null) {
                try {
                    savFileStream.close();
                } catch (IOException e) {
                }
            }

            if (savBitmap != null) {
                // Recycled only after saveJpeg has returned, so the JPEG has been written before
                // the pixels are released; the bitmap never leaves this method.
                savBitmap.recycle();
            }
        }

        return null;
    }
}
