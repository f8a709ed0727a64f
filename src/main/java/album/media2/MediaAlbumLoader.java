/*
 * Builds album folder lists from the device media store for images, videos or both, chosen by an
 * integer code: 0 is both, 1 is images and 2 is videos. Each load first calls createAlbumList,
 * which puts an all-media folder at index 0 and, when PermissionConfig.STORAGE reports enabled,
 * appends one folder per media store bucket with its file count. The load then calls queryAlbums,
 * which dispatches on the same code to fill the list. Last, finalizeAlbums sorts each folder's
 * files, picks covers and writes the summed count into the first folder. The flag and id holders
 * passed to each load reach only queryAlbums.
 */
package album.media2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.newsreader.common.album.AlbumFolder;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.Predicate2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.res.ResourceIds;

public class MediaAlbumLoader implements AlbumSource {

    @Nullable
    protected Predicate2<Long> primaryFilter;
    @Nullable
    protected Predicate2<Long> secondaryFilter;
    @Nullable
    protected Predicate2<Long> tertiaryFilter;
    @Nullable
    protected Predicate2<String> nameFilter;
    @Nullable
    protected Predicate2<Long> dateFilter;
    protected boolean includeAll;
    protected Context context;

    /**
     * Keeps pathFilter as the name filter and leaves the secondary and tertiary filters null.
     */
    public MediaAlbumLoader(Context context,
                            @Nullable Predicate2<Long> primaryFilter,
                            @Nullable Predicate2<String> pathFilter,
                            Predicate2<Long> afterDate,
                            boolean includeAllAlbum) {
        this(context, primaryFilter, null, null, pathFilter, afterDate, includeAllAlbum);
    }

    public MediaAlbumLoader(Context context,
                            @Nullable Predicate2<Long> primaryFilter,
                            @Nullable Predicate2<Long> secondaryFilter,
                            @Nullable Predicate2<Long> tertiaryFilter,
                            @Nullable Predicate2<String> nameFilter,
                            Predicate2<Long> dateFilter,
                            boolean includeAll) {
        this.context = context;
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;
        this.tertiaryFilter = tertiaryFilter;
        this.nameFilter = nameFilter;
        this.dateFilter = dateFilter;
        this.includeAll = includeAll;
    }

    /**
     * Uses code 1 for both list building and querying, and passes no video holder, so only
     * bucketId reaches the query.
     */
    @Override
    @WorkerThread
    public ArrayList<AlbumFolder> loadImages(AtomicBoolean readStarted, AtomicBoolean continueLoop, AtomicLong bucketId) {
        final ArrayList<AlbumFolder> mediaFolders = createAlbumList(1);
        queryAlbums(mediaFolders, 1, readStarted, continueLoop, bucketId, null);
        finalizeAlbums(mediaFolders);

        return mediaFolders;
    }

    /**
     * Code 0 covers images and videos; bucketId goes to the image query and videoBucketId to the
     * video query.
     */
    @Override
    @WorkerThread
    public ArrayList<AlbumFolder> loadAll(AtomicBoolean readStarted, AtomicBoolean continueLoop, AtomicLong bucketId, AtomicLong videoBucketId) {
        final ArrayList<AlbumFolder> mediaFolderArrayList = createAlbumList(0);
        queryAlbums(mediaFolderArrayList, 0, readStarted, continueLoop, bucketId, videoBucketId);
        finalizeAlbums(mediaFolderArrayList);
        return mediaFolderArrayList;
    }

    /**
     * Code 2 passes no image holder, since only the video query runs for that code.
     */
    @Override
    @WorkerThread
    public ArrayList<AlbumFolder> loadVideos(AtomicBoolean readStarted, AtomicBoolean continueLoop, AtomicLong videoBucketId) {
        final ArrayList<AlbumFolder> mediaFolderArrayList = createAlbumList(2);
        queryAlbums(mediaFolderArrayList, 2, readStarted, continueLoop, null, videoBucketId);
        finalizeAlbums(mediaFolderArrayList);

        return mediaFolderArrayList;
    }

    /**
     * The all-media folder uses bucket id 0 and starts checked. Its name comes from a string
     * resource picked by the code, and any code other than 0, 1 or 2 leaves the name unset.
     */
    protected AlbumFolder createAllAlbum(int mediaType) {
        final AlbumFolder allAlbum = new AlbumFolder();
        allAlbum.setBucketId(0L);
        if (mediaType == 0) {
            allAlbum.setName(context.getString(ResourceIds.album_all_images_videos));
        } else if (mediaType == 1) {
            allAlbum.setName(context.getString(ResourceIds.album_all_images));
        } else if (mediaType == 2) {
            allAlbum.setName(context.getString(ResourceIds.album_all_videos));
        }
        allAlbum.setChecked(true);
        return allAlbum;
    }

    /**
     * Counts image rows whose bucket display name equals bucketName, taken from the returned
     * cursor's row count. A null name is matched as an empty string, and a null cursor yields 0.
     * The sort order has no effect on the count.
     */
    protected int countImages(ContentResolver resolver, String bucketName) {
        final Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " = ? ",
                new String[]{bucketName == null ? "" : bucketName},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC," + MediaStore.Images.Media._ID + " DESC");

        int count = 0;
        if (imageCursor != null) {
            count = imageCursor.getCount();
            imageCursor.close();
        }

        return count;
    }

    /**
     * Requires API 26 because it uses the Bundle overload of ContentResolver.query. Appends one
     * folder per image bucket, holding only the bucket id and display name; collectAlbums fills in
     * the file counts afterward.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void queryImageBuckets(@NonNull final ArrayList<AlbumFolder> mediaFolders, int mediaType) {
        final ContentResolver resolver = context.getContentResolver();
        final Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // Whatever grouping the provider applies, the contains check below still filters out
        // repeated buckets.
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY
                , " 1 ");
        Cursor bucketCursor =
                resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.BUCKET_ID,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                        queryArgs,
                        new CancellationSignal());

        if (bucketCursor != null) {
            // Column indexes start at -1, are looked up on the first row only, and are then reused
            // for every later row.
            int bucketIdColumnIndex = -1;
            int bucketNameColumnIndex = -1;
            while (bucketCursor.moveToNext()) {
                if (bucketIdColumnIndex == -1) {
                    bucketIdColumnIndex = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                }
                final long bucketId = bucketCursor.getLong(bucketIdColumnIndex);
                if (bucketNameColumnIndex == -1) {
                    bucketNameColumnIndex = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                }
                final String bucketName = bucketCursor.getString(bucketNameColumnIndex);
                final AlbumFolder mediaFolder = new AlbumFolder();
                mediaFolder.setBucketId(bucketId);

                mediaFolder.setName(bucketName);

                // contains relies on AlbumFolder.equals to decide which folders count as repeats.
                if (!mediaFolders.contains(mediaFolder)) {
                    mediaFolders.add(mediaFolder);
                }
            }

            bucketCursor.close();
        }
    }

    /**
     * Same counting as countImages, over the video table.
     */
    protected int countVideos(ContentResolver resolver, String bucketName) {
        final Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " = ? ",
                new String[]{bucketName == null ? "" : bucketName},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC," + MediaStore.Video.Media._ID + " DESC");

        int count = 0;
        if (videoCursor != null) {
            count = videoCursor.getCount();

            videoCursor.close();
        }

        return count;
    }

    /**
     * Mirrors queryImageBuckets over the video table, with the same API 26 requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void queryVideoBuckets(@NonNull final ArrayList<AlbumFolder> mediaFolders, int mediaType) {
        final ContentResolver resolver = context.getContentResolver();
        final Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY
                , " 1 ");
        Cursor bucketCursor =
                resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_ID,
                                MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                        queryArgs,
                        new CancellationSignal());

        if (bucketCursor != null) {
            int bucketIdColumnIndex = -1;
            int bucketNameColumnIndex = -1;
            while (bucketCursor.moveToNext()) {
                if (bucketIdColumnIndex == -1) {
                    bucketIdColumnIndex = bucketCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                }
                final long bucketId = bucketCursor.getLong(bucketIdColumnIndex);
                if (bucketNameColumnIndex == -1) {
                    bucketNameColumnIndex = bucketCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                }
                final String bucketName = bucketCursor.getString(bucketNameColumnIndex);
                final AlbumFolder mediaFolder = new AlbumFolder();
                mediaFolder.setBucketId(bucketId);
                mediaFolder.setName(bucketName);

                // For code 0 the image buckets are already in this list, so a video bucket equal
                // to one of them is not added again.
                if (!mediaFolders.contains(mediaFolder)) {
                    mediaFolders.add(mediaFolder);
                }
            }

            bucketCursor.close();
        }
    }

    /**
     * Hands the cursor to action and closes it in every case. An IllegalStateException from action
     * is logged and swallowed; any other exception propagates after the close.
     */
    protected void readCursor(@NonNull final Cursor c, @NonNull Callback2<Cursor> action) {
        try {
            action.onResult(c);
        } catch (IllegalStateException exception) {
            NTLog.e(NTLog.defaultTag(this.getClass().getName()), "read cursor error. msg is " + exception.getMessage());
        } finally {
            c.close();
        }
    }

    /**
     * Index 0 always holds the all-media folder, even when storage permission is reported
     * disabled. In that case it is the only entry and no media store query runs. finalizeAlbums
     * relies on this position to store the total count.
     */
    @WorkerThread
    protected ArrayList<AlbumFolder> createAlbumList(int mediaType) {
        final ArrayList<AlbumFolder> folders = new ArrayList<>();
        final AlbumFolder allAlbum = createAllAlbum(mediaType);
        folders.add(allAlbum);
        if (!PermissionConfig.STORAGE.getEnable()) {
            return folders;
        }
        final ArrayList<AlbumFolder> bucketFolders = collectAlbums(mediaType);
        folders.addAll(bucketFolders);
        return folders;
    }

    /**
     * Requires API 26 through the bucket queries. Gathers the bucket folders for the code, then
     * runs one count query per folder for each media table involved.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected ArrayList<AlbumFolder> collectAlbums(int mediaType) {
        final ArrayList<AlbumFolder> mediaFolders = new ArrayList<>();

        if (mediaType == 0) {
            queryImageBuckets(mediaFolders, mediaType);
            queryVideoBuckets(mediaFolders, mediaType);
        } else if (mediaType == 1) {
            queryImageBuckets(mediaFolders, mediaType);
        } else if (mediaType == 2) {
            queryVideoBuckets(mediaFolders, mediaType);
        }

        final ContentResolver resolver = context.getContentResolver();
        for (AlbumFolder folder : mediaFolders) {
            int fileCount = 0;
            // Example: with code 0, a folder whose name matches 3 image rows and 2 video rows gets
            // 5. Any code besides 0, 1 or 2 produces no folders above, so this loop has nothing to
            // visit.
            if (mediaType == 0) {
                fileCount = countImages(resolver, folder.getName());
                fileCount += countVideos(resolver, folder.getName());
            } else if (mediaType == 1) {
                fileCount = countImages(resolver, folder.getName());
            } else if (mediaType == 2) {
                fileCount = countVideos(resolver, folder.getName());
            }

            folder.setFileCount(fileCount);
        }

        return mediaFolders;
    }

    protected void queryImages(final ArrayList<AlbumFolder> folders,
                               final AtomicBoolean readStarted, @Nullable final AtomicBoolean cancelLoop,
                               final AtomicLong bufId) {
        throw null;
    }

    protected void queryVideos(final ArrayList<AlbumFolder> folders,
                               final AtomicBoolean readStarted, @Nullable final AtomicBoolean cancelLoop,
                               final AtomicLong bufId) {
        throw null;
    }

    /**
     * Uses the same codes as the loaders: 0 runs the image query, then the video query, each with
     * its own id holder; 1 runs only images and 2 only videos; any other code does nothing. Both
     * queries share the same readStarted and cancelLoop objects.
     */
    protected void queryAlbums(ArrayList<AlbumFolder> folders, int mediaType, AtomicBoolean readStarted, @Nullable AtomicBoolean cancelLoop, AtomicLong bufId, AtomicLong bufIdVideo) {
        if (mediaType == 0) {
            this.queryImages(folders, readStarted, cancelLoop, bufId);
            this.queryVideos(folders, readStarted, cancelLoop, bufIdVideo);
        } else if (mediaType == 1) {
            this.queryImages(folders, readStarted, cancelLoop, bufId);
        } else if (mediaType == 2) {
            this.queryVideos(folders, readStarted, cancelLoop, bufIdVideo);
        }
    }


    /**
     * Sorts each folder's files by AlbumFile's natural order and uses the first file's media URI
     * as the cover; folders with no files get no new cover. The sum of every folder's count, the
     * all-media folder's own included, then replaces the count at index 0. Example: with counts 0,
     * 4 and 6, the first folder ends at 10.
     */
    protected void finalizeAlbums(ArrayList<AlbumFolder> mediaFolders) {
        int totalFileCount = 0;
        for (AlbumFolder folder : mediaFolders) {
            Collections.sort(folder.getFiles());
            if (!folder.getFiles().isEmpty()) {
                folder.setCoverUri(folder.getFiles().get(0).getMediaUri());
            }

            totalFileCount += folder.getFileCount();
        }

        // An empty list is left as is; lists from createAlbumList always start with the all-media
        // folder.
        if (!mediaFolders.isEmpty()) {
            mediaFolders.get(0).setFileCount(totalFileCount);
        }
    }

}
