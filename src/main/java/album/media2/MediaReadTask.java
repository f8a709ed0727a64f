/*
 * Runs one album load on an AsyncTask background thread and marks the caller's selected files
 * among the loaded results. It then removes files already held by matching existing albums and
 * delivers the folders, checked files and final holder values to a callback on the main thread.
 * The task uses its own media codes: 0 images, 1 videos and 2 both. It expects three execute
 * arguments: a Boolean and two Longs.
 */
package album.media2;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumFolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MediaReadTask extends AsyncTask<Object, Void, MediaReadTask.ReadResult>{
  /**
   * Called from onPostExecute. extras holds, in order, the final readStarted flag, the image id,
   * the video id and the cancel flag.
   */
  public interface ReadCallback
  {
    void onReadComplete(ArrayList<AlbumFolder> folders, ArrayList<AlbumFile> checkedFiles, Object... extras);
  }
  private static final INTTag logTag = NTLog.defaultTag("MediaReadTask");

  private final AlbumSource source;
  private final int mediaType;
  private final List<AlbumFile> selectedFiles;
  private final ReadCallback callback;
  private final List<AlbumFolder> existingAlbums;

  public MediaReadTask(AlbumSource source, int mediaType, @Nullable List<AlbumFolder> existingAlbums, List<AlbumFile> selectedFiles, ReadCallback callback)
  {
    this.mediaType = mediaType;
    // The copy keeps this task's selection fixed if the caller's list changes after construction.
    this.selectedFiles = new ArrayList<AlbumFile>(selectedFiles);
    this.source = source;
    this.callback = callback;
    this.existingAlbums = existingAlbums;
  }

  /**
   * For each loaded folder with files that equals an existing album, removes the files that album
   * already contains, compared with equals. Folders with no match stay whole, and null or empty
   * inputs skip the pass.
   */
  private void excludeExisting(List<AlbumFolder> folders)
  {
    if (existingAlbums != null && !existingAlbums.isEmpty() && folders != null && !folders.isEmpty())
    {
      for (AlbumFolder f : folders)
      {
        final int i =  existingAlbums.indexOf(f);
        if (i >= 0 && f.getFiles() != null && !f.getFiles().isEmpty())
        {
          final List<AlbumFile> files = existingAlbums.get(i).getFiles();
          final Iterator<AlbumFile> iterator = f.getFiles().iterator();
          while (iterator.hasNext())
          {
            final AlbumFile nextFile = iterator.next();
            if (files.contains(nextFile))
            {
              iterator.remove();
            }
          }

        }
      }
    }
  }

  @Override
  protected ReadResult doInBackground(Object... booleans)
  {
    // These unboxing casts fail before any load starts if an argument is missing or of another
    // type.
    final boolean readStarted = (boolean)booleans[0];
    final long bufId = (long)booleans[1];
    final long bufIdVideo = (long)booleans[2];

    final AtomicBoolean readStartedAtom = new AtomicBoolean(readStarted);
    final AtomicLong bufIdAtom = new AtomicLong(bufId);
    final AtomicLong bufIdVideoAtom = new AtomicLong(bufIdVideo);
    // Created here and starting false, so no other code holds it before the load.
    final AtomicBoolean isCancelled = new AtomicBoolean(false);
    ArrayList<AlbumFolder> folders;
    try
    {
      switch (mediaType)
      {
        case 0:
        {
          folders = source.loadImages(readStartedAtom, isCancelled, bufIdAtom);
        }
        break;
        case 1:
        {
          folders = source.loadVideos(readStartedAtom, isCancelled, bufIdVideoAtom);
        }
        break;
        case 2:
        {
          folders = source.loadAll(readStartedAtom, isCancelled, bufIdAtom, bufIdVideoAtom);
        }
        break;
        default:
          throw new AssertionError("This should not be the case.");
      }
    } catch (SecurityException e)
    {
      NTLog.e(logTag, "raed album error with security exception, msg is " + e.getMessage());
      folders = new ArrayList<AlbumFolder>();
    }

    ArrayList<AlbumFile> checkedFiles = new ArrayList<AlbumFile>();
    // Selections are matched only against the first folder's files, by equals or by equal media
    // paths. After a path match, f points to the loaded file, so the rest of the inner loop
    // compares by equals against it. Every match is added, so one selection can check several
    // loaded files.
    if (selectedFiles != null && !selectedFiles.isEmpty() && !folders.isEmpty())
    {
      final List<AlbumFile> files = folders.get(0).getFiles();
      for (AlbumFile f : selectedFiles)
      {
        final String refPath = f.getMediaPath();
        for (int i = 0; i < files.size(); i++)
        {
          final AlbumFile collectedFile = files.get(i);
          final String collectedPath = collectedFile.getMediaPath();
          if (f.equals(collectedFile))
          {
            collectedFile.setChecked(true);
            checkedFiles.add(collectedFile);
          } else if (TextUtils.equals(refPath,collectedPath))
          {
            collectedFile.setChecked(true);
            checkedFiles.add(collectedFile);
            f = collectedFile;
          }
        }
      }
    }
    // Runs after checkedFiles is built, so a checked file can still be removed from its folder
    // here.
    excludeExisting(folders);
    final ReadResult result = new ReadResult();
    result.albums = folders;
    result.checkedFiles = checkedFiles;
    result.extras = new Object[] {readStartedAtom.get(), bufIdAtom.get(), bufIdVideoAtom.get(), isCancelled.get()};
    return result;
  }

  @Override
  protected void onPostExecute(ReadResult result)
  {
    callback.onReadComplete(result.albums, result.checkedFiles, result.extras);
  }

  static class ReadResult {
    private ArrayList<AlbumFolder> albums;
    private ArrayList<AlbumFile> checkedFiles;
    private Object[] extras;
  }
}
