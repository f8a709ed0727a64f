/*
 * Mutable record for one download row: a long task id, several path, url and title strings, an int
 * state, an int progress and a long total size. It has only the implicit no-arg constructor, so
 * strings start null and numbers start zero until a setter runs. The setters do no range or
 * consistency checks between progress, state and total size. DaoSession registers this class with
 * DownloadDao.
 */
package app.data2;

import android.net.Uri;

import app.database.ListUtils;

public class Download {
  /**
   * The constant is implicitly public static final. It is built once, from the table name passed
   * to ListUtils.buildTableUri, when the interface is first initialized.
   */
  public interface DownloadUri {
    /** The content URI for this table. */
    Uri uri = ListUtils.buildTableUri("download_table");
  }
  private long taskId;
  private String path;
  private String coverUrl;
  private String title;
  private String localPath;
  private String url;
  private int state;
  private long totalSize;
  private int progress;

  public long getTaskId() {
    return this.taskId;
  }

  public String getPath() {
    return this.path;
  }

  public String getCoverUrl() {
    return this.coverUrl;
  }

  public String getTitle() {
    return this.title;
  }

  public String getLocalPath() {
    return this.localPath;
  }

  public String getUrl() {
    return this.url;
  }

  public int getState() {
    return this.state;
  }

  public long getTotalSize() {
    return this.totalSize;
  }

  public int getProgress() {
    return this.progress;
  }

  public void setTaskId(long taskId) {
    this.taskId = taskId;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }
}
