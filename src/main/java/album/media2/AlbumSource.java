/*
 * Declares three worker-thread loads that return album folder lists for images, for videos or for
 * both. Each load takes two mutable boolean flags and one or two mutable long holders, whose
 * values a caller can read back afterward.
 */
package album.media2;

import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.netease.newsreader.common.album.AlbumFolder;

public interface AlbumSource {

    @WorkerThread
    ArrayList<AlbumFolder> loadImages(AtomicBoolean readStarted, AtomicBoolean cancelStarted, AtomicLong bufId);

    @WorkerThread
    ArrayList<AlbumFolder> loadAll(AtomicBoolean readStarted, AtomicBoolean cancelStarted, AtomicLong bufImageId, AtomicLong bufVideoId);

    @WorkerThread
    ArrayList<AlbumFolder> loadVideos(AtomicBoolean readStarted, AtomicBoolean cancelStarted, AtomicLong bufId);
}
