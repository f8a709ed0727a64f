/*
 * Static helpers for an album and camera picker: finding an image's MediaStore row from a provider
 * path, reading image and video dimensions with EXIF rotation applied, starting camera capture
 * intents, deciding whether an item may be checked under count limits, and formatting durations
 * and file names. The methods keep no state and share none. generateFileName chains
 * formatCurrentTime and md5. readImageSize and getImageSize both swap width and height for 90 or
 * 270 degree rotation. The selection helpers share one convention: getMediaTypeOf turns the
 * checked list into a filter code, and isSelectableWithinLimit applies that code to each candidate
 * item.
 */
package com.netease.newsreader.common.album.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.exifinterface.media.ExifInterface;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.CameraResultData;
import com.netease.newsreader.common.album.provider.CameraFileProvider;
import com.netease.newsreader.common.album.widget.SelectorTextView;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.text2.StringUtils;

import app.util3.SystemUtils;

import list.decoration.BaseItemDecoration;
import list.decoration.ColorItemDecoration;

/**
 * Has only static methods and no fields, so no call depends on an earlier one through this class.
 */
public class AlbumMediaUtils {

    /**
     * Example results: a reported size of 16384 gives 4096, a reported 2048 gives 2048, and a
     * reported 0 gives the 2048 fallback.
     */
    public static int getMaxTextureSize() {
        int maxTextureSize = queryMaxTextureSize();
        return maxTextureSize == 0 ? 2048 : Math.min(maxTextureSize, 4096); // Falls back to 2048 if the query failed, capped at 4096.
    }

    private static int queryMaxTextureSize() {
        // The one-element array is the out parameter for glGetIntegerv. Its initial zero is what
        // the caller sees if the call writes nothing.
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0]; // 0 if failed.
    }

    /**
     * 需要从FileProvider Uri还原出真实的路径。
     *
     * @param filePathUri FileProvider Uri
     * @return 根据媒体库工具类返回的图片的Uri
     **/
    public static Uri getMediaStoreUri(Context context, Uri filePathUri) {
        // Matches the file by byte size and display name, not by path. It returns null for an
        // empty path, for a missing file, when external storage is not writable (the cursor stays
        // null) or when no row matches.
        String path = filePathUri.getPath();
        if (TextUtils.isEmpty(path)) return null;
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        int id = -1;
        Cursor cursor = null;
        if (isExternalStorageWritable()) {
            String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
            // Swaps only the first occurrence of the placeholder segment for the real storage
            // root. For example, if the root is /sdcard, then /external_storage_root/DCIM/a.jpg
            // becomes /sdcard/DCIM/a.jpg.
            if (path.contains("external_storage_root")) {
                path = path.replaceFirst("external_storage_root", externalStoragePath);
            }
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            final String fileName = file.getName();
            final long size = file.length();
            // Size and name are bound through the ? placeholders rather than joined into the SQL
            // text, so quotes in a file name cannot break the query.
            final String selection = MediaStore.Images.Media.SIZE + "=? and " + MediaStore.Images.Media.DISPLAY_NAME + "=?";
            final ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(queryUri, new String[]{MediaStore.Images.Media._ID},
                    selection, new String[]{String.valueOf(size), fileName}, null);
        }
        // A cursor with no rows is closed before returning, so the early exit does not leak it.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        cursor.moveToFirst();
        // Walks every matching row and overwrites id each time, so when several images share the
        // same size and name, the last row's id is returned.
        while (!cursor.isAfterLast()) {
            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.moveToNext();
        }
        cursor.close();
        if (id != -1) {
            // Appends the row id to the images collection Uri; for example, id 42 yields the
            // external images content Uri followed by /42.
            return queryUri.buildUpon().appendPath(String.valueOf(id)).build();
        } else {
            return null;
        }
    }

    @NonNull
    public static String formatCurrentTime(@NonNull String pattern) {
        // Locale.ENGLISH keeps the digits and names in the output ASCII whatever the device
        // language is. A new formatter is built per call because SimpleDateFormat is not
        // thread-safe.
        DateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        long dateTime = System.currentTimeMillis();
        return format.format(new Date(dateTime));
    }

    /**
     * Reads rotation through the androidx ExifInterface. It returns 0 for a null or empty path and
     * for any exception while opening or parsing the file.
     */
    public static int getRotationDegrees2(String targetImagePath) {
        int degrees = 0;
        if (targetImagePath == null || targetImagePath.isEmpty()) {
            return degrees;
        }
        try {
            ExifInterface exif = new ExifInterface(targetImagePath);
            degrees = exif.getRotationDegrees();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degrees;
    }

    /**
     * Returns the thumbnail bytes embedded in the EXIF block. It returns null for a null or empty
     * path, for an image without a thumbnail, or when reading fails.
     */
    public static byte[] getExifThumbnail(String targetImagePath) {
        byte[] thumbnail = null;
        if (targetImagePath == null || targetImagePath.isEmpty()) {
            return thumbnail;
        }
        try {
            ExifInterface exif = new ExifInterface(targetImagePath);
            boolean hasThumbnail = exif.hasThumbnail();
            if (hasThumbnail) {
                thumbnail = exif.getThumbnail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnail;
    }

    /**
     * Get the FileProvider Uri on N and above, otherwise a file Uri.
     *
     * @return FileProvider Uri or file Uri.
     */
    @NonNull
    public static Uri getFileUri(@NonNull Context context, @NonNull File file) {
        if (SdkVersion.isN()) {
            return FileProvider.getUriForFile(context, CameraFileProvider.getAuthority(context), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 是否是视频文件
     */
    public static boolean isVideoFile(String path) {
        if (path == null) {
            return false;
        }
        // Matching is by case-sensitive suffix only: "clip.MP4" returns false. Any path ending in
        // ".ts" or ".ra" counts, whatever comes before it.
        return path.endsWith(".mp4")//
                || path.endsWith(".3gp")//
                || path.endsWith(".wmv")//
                || path.endsWith(".ts")//
                || path.endsWith(".rmvb")//
                || path.endsWith(".mov")//
                || path.endsWith(".m4v")//
                || path.endsWith(".avi")//
                || path.endsWith(".m3u8")//
                || path.endsWith(".3gpp")//
                || path.endsWith(".3gpp2")//
                || path.endsWith(".mkv")//
                || path.endsWith(".flv")//
                || path.endsWith(".divx")//
                || path.endsWith(".f4v")//
                || path.endsWith(".rm")//
                || path.endsWith(".asf")//
                || path.endsWith(".ram")//
                || path.endsWith(".mpg")//
                || path.endsWith(".v8")//
                || path.endsWith(".swf")//
                || path.endsWith(".m2v")//
                || path.endsWith(".asx")//
                || path.endsWith(".ra")//
                || path.endsWith(".ndivx")//
                || path.endsWith(".xvid");
    }

    /**
     * Uses the caller's width and height only when both are positive; otherwise it decodes the
     * bounds from the album file's media Uri. Rotation is always read from the path. For example,
     * a decoded 4000x3000 image with rotation 90 is stored as width 3000 and height 4000.
     */
    public static void readImageSize(Context context, AlbumFile albumFile, int inWidth, int inHeight, String path) {
        if (context == null || albumFile == null || !DataUtils.valid(path)) {
            return;
        }
        try {
            int degree = getExifRotation(new File(path));
            boolean swapSides = degree == 90 || degree == 270;
            int width = inWidth, height = inHeight;
            if (width <= 0 || height <= 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds, decodeStream fills only outWidth and outHeight and
                // allocates no pixels, so large images cost no bitmap memory here.
                options.inJustDecodeBounds = true;
                InputStream inputStream = null;
                try {
                    inputStream = context.getContentResolver().openInputStream(albumFile.getMediaUri());
                    BitmapFactory.decodeStream(inputStream, null, options);
                    width = options.outWidth;
                    height = options.outHeight;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the stream is released even when decoding throws.
                    closeQuietly(inputStream);
                }
            }
            albumFile.setWidth(swapSides ? height : width);
            albumFile.setHeight(swapSides ? width : height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the size in display orientation, or null for an invalid Uri or any exception.
     * Core.context() supplies the resolver, so no Context parameter is needed.
     */
    public static Size getImageSize(Uri uri) {
        if (!DataUtils.valid(uri)) {
            return null;
        }
        InputStream input = null;
        try {
            input = Core.context().getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds decode consumes the stream, so EXIF cannot be read from the same stream
            // afterwards.
            BitmapFactory.decodeStream(input, null, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // The first stream is closed explicitly before input is reassigned; the finally block
            // only sees the second stream.
            input.close();
            input = Core.context().getContentResolver().openInputStream(uri);
            int degree = getExifRotationFromStream(input);
            NTLog.i("camera", "getExifRotation " + degree);
            boolean swapSides = degree == 90 || degree == 270;
            return new Size(swapSides ? height : width, swapSides ? width : height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(input);
        }
    }

    /**
     * Rotation metadata comes back as text and is compared as the strings "90" and "270". When
     * width or height is missing, the Integer.parseInt calls throw on absent metadata. The catch
     * then leaves the album file untouched, because the setters run only after parsing succeeds.
     */
    public static void readVideoSize(AlbumFile albumFile, long inWidth, long inHeight, String path) {
        if (albumFile == null || !DataUtils.valid(path)) {
            return;
        }
        MediaMetadataRetriever retr = null;
        try {
            retr = new MediaMetadataRetriever();
            retr.setDataSource(path);
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A portrait clip recorded with rotation 90 and stored as 1920x1080 ends up as width
            // 1080 and height 1920.
            boolean swapSides = "90".equals(rotation) || "270".equals(rotation);
            long width = inWidth, height = inHeight;
            if (width <= 0 || height <= 0) {
                width = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
            albumFile.setWidth(swapSides ? height : width);
            albumFile.setHeight(swapSides ? width : height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release is wrapped in its own try so that a failure while releasing cannot escape
            // from finally.
            if (retr != null) {
                try {
                    retr.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @NonNull
    public static String createImageFile(File albumDirectory) {
        return createFile(albumDirectory, ".jpg");
    }

    @NonNull
    private static String createFile(File albumDirectory, String pFileSuffix) {
        // A regular file sitting at the directory path is deleted first; mkdirs cannot create a
        // directory where a file already exists.
        if (albumDirectory.exists() && albumDirectory.isFile()) {
            albumDirectory.delete();
        }
        if (!albumDirectory.exists()) {
            albumDirectory.mkdirs();
        }

        // The name takes the form timestamp_hash.jpg, built by generateFileName plus the suffix.
        String fileName = generateFileName() + pFileSuffix;
        return new File(albumDirectory, fileName).getAbsolutePath();
    }


    public static String generateFileName() {
        // The pattern gives a millisecond timestamp. The underscore and the 32-hex-digit hash of a
        // random UUID keep two names created in the same millisecond apart.
        String dateFormat = "yyyyMMdd_HHmmssSSS";
        String timeStamp = AlbumMediaUtils.formatCurrentTime(dateFormat);
        timeStamp += "_" + AlbumMediaUtils.md5(UUID.randomUUID().toString());
        return timeStamp;
    }

    /**
     * Whether external storage can be read and written.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // A mounted state alone is not enough; the root directory must also report canWrite, so a
        // read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return Environment.getExternalStorageDirectory().canWrite();
        }
        return false;
    }

    /**
     * Set Drawable tint color.
     */
    public static void tintDrawable(@NonNull Drawable drawable, @ColorInt int tint) {
        // mutate stops the tint from spreading to other drawables that share constant state from
        // the same resource. wrap gives tint support on older API levels.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrappedDrawable, tint);
    }

    public static void bindCheckLayout(FrameLayout frameLayout, AlbumFile albumFile, List<AlbumFile> checkedList,
                                       int choiceMode, int imageLimit, int videoLimit) {
        // Disabled items return early with the layout visible and enabled but never selected,
        // whatever the checked list holds.
        if (albumFile.isDisable()) {
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.setEnabled(true);
            frameLayout.setSelected(false);
            return;
        }

        // Outside choice mode 1, isVisible stays true and the selected state comes straight from
        // list membership.
        boolean isSelected = checkedList != null && checkedList.contains(albumFile);
        boolean isVisible = true;
        if (choiceMode == 1) {
            int mediaType = AlbumMediaUtils.getMediaTypeOf(checkedList);
            isVisible = AlbumMediaUtils.isSelectableWithinLimit(mediaType, albumFile, checkedList, imageLimit, videoLimit);
            // An item that fails the limit check is never shown as selected, even when it is in
            // the checked list.
            isSelected = isVisible && isSelected;
        }

        // The layout is hidden when the item may be checked. It is shown, and disabled, when the
        // item may not.
        frameLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        frameLayout.setEnabled(isVisible);
        frameLayout.setSelected(isSelected);
    }

    public static void bindSelectorView(SelectorTextView tvSelector, AlbumFile albumFile, List<AlbumFile> checkedList,
                                        int choiceMode, int imageLimit, int videoLimit) {
        // The label stays empty unless choice mode is 1, the item is selected, and neither
        // single-image nor single-video mode applies.
        boolean isSelected = checkedList != null && checkedList.contains(albumFile);
        String text = "";
        if (choiceMode == 1) {
            int mediaType = AlbumMediaUtils.getMediaTypeOf(checkedList);
            isSelected = AlbumMediaUtils.isSelectableWithinLimit(mediaType, albumFile, checkedList, imageLimit, videoLimit)
                    && isSelected;
            if (!AlbumMediaUtils.isImageSelectable(albumFile, imageLimit)
                    && !AlbumMediaUtils.isVideoSelectable(albumFile, videoLimit) && isSelected) {
                // The label is the item's 1-based position in the checked list; for example, the
                // third checked item with imageLimit 9 shows "3".
                text = String.valueOf(checkedList.indexOf(albumFile) + 1);
            }
        }

        tvSelector.setSelected(isSelected);
        tvSelector.setText(text);
    }

    /**
     * With useMediaStore on Q and later, a MediaStore row is inserted under the relative path
     * pFileDirectory, and savePath stays empty. Otherwise a file in that directory is used through
     * getFileUri. It returns null if anything throws.
     */
    public static CameraResultData startImageCapture(@NonNull Activity activity, int requestCode, String pFileDirectory, String fileName, boolean useMediaStore) {
        try {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String savePath = "";
            Uri uri;
            if (SdkVersion.isQ() && useMediaStore) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, pFileDirectory);
                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // The .jpg suffix is added only on the file branch; the MediaStore branch passes
                // the title as given.
                if (!fileName.endsWith(".jpg")) {
                    fileName += ".jpg";
                }
                File file = new File(pFileDirectory, fileName);
                savePath = file.getPath();
                uri = getFileUri(activity, file);
            }
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The grant flags let the camera app write to the content Uri, which it could not open
            // without them.
            capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(capture, requestCode);
            // The kind code 1 here pairs with 2 in startVideoCapture.
            return new CameraResultData(uri, savePath, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors startImageCapture with the video collection and MIME type, and adds quality,
     * duration and size extras to the intent. The platform reads the duration limit in seconds and
     * the size limit in bytes.
     */
    public static CameraResultData startVideoCapture(@NonNull Activity activity, int requestCode, String pFileDirectory, String fileName,
                                                     @IntRange(from = 0, to = 1) int pQuality,
                                                     @IntRange(from = 1) long pDuration,
                                                     @IntRange(from = 1) long pSizeLimit, boolean useMediaStore) {
        try {
            Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            String savePath = "";
            Uri uri;
            if (SdkVersion.isQ() && useMediaStore) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, pFileDirectory);
                uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // The .mp4 suffix is added only on the file branch.
                if (!fileName.endsWith(".mp4")) {
                    fileName += ".mp4";
                }
                File file = new File(pFileDirectory, fileName);
                savePath = file.getPath();
                uri = getFileUri(activity, file);
            }
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);// Save the video to Uri.

            // The quality extra is left out on devices matched by the SystemUtils device check;
            // the duration and size extras are always sent.
            if (!SystemUtils.isHonorDevice()) {
                capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, pQuality);// Video quality of 0 or 1.
            }
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, pDuration);// Video duration.
            capture.putExtra(MediaStore.EXTRA_SIZE_LIMIT, pSizeLimit);// Video size.

            capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(capture, requestCode);
            // The kind code 2 marks a video result.
            return new CameraResultData(uri, savePath, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    public static Context wrapLocale(@NonNull Context context, @NonNull Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // From N, a new context is built from the configuration carrying the locale. Before N, the
        // shared Resources configuration is updated in place and the same context is returned, so
        // every user of those Resources sees the new locale.
        if (SdkVersion.isN()) {
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return context;
        }
    }

    /**
     * Decodes only the bounds, then doubles the sample size until both sides fit the texture
     * limit. For example, 10000x6000 with limit 4096: at 1, 10000 is too big; at 2, 5000 is too
     * big; at 4, 2500 and 1500 fit, so it returns 4.
     */
    public static int getSampleSize(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(input, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
        }

        int maxTextureSize = getMaxTextureSize();
        int sampleSize = 1;
        // If decoding failed, outWidth and outHeight are not positive, the loop never runs, and 1
        // is returned.
        while (options.outHeight / sampleSize > maxTextureSize ||
                options.outWidth / sampleSize > maxTextureSize) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    public static void deleteImage(@NonNull Activity activity, @NonNull Uri uri) {
        // Acts only when the last path segment is all digits, as in a MediaStore id Uri. This also
        // keeps non-numeric text out of the where clause built by concatenation.
        if (!StringUtils.isDigits(uri.getLastPathSegment())) {
            return;
        }
        final String where = MediaStore.Images.Media._ID + "=" + uri.getLastPathSegment();
        // Deletes from the images collection by id, whatever authority the given Uri has.
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null);
    }

    public static void deleteVideo(@NonNull Activity activity, @NonNull Uri uri) {
        if (!StringUtils.isDigits(uri.getLastPathSegment())) {
            return;
        }
        final String where = MediaStore.Video.Media._ID + "=" + uri.getLastPathSegment();
        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, null);
    }

    /**
     * True only for a media type 1 item with a limit of exactly 1. bindSelectorView treats this as
     * single-image mode and shows no number.
     */
    public static boolean isImageSelectable(AlbumFile albumFile, int imageCountLimit) {
        return 1 == albumFile.getMediaType() && imageCountLimit == 1;
    }

    // All media: 0
    // Only photos: 1
    // Only videos: 2
    public static boolean isSelectable(int mediaType, @NonNull AlbumFile albumFile, List<AlbumFile> checkedList) {
        // Items that are already checked always pass, so the user can always uncheck them.
        int checkedNumber = checkedList != null ? checkedList.size() : 0;
        if (checkedNumber > 0 && checkedList.contains(albumFile)) {
            return true;
        }
        // Count limits are ignored here; for a limit-aware check, use isSelectableWithinLimit.
        if (mediaType == 0)
            return true;
        else if (mediaType == 1 && albumFile.getMediaType() == 1)
            return true;
        else if (mediaType == 2 && albumFile.getMediaType() == 2)
            return true;
        else
            return false;
    }

    /**
     * Adds count limits to the isSelectable rules. checkedNumber counts every checked item, not
     * just those of the candidate's type. For example, with imageLimit 9 and nine images checked,
     * a new image returns false while an already checked one returns true.
     */
    public static boolean isSelectableWithinLimit(int mediaType, @NonNull AlbumFile albumFile, List<AlbumFile> checkedList, int imageLimit, int videoLimit) {
        int checkedNumber = checkedList != null ? checkedList.size() : 0;
        if (checkedNumber > 0 && checkedList.contains(albumFile)) {
            return true;
        }
        // Mode 0, which getMediaTypeOf returns for an empty list, passes any item with no limit
        // check.
        if (mediaType == 0) {
            return true;
        } else if (mediaType == 1 && albumFile.getMediaType() == 1) {
            if (checkedNumber < imageLimit) {
                return true;
            } else {
                return false;
            }
        } else if (mediaType == 2 && albumFile.getMediaType() == 2) {
            if (checkedNumber < videoLimit) {
                return true;
            } else {
                return false;
            }
        } else {
            // An item whose type differs from the current filter is refused, which keeps a
            // selection to one media type.
            return false;
        }
    }


    public static boolean isVideoSelectable(AlbumFile albumFile, int videoCountLimit) {
        // True only for a media type 2 item with a limit of exactly 1; this is the video
        // counterpart of isImageSelectable.
        return 2 == albumFile.getMediaType() && videoCountLimit == 1;
    }

    /**
     * Ignores null and swallows any Throwable from close, Errors included, so it can be called
     * from finally without masking an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 生成时间，前面补0
     *
     * @param duration 时长（毫秒）
     * @return 返回生成的时间
     */
    @NonNull
    public static String formatDuration(@IntRange(from = 1) long duration) {
        // Example: 3725000 ms is 3725 s, which gives hour 1, leaves 125 s, gives min 2 and sec 5,
        // for "01:02:05". For 59000 ms the hour part is left out, giving "00:59". Durations under
        // one second give "00:00".
        duration /= 1000; //总秒数
        int hour = (int) (duration / 3600); //计算得到小时数
        duration = duration - hour * 3600; //剪掉小时所占的秒数
        int min = (int) (duration / 60); //计算得到分钟数
        duration = duration - min * 60; //剪掉分钟所占的秒数
        int sec = (int) (duration); //剩下的秒数
        StringBuilder builder = new StringBuilder();
        // Hours of 100 or more are printed in full with no padding.
        if (hour > 0) {
            if (hour < 10) {
                builder.append("0").append(hour);
            } else {
                builder.append(Integer.toString(hour));
            }
            builder.append(":");
        }

        if (min > 0) {
            if (min < 10) {
                builder.append("0").append(min);
            } else {
                builder.append(Integer.toString(min));
            }
        } else {
            builder.append("00");
        }
        builder.append(":");

        if (sec > 0) {
            if (sec < 10) {
                builder.append("0").append(sec);
            } else {
                builder.append(Integer.toString(sec));
            }
        } else {
            builder.append("00");
        }
        return builder.toString();
    }

    /**
     * Returns 0 for a null or empty list; otherwise it counts the items whose media type equals
     * the given code.
     */
    public static int countMediaOfType(List<AlbumFile> checkedAlbumList, int mediaType) {
        if (checkedAlbumList == null || checkedAlbumList.isEmpty()) return 0;
        int count = 0;
        for (int i = 0; i < checkedAlbumList.size(); i++) {
            if (checkedAlbumList.get(i).getMediaType() == mediaType) {
                count++;
            }
        }
        return count;
    }

    public static int getMediaTypeOf(List<AlbumFile> checkedAlbumList) {
        if (checkedAlbumList == null || checkedAlbumList.isEmpty()) return 0;
        // Only the first checked item is examined. Type 1 maps to 1, and any other type maps to 2.
        return checkedAlbumList.get(0).getMediaType() == 1 ? 1 : 2;
    }

    /**
     * @param pContext Context for some resources.
     * @param colorId  Provided color's id.
     * @return Provided color.
     */
    @ColorInt
    public static int getColor(@NonNull Context pContext, @ColorRes int colorId) {
        return ContextCompat.getColor(pContext, colorId);
    }

    /**
     * @param pContext Context for some resources.
     * @param colorId  ColorState list's id.
     * @return Provided ColorState list.
     */
    @Nullable
    public static ColorStateList getColorStateList(@NonNull Context pContext, @ColorRes int colorId) {
        return ContextCompat.getColorStateList(pContext, colorId);
    }

    /**
     * Both arrays must hold at least two colors; entry i of each builds list i. ColorStateList
     * uses the first row that matches, so checked, pressed and selected get selectColor. The first
     * empty state set matches anything else, and the two empty rows after it are never reached.
     */
    public static ColorStateList[] createColorStateLists(@ColorInt int normalColor[], @ColorInt int selectColor[]) {
        ColorStateList colorStateLists[] = new ColorStateList[2];
        for (int i = 0; i < 2; i++) {
            colorStateLists[i] = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_selected},
                            new int[]{},
                            new int[]{},
                            new int[]{},
                    },
                    new int[]{
                            selectColor[i],
                            selectColor[i],
                            selectColor[i],
                            normalColor[i],
                            normalColor[i],
                            normalColor[i]
                    }
            );
        }
        return colorStateLists;
    }

    public static String getPhotoDir() {
        // On Q and later this returns the relative name used as MediaStore RELATIVE_PATH. Before Q
        // it returns an absolute cache directory path, so the kind of value depends on the SDK
        // level.
        if (SdkVersion.isQ()) {
            return Environment.DIRECTORY_DCIM;
        } else {
            return getCacheDirPath(Core.context());
        }
    }

    public static String getPublicPhotoDir() {
        // Before Q this returns the absolute public DCIM path rather than an app cache path.
        if (SdkVersion.isQ()) {
            return Environment.DIRECTORY_DCIM;
        } else {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        }
    }

    public static String getCacheDirPath(Context context) {
        // Prefers the external cache directory and falls back to the internal one when
        // getExternalCacheDir returns null, for example when external storage is unavailable.
        if (context.getExternalCacheDir() == null) {
            return context.getCacheDir().getAbsolutePath();
        } else {
            return context.getExternalCacheDir().getAbsolutePath();
        }
    }

    public static String getVideoDir() {
        // Same split as getPhotoDir, using the Movies directory name on Q and later.
        if (SdkVersion.isQ()) {
            return Environment.DIRECTORY_MOVIES;
        } else {
            return getCacheDirPath(Core.context());
        }
    }

    public static String getPublicVideoDir() {
        if (SdkVersion.isQ()) {
            return Environment.DIRECTORY_MOVIES;
        } else {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
        }
    }

    public static BaseItemDecoration createSolidTint(@ColorInt int tint) {
        // The returned decoration draws with the given color.
        return new ColorItemDecoration(tint);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static Drawable getTintedDrawable(Context pContext, @DrawableRes int drawableId, @ColorInt int tint) {
        // The drawable from the context is tinted in place and returned. tintDrawable mutates it
        // first, so other users of the same resource are not affected.
        Drawable drawable = ContextCompat.getDrawable(pContext, drawableId);
        AlbumMediaUtils.tintDrawable(drawable, tint);
        return drawable;
    }

    /**
     * Uses the platform ExifInterface on the absolute path. A missing orientation tag reads as the
     * default 0. Only the three plain rotations are mapped; flipped or transposed orientations
     * return 0, as does any failure.
     */
    public static int getExifRotation(File imageFile) {
        if (null == imageFile) return 0;

        int orientationInt;
        try {
            android.media.ExifInterface exif = new android.media.ExifInterface(imageFile.getAbsolutePath());
            orientationInt = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0);
        } catch (Exception e) {
            NTLog.e("Error getting Exif data", e.getMessage());
            return 0;
        }

        switch (orientationInt) {
            case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The stream is neither reset nor closed here; the caller owns it. Unlike getExifRotation,
     * only IOException is caught.
     */
    public static int getExifRotationFromStream(InputStream imageStream) {
        if (null == imageStream) return 0;

        int orientationInt;
        try {
            android.media.ExifInterface exif = new android.media.ExifInterface(imageStream);
            orientationInt = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException e) {
            NTLog.e("Error getting Exif data", e.getMessage());
            return 0;
        }

        switch (orientationInt) {
            case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Get the md5 hex string, or the hash code if MD5 is unavailable.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (Exception e) {
            return Integer.toString(string.hashCode());
        }
        StringBuilder builder = new StringBuilder();
        for (byte aHash : hash) {
            int i = aHash;
            if (i < 0) i += 256;
            if (i < 16) builder.append("0");
            builder.append(Integer.toHexString(i));
        }
        return builder.toString();
    }
}
