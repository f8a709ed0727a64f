/*
 * Mutable record for one emotion row: string codes, labels, urls and paths, pixel width and
 * height, a file size, a sort order and a link to its owning list by a Long id. It can be built
 * empty and filled through setters, or filled at once through the full constructor. EmotionList
 * loads these records through the session's EmotionDao and caches them. Every accessor reads or
 * writes its field directly, with no validation.
 */
package app.data2;

import android.net.Uri;

import app.database.ListUtils;

public class Emotion {
  /**
   * Like the other table URIs in this package, the value is built once from the table name when
   * this nested interface is first initialized.
   */
  public interface EmotionUri {
    /** The content URI for this table. */
    Uri uri = ListUtils.buildTableUri("emoji_list");
  }

  /**
   * The row id is a boxed Long, so it can be null, for instance on a record built with the no-arg
   * constructor and not yet given an id.
   */
  private Long rowId;
  private String code;
  private String remotePath;
  private String label;
  private String previewUrl;
  private String groupKey;
  private String localPath;
  private long fileSize;
  private String thumbUrl;
  private int height;
  private int width;
  /**
   * Unlike the primitive fields, updateTime and emotionListId are boxed and may be null. Unboxing
   * a getter's result into a long throws NullPointerException in that case.
   */
  private Long updateTime;
  private String imageUrl;
  private String checksum;
  private String description;
  private int sortOrder;
  private Long emotionListId;
  private String category;

  /**
   * The no-arg constructor leaves every string and Long null, and width, height, fileSize and
   * sortOrder at zero.
   */
  public Emotion() {
  }

  /**
   * Arguments are positional and their order differs from the field order. Many are same-typed
   * Strings, so swapping two of them compiles and silently stores values in the wrong fields.
   * Callers must follow this parameter list, in which groupKey comes last.
   */
  public Emotion(Long rowId, Long emotionListId, String code, String label, String thumbUrl, int sortOrder, Long updateTime, String imageUrl,
      String previewUrl, String category, String description, String checksum, int width, int height, long fileSize, String localPath,
      String remotePath, String groupKey) {
    this.rowId = rowId;
    this.emotionListId = emotionListId;
    this.code = code;
    this.label = label;
    this.thumbUrl = thumbUrl;
    this.sortOrder = sortOrder;
    this.updateTime = updateTime;
    this.imageUrl = imageUrl;
    this.previewUrl = previewUrl;
    this.groupKey = groupKey;
    this.description = description;
    this.category = category;
    this.width = width;
    this.height = height;
    this.fileSize = fileSize;
    this.checksum = checksum;
    this.localPath = localPath;
    this.remotePath = remotePath;
  }

  public void setRowId(Long rowId) {
    this.rowId = rowId;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setEmotionListId(Long emotionListId) {
    this.emotionListId = emotionListId;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public void setPreviewUrl(String previewUrl) {
    this.previewUrl = previewUrl;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public Long getUpdateTime() {
    return updateTime;
  }

  public String getLocalPath() {
    return localPath;
  }

  public String getRemotePath() {
    return remotePath;
  }

  public long getFileSize() {
    return fileSize;
  }

  public String getLabel() {
    return label;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getGroupKey() {
    return groupKey;
  }

  public int getHeight() {
    return height;
  }

  public Long getRowId() {
    return rowId;
  }

  public String getDescription() {
    return description;
  }

  public String getCode() {
    return code;
  }

  public Long getEmotionListId() {
    return emotionListId;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public String getPreviewUrl() {
    return previewUrl;
  }

  public String getCategory() {
    return category;
  }

  public String getChecksum() {
    return checksum;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public int getWidth() {
    return width;
  }

  public void setUpdateTime(Long updateTime) {
    this.updateTime = updateTime;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public void setRemotePath(String remotePath) {
    this.remotePath = remotePath;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setGroupKey(String groupKey) {
    this.groupKey = groupKey;
  }

  public void setHeight(int height) {
    this.height = height;
  }
}
