/*
 * Mutable record for one emotion list, with an id, display strings, urls, local and remote paths,
 * a version, a tag, an enabled flag and timing fields. It also carries a lazily loaded list of its
 * Emotion records. The record must first be bound to a DaoSession through attach. On its first
 * call, getEmotions asks that session's EmotionDao for the rows matching listId and caches the
 * result for every later call. Without a bound session and an empty cache, getEmotions throws
 * instead of querying.
 */
package app.data2;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.table.EmotionListDao;

import java.util.List;

import app.database.ListUtils;

import org.greenrobot.greendao.DaoException;

public class EmotionList {

  /**
   * The URI is built once from the table name when this interface is first initialized.
   */
  public interface EmotionListUri {
    /** The content URI for this table. */
    Uri uri = ListUtils.buildTableUri("emoji");
  }
  /**
   * The field is volatile so the unlocked null check in getEmotions sees a list published by
   * another thread. Once set, no method here sets it back to null, so the first loaded list is
   * kept for the life of the object.
   */
  private volatile List<Emotion> emotions;
  /**
   * The session and list DAO are marked transient, so serializers that honor the modifier skip
   * them. A copy rebuilt that way has no session, and getEmotions throws unless the emotions field
   * already holds a list.
   */
  private transient DaoSession daoSession;
  private transient EmotionListDao emotionListDao;
  private String name;
  private String description;
  private String groupKey;
  private int sortOrder;
  private String sourceUrl;
  /**
   * There are two ids. rowId is the row's own key, while listId is the value getEmotions passes to
   * the emotion query to find this list's members.
   */
  private Long rowId;
  private Long listId;
  private String version;
  private String tag;
  private boolean enabled;
  private Long expireTime;
  private Long createTime;
  private String coverUrl;
  private Long updateTime;
  private String localPath;
  private String remotePath;

  public EmotionList() {
  }

  public EmotionList(Long rowId, Long listId, String name, String description, String coverUrl, String sourceUrl, String version,
      Long updateTime, String localPath, String remotePath, int sortOrder, boolean enabled, Long createTime, Long expireTime,
      String groupKey, String tag) {
    this.rowId = rowId;
    this.listId = listId;
    this.name = name;
    this.description = description;
    this.coverUrl = coverUrl;
    this.sourceUrl = sourceUrl;
    this.version = version;
    this.updateTime = updateTime;
    this.localPath = localPath;
    this.remotePath = remotePath;
    this.sortOrder = sortOrder;
    this.enabled = enabled;
    this.createTime = createTime;
    this.expireTime = expireTime;
    this.groupKey = groupKey;
    this.tag = tag;
  }

  public void setListId(Long listId) {
    this.listId = listId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setGroupKey(String groupKey) {
    this.groupKey = groupKey;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setSourceUrl(String sourceUrl) {
    this.sourceUrl = sourceUrl;
  }

  public void setUpdateTime(Long updateTime) {
    this.updateTime = updateTime;
  }

  /** Binds this entity to a session so its relations can be loaded. */
  public void attach(DaoSession daoSession) {
    // Passing null unbinds both fields. Calling attach does not clear an emotions list that is
    // already cached, so re-attaching to another session does not reload it.
    this.daoSession = daoSession;
    emotionListDao = daoSession != null ? (daoSession.getEmotionListDao()) : null;
  }

  public String getTag() {
    return tag;
  }

  public String getVersion() {
    return version;
  }

  /**
   * To-many relationship, resolved on first access.
   */
  public List<Emotion> getEmotions() {
    // The fast path returns the cached list without locking. On a miss it needs a bound session,
    // otherwise it throws DaoException. The query runs outside the lock. Two threads can therefore
    // both query, but the second null check inside the lock keeps only the first result, and every
    // caller then returns that same list.
    if (emotions == null) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      // The query runs with listId as it stands, even when it is null. The list object it returns
      // is cached and handed to callers directly, so a caller that changes it changes the cache.
      List<Emotion> emotionsNew = daoSession.getEmotionDao().findByPackageId(listId);
      synchronized (this) {
        if (emotions == null) {
          emotions = emotionsNew;
        }
      }
    }
    return emotions;
  }

  public String getLocalPath() {
    return localPath;
  }

  public String getRemotePath() {
    return remotePath;
  }

  public Long getRowId() {
    return rowId;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public Long getExpireTime() {
    return expireTime;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public Long getListId() {
    return listId;
  }

  public String getName() {
    return name;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public String getGroupKey() {
    return groupKey;
  }

  public String getDescription() {
    return description;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public String getSourceUrl() {
    return sourceUrl;
  }

  public Long getUpdateTime() {
    return updateTime;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public void setRemotePath(String remotePath) {
    this.remotePath = remotePath;
  }

  public void setRowId(Long rowId) {
    this.rowId = rowId;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setExpireTime(Long expireTime) {
    this.expireTime = expireTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }
}
