/*
 * Turns one input into an AlbumFile by reading a single MediaStore cursor row, and leaves the
 * query, row positioning, Uri building and video details to subclass hooks. convert runs a fixed
 * order: queryMedia, hasRow, read the common columns, buildUri, classify the media type, apply the
 * filters, then fill the image or video extras. The constructor sets the context and filter
 * predicates, which subclasses read too. The base hooks throw, so each subclass must override
 * queryMedia, hasRow, buildUri and fillDetails.
 */
package album.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Predicate2;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;

/**
 * 基于 ContentResolver 的原生数据转换基类
 */
public class BaseCursorConverter<T> implements AlbumConverter<T> {

    protected Context context;
    /**
     * Each filter disables the file when its test returns true; a null filter is skipped.
     */
    protected Predicate2<Long> sizeFilter;
    protected Predicate2<Long> dateAddedFilter;
    protected Predicate2<Long> dateModifiedFilter;
    private Predicate2<String> mimeFilter;
    /**
     * convert never reads this one; subclasses apply it in fillDetails once the duration is known.
     */
    protected Predicate2<Long> durationFilter;

    /**
     * When true, fillExtra runs for image rows only; it is off by default.
     */
    private boolean extraEnabled = false;

    public BaseCursorConverter(Context context, Predicate2<Long> sizeFilter, Predicate2<String> mimeFilter,
                               Predicate2<Long> durationFilter, Predicate2<Long> dateAddedFilter,
                               Predicate2<Long> dateModifiedFilter) {
        this.context = context;
        this.sizeFilter = sizeFilter;
        this.dateAddedFilter = dateAddedFilter;
        this.dateModifiedFilter = dateModifiedFilter;
        this.mimeFilter = mimeFilter;
        this.durationFilter = durationFilter;
    }


    @Override
    @Nullable
    @WorkerThread
    public AlbumFile convert(T input) {
        // Declared outside the try so the finally block can close it on every exit path.
        Cursor cursor = null;

        try {
            cursor = queryMedia(input);
            // A null cursor or a missing row gives null, which the AlbumConverter contract allows.
            if (cursor == null || !hasRow(cursor)) return null;

            AlbumFile albumFile = new AlbumFile();
            // Each column is read only if it exists; a missing column falls back to "" for text
            // and 0 for numbers. The Images.Media names are the shared MediaColumns names, so the
            // same reads work on video rows.
            String bucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) < 0 ? "" :
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String mimeType = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE) < 0 ? "" :
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            String path = cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0 ? "" :
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long dateAdded = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED) < 0 ? 0L :
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            long dateModified = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED) < 0 ? 0L :
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            long size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE) < 0 ? 0L :
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            int width = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH) < 0 ? 0 :
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            int height = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT) < 0 ? 0 :
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));

            Uri uri = buildUri(input, cursor);

            // media type: 1 image, 2 video
            int mediaType = 1;
            // Image is the default, and "image" is checked after "video", so a mime type holding
            // both words ends as image. Example: "video/mp4" gives 2; "image/gif" gives 1, and the
            // gif flag below is set.
            if (!TextUtils.isEmpty(mimeType)) {
                if (mimeType.contains("video")) mediaType = 2;
                if (mimeType.contains("image")) mediaType = 1;
            }

            albumFile.setMediaType(mediaType);
            albumFile.setMediaUri(uri);
            albumFile.setBucketName(bucketName);
            albumFile.setMimeType(mimeType);
            albumFile.setAddDate(dateAdded);
            albumFile.setModifiedDate(dateModified);
            albumFile.setSize(size);
            albumFile.setGif(mimeType.contains("gif"));
            albumFile.setMediaPath(path);

            // Filters only ever set the disabled flag and never clear it, so one match among the
            // four is enough; the file is still returned, just disabled.
            if (sizeFilter != null && sizeFilter.test(size)) albumFile.setDisable(true);
            if (mimeFilter != null && mimeFilter.test(mimeType)) albumFile.setDisable(true);
            if (dateAddedFilter != null && dateAddedFilter.test(dateAdded)) albumFile.setDisable(true);
            if (dateModifiedFilter != null && dateModifiedFilter.test(dateModified)) albumFile.setDisable(true);

            if (mediaType == 1) {
                AlbumMediaUtils.readImageSize(context, albumFile, width, height, path);
                if (extraEnabled) fillExtra(input, albumFile, cursor);
            }

            // For video, the duration comes from fillDetails before readVideoSize runs.
            if (mediaType == 2) {
                fillDetails(input, albumFile, cursor);
                AlbumMediaUtils.readVideoSize(albumFile, width, height, path);
            }

            return albumFile;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 填充扩展信息
     *
     * @param input 输入参数
     * @param file albumFile
     * @param cursor table row
     */
    @SuppressWarnings("all")
    protected void fillExtra(T input, @NonNull AlbumFile file, @NonNull final Cursor cursor) {}

    /**
     * Takes effect on later convert calls.
     */
    public void setExtraEnabled(boolean extraEnabled) {
        this.extraEnabled = extraEnabled;
    }

    /**
     * This and the three hooks below must be overridden; here they throw NullPointerException,
     * which convert catches and turns into null.
     */
    protected Cursor queryMedia(T input) {
        throw new NullPointerException();
    }

    protected boolean hasRow(@NonNull final Cursor cursor) {
        throw new NullPointerException();
    }

    protected Uri buildUri(T input, @NonNull final Cursor cursor) {
        throw new NullPointerException();
    }

    protected void fillDetails(T input, @NonNull AlbumFile file, @NonNull final Cursor cursor) {
        throw new NullPointerException();
    }
}
