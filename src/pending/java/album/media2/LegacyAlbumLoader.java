/*
 * Reads images and videos from the shared MediaStore tables on a worker thread and turns each row
 * into an AlbumFile placed in the caller's folders. Each query returns every row, newest
 * DATE_MODIFIED first with _id breaking ties. Each row then goes through a chain of predicates
 * that either drop it or, when includeAll is set, keep it marked disabled. Accepted rows go to the
 * folder with bucket id 0 and to folders named like the row's bucket. When complete is set,
 * reading stops once a page is full, and the caller's loading flag and endTime record where the
 * next pass resumes. A file's directory is the parent of its DATA path.
 */
package album.media2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumFolder;
import com.netease.newsreader.common.album.Predicate2;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Loader that takes its folder path from the DATA column. It inherits the context, the predicates
 * and includeAll from MediaAlbumLoader, and the two query methods below only read those fields.
 */
public class LegacyAlbumLoader extends MediaAlbumLoader {
    /**
     * The shorter form supplies no width or height predicates. It hands the size, mime-type and
     * duration predicates and the includeAll flag straight to the superclass.
     */
    public LegacyAlbumLoader(Context context, Predicate2<Long> primary, Predicate2<String> name, Predicate2<Long> date, boolean all) {
        super(context, primary, name, date, all);
    }

    /**
     * Full form: primary tests file size, secondary width, tertiary height, name the lower-cased
     * mime type and date the video duration. Each test that returns true rejects or disables a
     * row.
     */
    public LegacyAlbumLoader(Context context, Predicate2<Long> primary, Predicate2<Long> secondary, Predicate2<Long> tertiary, Predicate2<String> name, Predicate2<Long> date, boolean all) {
        super(context, primary, secondary, tertiary, name, date, all);
    }

    /**
     * Fills the folders with images in one pass. With complete unset it reads the whole table;
     * with complete set it reads one page, beginning strictly below endTime. The caller's atomics
     * are the only state shared between passes.
     */
    @Override
    @WorkerThread
    protected void queryImages(ArrayList<AlbumFolder> folders, AtomicBoolean complete, AtomicBoolean loading, AtomicLong endTime) {
        // No selection is given, so every image row comes back, and each later pass runs this full
        // query again and skips newer rows through endTime. The tie-break on _id keeps rows with
        // equal DATE_MODIFIED in the same order on every pass, which the page cut relies on.
        Cursor cursor = this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA, //图片文件绝对路径
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //文件夹名
                        MediaStore.Images.ImageColumns.MIME_TYPE, //图片文件类型
                        MediaStore.Images.Media.DATE_ADDED, //添加到媒体库时间
                        MediaStore.Images.ImageColumns.DATE_MODIFIED, //修改时间
                        MediaStore.Images.ImageColumns.LATITUDE, //纬度
                        MediaStore.Images.ImageColumns.LONGITUDE, //经度
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.WIDTH,
                        MediaStore.Images.ImageColumns.HEIGHT,
                }, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC,_id DESC");
        // A null cursor adds nothing and leaves loading and endTime unchanged.
        if (cursor != null) {
            // The lambda ignores its argument and reads the captured cursor directly. It moves the
            // cursor itself, both in the loop and inside nextRowHasSameDate.
            this.readCursor(cursor, (it) -> {
                // Each index starts at -1 and is looked up on the first row that reaches it. Later
                // rows reuse the stored index instead of calling getColumnIndex again.
                int columnDATA = -1;
                int columnBUCKETDISPLAYNAME = -1;
                int columnMIMETYPE = -1;
                int columnDATEADDED = -1;
                int columnDATEMODIFIED = -1;
                int columnLATITUDE = -1;
                int columnLONGITUDE = -1;
                int columnSIZE = -1;
                int columnID = -1;
                int columnWIDTH = -1;
                int columnHEIGHT = -1;
                // Counts rows accepted in this pass only. Rows skipped by endTime or dropped by a
                // filter never reach the increment, so the page size applies to files actually
                // added.
                int count = 0;
                // Rows arrive newest first, so stopping early leaves only older rows for the next
                // pass.
                while (cursor.moveToNext()) {
                    if (columnDATA == -1) {
                        columnDATA = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    }
                    // The file path is read before the endTime check because the directory below
                    // is derived from it for every row, even rows that are then skipped.
                    String mediaPath = cursor.getString(columnDATA);
                    if (columnBUCKETDISPLAYNAME == -1) {
                        columnBUCKETDISPLAYNAME = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    }
                    String bucketName = cursor.getString(columnBUCKETDISPLAYNAME);
                    if (columnMIMETYPE == -1) {
                        columnMIMETYPE = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
                    }
                    String mimeType = cursor.getString(columnMIMETYPE);
                    // A missing type falls back to JPEG. Any other type is lower-cased so that the
                    // gif check and the name predicate both see one spelling, for example
                    // IMAGE/GIF becomes image/gif.
                    if (mimeType == null) {
                        mimeType = "image/jpeg";
                    } else {
                        mimeType = mimeType.toLowerCase();
                    }
                    if (columnDATEADDED == -1) {
                        columnDATEADDED = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    }
                    long addDate = cursor.getLong(columnDATEADDED);
                    if (columnDATEMODIFIED == -1) {
                        columnDATEMODIFIED = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                    }
                    // This value both gates the row against endTime and becomes the new endTime
                    // when a page is cut.
                    long modifiedDate = cursor.getLong(columnDATEMODIFIED);
                    if (columnLATITUDE == -1) {
                        columnLATITUDE = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE);
                    }
                    float latitude = cursor.getFloat(columnLATITUDE);
                    if (columnLONGITUDE == -1) {
                        columnLONGITUDE = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE);
                    }
                    float longitude = cursor.getFloat(columnLONGITUDE);
                    if (columnSIZE == -1) {
                        columnSIZE = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                    }
                    long size = cursor.getLong(columnSIZE);
                    if (columnID == -1) {
                        columnID = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    }
                    long id = cursor.getLong(columnID);
                    if (columnWIDTH == -1) {
                        columnWIDTH = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                    }
                    long width = cursor.getLong(columnWIDTH);
                    if (columnHEIGHT == -1) {
                        columnHEIGHT = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                    }
                    long height = cursor.getLong(columnHEIGHT);
                    // The directory stays empty when the path has no parent, for example a bare
                    // file name with no separator.
                    String directory = "";
                    File scanFile = new File(mediaPath).getParentFile();
                    if (scanFile != null) {
                        directory = scanFile.getPath();
                    }
                    // endTime 0 means no page has been cut yet, so every row qualifies. Otherwise
                    // only rows strictly older than endTime are taken. A page is cut only after the
                    // last row of its time, so no row of that time is left for this pass.
                    if (endTime.get() == 0 || modifiedDate < endTime.get()) {
                        // A fresh AlbumFile is built for every accepted row, so no object is
                        // shared between folders of different passes.
                        AlbumFile albumFile = new AlbumFile();
                        albumFile.setMediaType(1); // image
                        albumFile.setBucketName(bucketName);
                        albumFile.setMimeType(mimeType);
                        albumFile.setAddDate(addDate);
                        albumFile.setModifiedDate(modifiedDate);
                        albumFile.setLatitude(latitude);
                        albumFile.setLongitude(longitude);
                        albumFile.setSize(size);
                        // The content Uri is the images table Uri with the row id appended, for
                        // example .../images/media/42 for id 42.
                        albumFile.setMediaUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                        albumFile.setMediaPath(mediaPath);
                        albumFile.setWidth(width);
                        albumFile.setHeight(height);
                        albumFile.setDirectory(directory);
                        // A file counts as a GIF when its lower-cased mime type contains gif
                        // anywhere, so image/gif matches.
                        albumFile.setGif(mimeType.contains("gif"));
                        // Predicates run in the order size, width, height and then mime type.
                        // Without includeAll the first one that returns true drops the row through
                        // continue. With includeAll the row is kept and disabled, and later
                        // predicates can only set the same flag again.
                        if (this.primaryFilter != null && this.primaryFilter.test(size)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // Width predicate: it follows the same drop-or-disable rule as the size
                        // test.
                        if (this.secondaryFilter != null && this.secondaryFilter.test(width)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // Height predicate: it follows the same rule and is skipped when no
                        // tertiary predicate was given.
                        if (this.tertiaryFilter != null && this.tertiaryFilter.test(height)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // The name predicate tests the mime type, not the file name, after the
                        // lower-casing above.
                        if (this.nameFilter != null && this.nameFilter.test(mimeType)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // One file can land in several folders: the bucket-id-0 folder and every
                        // folder whose name equals the bucket name.
                        for (AlbumFolder folder : folders) {
                            // A folder with bucket id 0 takes every accepted row, whatever its
                            // bucket.
                            if (folder.getBucketId() == 0) {
                                folder.addFile(albumFile);
                            } else if (TextUtils.equals(folder.getName(), bucketName) && !folder.getFiles().contains(albumFile)) {
                                folder.addFile(albumFile);
                            }
                        }
                        // Paging applies only when complete is set; otherwise the loop runs to the
                        // end of the cursor and loading and endTime are left untouched.
                        if (complete.get()) {
                            // The row is added to the folders before this check, so a page holds
                            // at least pageSize + 1 images. With pageSize 50, rows counted 0 to 50
                            // are added, and the loop stops on the first later row whose successor
                            // has another DATE_MODIFIED.
                            if (count >= AlbumFactory.getConfig().getPageSize() && !nextRowHasSameDate(cursor, columnDATEMODIFIED, modifiedDate)) {
                                // loading tells the caller more rows remain. endTime keeps this
                                // row's time, so the next pass starts at the first strictly older
                                // row.
                                loading.set(true);
                                endTime.set(modifiedDate);
                                break;
                            }
                        }
                        // Reached only for rows that were added to the folders without hitting the
                        // break.
                        count++;
                    }
                }
            });
        }
    }

    /**
     * Peeks at the next row's DATE_MODIFIED and then moves the cursor back, so the caller's loop
     * resumes at the right row. With dates 100, 100, 90 it returns true on the first 100 and false
     * on the second.
     */
    private static boolean nextRowHasSameDate(Cursor cursor, int column, long date) {
        // On the last row moveToNext fails and leaves the cursor past the end. moveToPrevious
        // returns it to the last row, and false lets the page close there.
        if (!cursor.moveToNext()) {
            cursor.moveToPrevious();
            return false;
        }
        // Compared as long, the same way the loop reads the column, and using the caller's cached
        // column index.
        boolean same = cursor.getLong(column) == date;
        cursor.moveToPrevious();
        return same;
    }

    /**
     * Same flow as queryImages with a duration column added, and with the date predicate applied
     * to that duration as a fifth filter.
     */
    @Override
    @WorkerThread
    protected void queryVideos(ArrayList<AlbumFolder> folders, AtomicBoolean complete, AtomicBoolean loading, AtomicLong endTime) {
        // The sort names the images' DATE_MODIFIED constant; images and video share the column
        // name through MediaStore.MediaColumns, so the order is newest first with _id breaking
        // ties.
        Cursor cursor = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media.DATA, //视频文件绝对路径
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME, //文件夹名
                        MediaStore.Video.VideoColumns.MIME_TYPE, //视频文件类型
                        MediaStore.Video.Media.DATE_ADDED, //添加到媒体库时间
                        MediaStore.Video.VideoColumns.DATE_MODIFIED, //修改时间
                        MediaStore.Video.VideoColumns.LATITUDE, //纬度
                        MediaStore.Video.VideoColumns.LONGITUDE, //经度
                        MediaStore.Video.VideoColumns.SIZE,
                        MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.WIDTH,
                        MediaStore.Video.VideoColumns.HEIGHT,
                }, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC,_id DESC");
        // With no cursor the method returns without touching the folders or the paging state.
        if (cursor != null) {
            this.readCursor(cursor, (it) -> {
                int columnDATA = -1;
                int columnBUCKETDISPLAYNAME = -1;
                int columnMIMETYPE = -1;
                int columnDATEADDED = -1;
                int columnDATEMODIFIED = -1;
                int columnLATITUDE = -1;
                int columnLONGITUDE = -1;
                int columnSIZE = -1;
                int columnDURATION = -1;
                int columnID = -1;
                int columnWIDTH = -1;
                int columnHEIGHT = -1;
                // As for images, this counts only accepted videos in the current pass.
                int count = 0;
                while (cursor.moveToNext()) {
                    if (columnDATA == -1) {
                        columnDATA = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    }
                    String mediaPath = cursor.getString(columnDATA);
                    if (columnBUCKETDISPLAYNAME == -1) {
                        columnBUCKETDISPLAYNAME = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                    }
                    String bucketName = cursor.getString(columnBUCKETDISPLAYNAME);
                    if (columnMIMETYPE == -1) {
                        columnMIMETYPE = cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE);
                    }
                    String mimeType = cursor.getString(columnMIMETYPE);
                    if (mimeType == null) {
                        // A missing video type falls back to MP4; other types are lower-cased
                        // before the name predicate sees them.
                        mimeType = "video/mp4";
                    } else {
                        mimeType = mimeType.toLowerCase();
                    }
                    if (columnDATEADDED == -1) {
                        columnDATEADDED = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                    }
                    long addDate = cursor.getLong(columnDATEADDED);
                    if (columnDATEMODIFIED == -1) {
                        columnDATEMODIFIED = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED);
                    }
                    long modifiedDate = cursor.getLong(columnDATEMODIFIED);
                    if (columnLATITUDE == -1) {
                        columnLATITUDE = cursor.getColumnIndex(MediaStore.Video.VideoColumns.LATITUDE);
                    }
                    float latitude = cursor.getFloat(columnLATITUDE);
                    if (columnLONGITUDE == -1) {
                        columnLONGITUDE = cursor.getColumnIndex(MediaStore.Video.VideoColumns.LONGITUDE);
                    }
                    float longitude = cursor.getFloat(columnLONGITUDE);
                    if (columnSIZE == -1) {
                        columnSIZE = cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE);
                    }
                    long size = cursor.getLong(columnSIZE);
                    if (columnDURATION == -1) {
                        columnDURATION = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                    }
                    // Read as a long and used only for the date predicate and the AlbumFile.
                    long duration = cursor.getLong(columnDURATION);
                    if (columnID == -1) {
                        columnID = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                    }
                    long id = cursor.getLong(columnID);
                    if (columnWIDTH == -1) {
                        columnWIDTH = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
                    }
                    long width = cursor.getLong(columnWIDTH);
                    if (columnHEIGHT == -1) {
                        columnHEIGHT = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);
                    }
                    long height = cursor.getLong(columnHEIGHT);
                    // An empty directory remains when the path has no parent.
                    String directory = "";
                    File scanFile = new File(mediaPath).getParentFile();
                    if (scanFile != null) {
                        directory = scanFile.getPath();
                    }
                    // Same gate as for images: endTime 0 takes every row, otherwise only rows
                    // strictly older than endTime.
                    if (endTime.get() == 0 || modifiedDate < endTime.get()) {
                        AlbumFile albumFile = new AlbumFile();
                        albumFile.setMediaType(2); // video
                        albumFile.setBucketName(bucketName);
                        albumFile.setMimeType(mimeType);
                        albumFile.setAddDate(addDate);
                        albumFile.setModifiedDate(modifiedDate);
                        albumFile.setLatitude(latitude);
                        albumFile.setLongitude(longitude);
                        albumFile.setSize(size);
                        albumFile.setDuration(duration);
                        // The Uri is built from the video table Uri, so image and video ids never
                        // mix.
                        albumFile.setMediaUri(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
                        albumFile.setMediaPath(mediaPath);
                        albumFile.setWidth(width);
                        albumFile.setHeight(height);
                        albumFile.setDirectory(directory);
                        // Video files get no GIF flag. Their predicate order is size, width,
                        // height, mime type and then duration.
                        if (this.primaryFilter != null && this.primaryFilter.test(size)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        if (this.secondaryFilter != null && this.secondaryFilter.test(width)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        if (this.tertiaryFilter != null && this.tertiaryFilter.test(height)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        if (this.nameFilter != null && this.nameFilter.test(mimeType)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // The date predicate is given the duration, for example a predicate
                        // rejecting values above 60000 drops longer clips or disables them.
                        if (dateFilter != null && dateFilter.test(duration)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // Folder placement matches the image path: catch-all folder plus any
                        // folder named like the bucket.
                        for (AlbumFolder folder : folders) {
                            if (folder.getBucketId() == 0) {
                                folder.addFile(albumFile);
                            } else if (TextUtils.equals(folder.getName(), bucketName) && !folder.getFiles().contains(albumFile)) {
                                folder.addFile(albumFile);
                            }
                        }
                        if (complete.get()) {
                            // As for images, a page holds at least pageSize + 1 videos.
                            if (count >= AlbumFactory.getConfig().getPageSize() && !nextRowHasSameDate(cursor, columnDATEMODIFIED, modifiedDate)) {
                                // The same cut as for images: more rows remain, and the next pass
                                // resumes strictly below this time.
                                loading.set(true);
                                endTime.set(modifiedDate);
                                break;
                            }
                        }
                        // Filtered and skipped videos never reach this line, so they do not count
                        // towards the page.
                        count++;
                    }
                }
            });
        }
    }
}
