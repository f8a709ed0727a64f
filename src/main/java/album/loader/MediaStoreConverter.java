/*
 * Builds an AlbumFile for a file path: the path picks the video or image table, one row of that
 * table is read, and that row's id becomes the media Uri. Video durations come from MediaPlayer on
 * the path, with the cursor's DURATION column as a fallback.
 */
package album.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Predicate2;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;

/**
 * 默认的数据转换类
 * <p>
 * 说明: 这里使用 MediaPlayer 来读取视频的 duration
 */
public class MediaStoreConverter extends BaseCursorConverter<String> {

    public MediaStoreConverter(Context context, Predicate2<Long> sizeFilter, Predicate2<String> mimeFilter, Predicate2<Long> durationFilter) {
        this(context, sizeFilter, mimeFilter, durationFilter, null, null);
    }

    public MediaStoreConverter(Context context, Predicate2<Long> sizeFilter, Predicate2<String> mimeFilter,
                               Predicate2<Long> durationFilter, Predicate2<Long> dateAddedFilter,
                               Predicate2<Long> dateModifiedFilter) {
        super(context, sizeFilter, mimeFilter, durationFilter, dateAddedFilter, dateModifiedFilter);
    }

    @Override
    protected boolean hasRow(@NonNull Cursor cursor) {
        return cursor.moveToFirst();
    }

    @Override
    protected Cursor queryMedia(String input) {

        // The query has no selection, so the input only chooses the table; the row returned is the
        // most recently added entry in it.
        Uri baseUri = AlbumMediaUtils.isVideoFile(input) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // The limit sits inside the sort clause, so at most one row comes back, the newest by
        // date_added.
        return context.getContentResolver().query(baseUri, null, null, null, "date_added desc limit 1");
    }

    @Override
    protected Uri buildUri(String input, @NonNull Cursor cursor) {
        Uri target = AlbumMediaUtils.isVideoFile(input) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Example: a row with _ID 42 in the video table gives the video EXTERNAL_CONTENT_URI with
        // "/42" appended.
        return ContentUris.withAppendedId(target, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
    }

    @Override
    protected void fillDetails(String input, @NonNull AlbumFile file, @NonNull Cursor cursor) {

        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(input);
            mediaPlayer.prepare();

            file.setDuration(mediaPlayer.getDuration());

        } catch (Exception e) {

            // MediaPlayer 获取 duration 失败时, 从 cursor 中读取兜底
            if (cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION) != -1)
                file.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)));

        } finally {
            // Released on every path so the native player is freed.
            mediaPlayer.release();
        }

        // The filter sees milliseconds; a true test disables the file.
        if (durationFilter != null && durationFilter.test(file.getDuration())) file.setDisable(true);
    }
}
