/*
 * Reads images and videos from the shared MediaStore tables on a worker thread and places each row
 * as an AlbumFile into the caller's folders. Each query asks for every row, newest DATE_MODIFIED
 * first with _id as tie-break, including the RELATIVE_PATH column, which becomes the file's
 * directory. Each row is gated by endTime and tested by a predicate chain that drops it or marks
 * it disabled when includeAll is set. It is then added to the bucket-id-0 folder and to folders
 * named like its bucket. With complete set, reading stops when a page is full and the loading flag
 * and endTime tell the next pass where to resume.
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

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Loader that takes its folder path from RELATIVE_PATH and records the row id on each file. The
 * context, the predicates and includeAll are inherited from MediaAlbumLoader.
 */
public class ScopedAlbumLoader extends MediaAlbumLoader {
    /**
     * The shorter form passes no width or height predicates, only size, mime type and duration
     * along with includeAll.
     */
    public ScopedAlbumLoader(Context context, Predicate2<Long> primary, Predicate2<String> name, Predicate2<Long> date, boolean all) {
        super(context, primary, name, date, all);
    }

    /**
     * Full form: the primary predicate tests size, secondary width, tertiary height, name the mime
     * type and date the video duration. A true result rejects or disables the row.
     */
    public ScopedAlbumLoader(Context context, Predicate2<Long> primary, Predicate2<Long> secondary, Predicate2<Long> tertiary, Predicate2<String> name, Predicate2<Long> date, boolean all) {
        super(context, primary, secondary, tertiary, name, date, all);
    }

    /**
     * Fills the folders with images. With complete unset it reads the whole table in one pass.
     * With complete set, each call adds one page, starting strictly below the endTime left by the
     * previous call.
     */
    @Override
    @WorkerThread
    protected void queryImages(ArrayList<AlbumFolder> folders, AtomicBoolean complete, AtomicBoolean loading, AtomicLong endTime) {
        // No selection is given, so each pass reruns the full query and relies on endTime to skip
        // rows already delivered. Ordering by _id within equal times keeps the row order stable
        // between passes.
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
                        MediaStore.Images.ImageColumns.RELATIVE_PATH,
                }, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC,_id DESC");
        // Without a cursor nothing is added and the paging state stays as it was.
        if (cursor != null) {
            // The lambda's argument goes unused; the loop and the peek helper both move the
            // captured cursor.
            this.readCursor(cursor, (it) -> {
                // The -1 sentinel means the index is not looked up yet. Each is fetched once on
                // the first row and reused afterwards.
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
                int columnRelativePath = -1;
                // Counts accepted images in this pass; rows gated out or dropped by a predicate
                // are not counted.
                int count = 0;
                while (cursor.moveToNext()) {
                    if (columnDATA == -1) {
                        columnDATA = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    }
                    // The DATA path is still stored on the file even though the directory comes
                    // from RELATIVE_PATH.
                    String mediaPath = cursor.getString(columnDATA);
                    if (columnBUCKETDISPLAYNAME == -1) {
                        columnBUCKETDISPLAYNAME = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    }
                    String bucketName = cursor.getString(columnBUCKETDISPLAYNAME);
                    if (columnMIMETYPE == -1) {
                        columnMIMETYPE = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
                    }
                    String mimeType = cursor.getString(columnMIMETYPE);
                    // A missing type falls back to JPEG. Others are lower-cased so the gif test
                    // and the name predicate compare one form.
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
                    // This value is compared with endTime and becomes the next endTime when the
                    // page is cut here.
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
                    if (columnRelativePath == -1) {
                        columnRelativePath = cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH);
                    }
                    // The directory is the stored relative path as given by the table, not derived
                    // from the file path.
                    String directory = cursor.getString(columnRelativePath);
                    // endTime 0 accepts every row. For example, with endTime 1000 a row at 1000 is
                    // skipped and a row at 999 is taken, because the earlier cut included every
                    // row at 1000.
                    if (endTime.get() == 0 || modifiedDate < endTime.get()) {
                        // Each accepted row gets its own AlbumFile; the same object then goes into
                        // every matching folder.
                        AlbumFile albumFile = new AlbumFile();
                        albumFile.setMediaType(1); // image
                        albumFile.setBucketName(bucketName);
                        albumFile.setMimeType(mimeType);
                        albumFile.setAddDate(addDate);
                        albumFile.setModifiedDate(modifiedDate);
                        albumFile.setLatitude(latitude);
                        albumFile.setLongitude(longitude);
                        albumFile.setSize(size);
                        // Unlike the DATA-based loader, this one keeps the raw row id on the file
                        // as well as inside the Uri.
                        albumFile.setId(id);
                        // The content Uri is the images table Uri with the id appended, for
                        // example .../images/media/42 for id 42.
                        albumFile.setMediaUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                        albumFile.setMediaPath(mediaPath);
                        albumFile.setWidth(width);
                        albumFile.setHeight(height);
                        albumFile.setDirectory(directory);
                        // The gif flag is set when the lower-cased type contains gif, for example
                        // image/gif.
                        albumFile.setGif(mimeType.contains("gif"));
                        // Predicates run as size, width, height and then mime type. Without
                        // includeAll the first true result skips the row, so it is neither added
                        // nor counted. With includeAll the row is kept and flagged disabled.
                        if (this.primaryFilter != null && this.primaryFilter.test(size)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // The width test follows the same drop-or-disable rule as the size test.
                        if (this.secondaryFilter != null && this.secondaryFilter.test(width)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // Height test: it is skipped when no tertiary predicate exists.
                        if (this.tertiaryFilter != null && this.tertiaryFilter.test(height)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // The mime type given here is already lower-cased.
                        if (this.nameFilter != null && this.nameFilter.test(mimeType)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // A file enters the catch-all folder and also any folder carrying its
                        // bucket name.
                        for (AlbumFolder folder : folders) {
                            // Bucket id 0 marks the folder that receives every accepted image.
                            if (folder.getBucketId() == 0) {
                                folder.addFile(albumFile);
                            } else if (TextUtils.equals(folder.getName(), bucketName) && !folder.getFiles().contains(albumFile)) {
                                folder.addFile(albumFile);
                            }
                        }
                        // With complete unset, paging is off and the loop reads to the end of the
                        // cursor.
                        if (complete.get()) {
                            // The check follows the folder step, so the row that trips it is
                            // already added: pageSize 30 adds at least 31 images before the
                            // break, which waits until the next row has another DATE_MODIFIED.
                            if (count >= AlbumFactory.getConfig().getPageSize() && !nextRowHasSameDate(cursor, columnDATEMODIFIED, modifiedDate)) {
                                // loading signals that older rows remain. endTime stores this
                                // row's time so the next pass begins below it.
                                loading.set(true);
                                endTime.set(modifiedDate);
                                // The break leaves the rest of the cursor unread; rows after it
                                // come back on the next query.
                                break;
                            }
                        }
                        // Only rows added to the folders reach this increment.
                        count++;
                    }
                }
            });
        }
    }

    /**
     * Looks one row ahead for the same DATE_MODIFIED and then steps back, so the caller's position
     * is unchanged. With dates 200, 200, 150 it returns true on the first 200 and false on the
     * second.
     */
    private static boolean nextRowHasSameDate(Cursor cursor, int column, long date) {
        // On the last row the forward move fails and the step back restores the last row.
        // Returning false lets the final page close at the end of the table.
        if (!cursor.moveToNext()) {
            cursor.moveToPrevious();
            return false;
        }
        // Both values are read as long from the same cached column, so the comparison is exact.
        boolean same = cursor.getLong(column) == date;
        cursor.moveToPrevious();
        return same;
    }

    /**
     * Same flow as queryImages for the video table, with duration read and passed to the date
     * predicate as a fifth filter.
     */
    @Override
    @WorkerThread
    protected void queryVideos(ArrayList<AlbumFolder> folders, AtomicBoolean complete, AtomicBoolean loading, AtomicLong endTime) {
        // The sort uses the images' DATE_MODIFIED constant; both tables inherit this column name
        // from MediaStore.MediaColumns, so videos come back newest first with _id as tie-break.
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
                        MediaStore.Video.VideoColumns.RELATIVE_PATH,
                }, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC,_id DESC");
        // No cursor means no videos are added and the paging state stays as it was.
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
                int columnRelativePath = -1;
                // Only videos accepted in this pass are counted towards the page size.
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
                    // A missing video type falls back to MP4; others are lower-cased for the name
                    // predicate.
                    if (mimeType == null) {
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
                    // Duration is stored on the file and is the value the date predicate judges.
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
                    if (columnRelativePath == -1) {
                        columnRelativePath = cursor.getColumnIndex(MediaStore.Video.VideoColumns.RELATIVE_PATH);
                    }
                    // As for images, the directory is the table's relative path.
                    String directory = cursor.getString(columnRelativePath);
                    // The endTime gate is the same as for images: 0 takes every row, otherwise
                    // only rows strictly older than endTime.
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
                        // The raw id is kept on the file, matching the id inside the Uri built
                        // next.
                        albumFile.setId(id);
                        albumFile.setDuration(duration);
                        albumFile.setMediaUri(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
                        albumFile.setMediaPath(mediaPath);
                        albumFile.setWidth(width);
                        albumFile.setHeight(height);
                        albumFile.setDirectory(directory);
                        // Videos get no gif flag. Their predicates run as size, width, height,
                        // mime type and duration, each dropping or disabling the row.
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
                        // The date predicate tests the duration, for example one that rejects
                        // values above 60000 drops or disables longer clips.
                        if (dateFilter != null && dateFilter.test(duration)) {
                            if (this.includeAll) {
                                albumFile.setDisable(true);
                            } else {
                                continue;
                            }
                        }
                        // Placement matches the image path: the bucket-id-0 folder always, and
                        // named folders when the bucket name matches.
                        for (AlbumFolder folder : folders) {
                            if (folder.getBucketId() == 0) {
                                folder.addFile(albumFile);
                            } else if (TextUtils.equals(folder.getName(), bucketName) && !folder.getFiles().contains(albumFile)) {
                                folder.addFile(albumFile);
                            }
                        }
                        if (complete.get()) {
                            // With pageSize 30, at least 31 videos are added before the break,
                            // which waits until the next row has another DATE_MODIFIED.
                            if (count >= AlbumFactory.getConfig().getPageSize() && !nextRowHasSameDate(cursor, columnDATEMODIFIED, modifiedDate)) {
                                // Marks that more videos remain and stores the cut time for the
                                // next pass.
                                loading.set(true);
                                endTime.set(modifiedDate);
                                break;
                            }
                        }
                        // Skipped and filtered videos never get here, so only added videos count
                        // towards the page.
                        count++;
                    }
                }
            });
        }
    }
}
