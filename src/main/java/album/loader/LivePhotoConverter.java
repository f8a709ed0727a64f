/*
 * Reads a content Uri into an AlbumFile: the Uri itself is queried, kept as the media Uri, and for
 * videos opened with MediaPlayer to get the duration. When extras are enabled on the base
 * converter, fillExtra can also mark images as live photos.
 */
package album.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.netease.community.livephoto.NtesLivePhotoUtils;
import com.netease.community.livephoto.data.LivePhotoInfo;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Predicate2;
import com.netease.newsreader.support.utils.sys.SdkVersion;

public class LivePhotoConverter  extends BaseCursorConverter<Uri> {

    public LivePhotoConverter(Context context, Predicate2<Long> sizeFilter, Predicate2<String> mimeFilter, Predicate2<Long> durationFilter) {
        this(context, sizeFilter, mimeFilter, durationFilter, null, null);
    }

    public LivePhotoConverter(Context context, Predicate2<Long> sizeFilter, Predicate2<String> mimeFilter,
                               Predicate2<Long> durationFilter, Predicate2<Long> dateAddedFilter,
                               Predicate2<Long> dateModifiedFilter) {
        super(context, sizeFilter, mimeFilter, durationFilter, dateAddedFilter, dateModifiedFilter);
    }

    @Override
    protected boolean hasRow(@NonNull Cursor cursor) {
        // A fresh cursor sits before its first row, so one moveToNext lands on the first row.
        return cursor.moveToNext();
    }

    @Override
    protected Cursor queryMedia(Uri baseUri) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor;
        // Both branches query baseUri with no selection. When SdkVersion.isR() is true the sort is
        // by DATE_ADDED alone; otherwise the sort clause puts the newest row first and carries the
        // limit.
        if (SdkVersion.isR()) {
            // the built uri is not used; the query runs on baseUri
            baseUri.buildUpon().appendQueryParameter(ContentResolver.QUERY_ARG_LIMIT,
                    String.valueOf(1)).build();
            cursor = contentResolver.query(baseUri, null, null, null, MediaStore.Video.Media.DATE_ADDED);
        } else {
            cursor = contentResolver.query(baseUri, null, null, null, "date_added desc limit 1");
        }
        return cursor;
    }

    /**
     * 填充扩展信息
     *
     * @param input  输入参数
     * @param file   albumFile
     * @param cursor table row
     */
    @Override
    @SuppressWarnings("all")
    protected void fillExtra(Uri input, @NonNull AlbumFile file, @NonNull final Cursor cursor) {
        LivePhotoInfo livePhotoInfoFromCursor = NtesLivePhotoUtils.INSTANCE.getLivePhotoInfoFromCursor(context,input ,cursor);
        // The live photo flag is set only when info was found; otherwise the file stays a plain
        // image.
        if (livePhotoInfoFromCursor != null){
            file.setLivePhotoInfo(livePhotoInfoFromCursor);
            file.setLivePhoto(true);
        }
    }

    @Override
    protected Uri buildUri(Uri input, @NonNull Cursor cursor) {
        // The input already names the item, so it is returned unchanged instead of being built
        // from the row id.
        Uri target = input;
        return target;
    }

    @Override
    protected void fillDetails(Uri input, @NonNull AlbumFile file, @NonNull Cursor cursor) {

        MediaPlayer mediaPlayer = new MediaPlayer();

        // There is no cursor fallback here: if MediaPlayer fails, the duration keeps whatever the
        // AlbumFile already held.
        try {
            mediaPlayer.setDataSource(context, input);
            mediaPlayer.prepare();

            file.setDuration(mediaPlayer.getDuration());

        } catch (Exception e) {

        } finally {
            mediaPlayer.release();
        }

        // The filter sees the duration in milliseconds, as MediaPlayer reports it; a true test
        // disables the file.
        if (durationFilter != null && durationFilter.test(file.getDuration())) file.setDisable(true);
    }
}
