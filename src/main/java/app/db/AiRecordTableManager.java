/*
 * Stores and reads two kinds of record through greenDAO-style DAO operations from
 * ThemeManager.getInstance().getDaoOperations(): per-photo analysis caches (ProcessedPhotoRecord)
 * and photo-group sessions (PhotoGroupRecord). Every method is static synchronized, so calls share
 * the class monitor and run one at a time. Most methods catch every Exception, log it and return a
 * neutral value (null, an empty collection or -1) instead of throwing. Each group write stamps the
 * current time through setSize before saving. Group reads, caption saves and status updates go
 * ahead only when userId equals the record's getGroupId().
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.community.modules.record.data.PhotoAnalysisCache;
import com.netease.newsreader.common.db.greendao.table.airecord.PhotoGroupTableDao;
import com.netease.newsreader.common.db.greendao.table.airecord.ProcessedPhotoTableDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import theme.ThemeManager;
import org.greenrobot.greendao.query.WhereCondition;
import record2.PhotoGroupRecord;
import record2.ProcessedPhotoRecord;

/**
 * AI 随心记数据库管理类
 */
public class AiRecordTableManager {

    /**
     * Log tag used by every method in the class.
     */
    private static final String TAG = "AIRecordTableManager";

    /**
     * 清理过期分析缓存
     *
     * @param beforeTime 清理此时间之前的数据
     * @return 清理的数据条数，失败返回 -1
     */
    public static synchronized int cleanupExpiredAnalysis(long beforeTime) {
        try {
            // Strict less-than, so a row whose processedAt equals beforeTime is kept: with
            // beforeTime 1000, a row at 999 is deleted and a row at 1000 stays.
            WhereCondition condition = ProcessedPhotoTableDao.Properties.processedAt.lt(beforeTime);
            // Rows are loaded only to count them, because the returned count comes from this list
            // and not from the delete call.
            List<ProcessedPhotoRecord> expiredRecords = ThemeManager.getInstance().getDaoOperations().queryWhere(ProcessedPhotoRecord.class, condition);
            int count = expiredRecords != null ? expiredRecords.size() : 0;
            // When nothing matches, the method returns 0 without issuing a delete. The catch
            // returns -1, so callers can tell a failure apart from there being nothing to clear.
            if (count == 0) {
                NTLog.i(TAG, "cleanupExpiredAnalysisCache: no expired records");
                return 0;
            }
            // The delete reuses the same condition, so it targets the rows counted above as long
            // as the table did not change in between.
            ThemeManager.getInstance().getDaoOperations().deleteWhere(ProcessedPhotoRecord.class, ProcessedPhotoRecord.ProcessedPhotoUris.PROCESSED_PHOTO_URI, condition);
            NTLog.i(TAG, "cleanupExpiredAnalysisCache: deleted " + count + " records older than " + beforeTime);
            return count;
        } catch (Exception e) {
            NTLog.e(TAG, "cleanupExpiredAnalysisCache failed: " + e);
            return -1;
        }
    }

    /**
     * 清除全部数据
     */
    public static synchronized void clearAll() {
        try {
            // Groups are deleted before processed photos, and both calls share one try block. If
            // the first delete throws, the photo table is left untouched.
            ThemeManager.getInstance().getDaoOperations().deleteAll(PhotoGroupRecord.class, PhotoGroupRecord.GroupUris.PHOTO_GROUP_URI);
            ThemeManager.getInstance().getDaoOperations().deleteAll(ProcessedPhotoRecord.class, ProcessedPhotoRecord.ProcessedPhotoUris.PROCESSED_PHOTO_URI);
            NTLog.i(TAG, "已清除AI随心记全部数据库数据");
        } catch (Exception e) {
            NTLog.e(TAG, "clearAll failed: " + e);
        }
    }

    /**
     * 清除指定用户的所有集合会话 caption 缓存（source 字段）
     * 保留其他字段（标题、状态、时间范围等），只重置 caption
     *
     * @param userId 用户标识
     */
    public static synchronized void clearAllCaptionCache(@NonNull String userId) {
        try {
            // Only the userId column filters here, so every group of that user is visited whatever
            // its status.
            WhereCondition userCondition = PhotoGroupTableDao.Properties.userId.eq(userId);
            List<PhotoGroupRecord> userGroups = ThemeManager.getInstance().getDaoOperations().queryWhere(PhotoGroupRecord.class, userCondition);

            if (userGroups == null || userGroups.isEmpty()) {
                NTLog.i(TAG, "clearAllCaptionCache: no groups found for userId=" + userId);
                return;
            }

            int clearedCount = 0;
            for (PhotoGroupRecord record : userGroups) {
                // Only groups that still have a caption are rewritten. Groups already cleared
                // cause no write and are not counted in clearedCount.
                if (record.getSource() != null) {
                    record.setSource(null);
                    // The time stamp is written through setSize, as on every group write in this
                    // class.
                    record.setSize(System.currentTimeMillis());
                    // Each group is saved on its own. An exception partway through leaves earlier
                    // groups already cleared and later ones unchanged.
                    ThemeManager.getInstance().getDaoOperations().saveEntity(record, PhotoGroupRecord.GroupUris.PHOTO_GROUP_URI);
                    clearedCount++;
                }
            }
            NTLog.i(TAG, "clearAllCaptionCache: cleared " + clearedCount + " groups for userId=" + userId);
        } catch (Exception e) {
            NTLog.e(TAG, "clearAllCaptionCache failed: " + e);
        }
    }

    /**
     * 根据照片 ID 获取分析缓存
     *
     * @param photoId 照片 ID
     * @return 分析缓存，未找到返回 null
     */
    @Nullable
    public static synchronized PhotoAnalysisCache getPhotoAnalysisCache(@NonNull String photoId) {
        try {
            // photoId is used as the primary key of the processed-photo table.
            ProcessedPhotoRecord record = ThemeManager.getInstance().getDaoOperations().loadByKey(photoId, ProcessedPhotoRecord.class);
            // A row without content counts as a miss, the same as a missing row, so callers get
            // null in both cases.
            if (record == null || !record.hasContent()) {
                return null;
            }
            // The argument order must follow PhotoAnalysisCache's constructor.
            // savePhotoAnalysisCache does the reverse mapping from the cache's getters.
            return new PhotoAnalysisCache(
                    record.getName(),
                    record.getStartTime(),
                    record.getText(),
                    record.getUrl(),
                    record.getScore(),
                    record.getThumbnail(),
                    record.getCreateTime()
            );
        } catch (Exception e) {
            NTLog.e(TAG, "Failed to get photo analysis cache: " + photoId + "e=" + e);
            return null;
        }
    }

    /**
     * 批量查询照片分析缓存
     *
     * @param photoIds 照片 ID 列表
     * @return Map<photoId, PhotoAnalysisCache>，未找到的 photoId 不在 Map 中
     */
    @NonNull
    public static synchronized Map<String, PhotoAnalysisCache> getPhotoAnalysisCaches(@NonNull List<String> photoIds) {
        // An empty id list returns an immutable empty map without querying. The same immutable map
        // is returned on no match and on failure, so callers must not add to the result.
        if (photoIds.isEmpty()) {
            return Collections.emptyMap();
        }
        try {
            // A single IN query fetches all requested ids at once instead of one lookup per id.
            WhereCondition condition = ProcessedPhotoTableDao.Properties.photoId.in(photoIds.toArray());
            List<ProcessedPhotoRecord> records = ThemeManager.getInstance().getDaoOperations().queryWhere(ProcessedPhotoRecord.class, condition);
            if (records == null || records.isEmpty()) {
                return Collections.emptyMap();
            }

            Map<String, PhotoAnalysisCache> resultMap = new HashMap<>();
            for (ProcessedPhotoRecord record : records) {
                // Results are keyed by getName(), and rows with a null name or no content are
                // skipped. If two rows share a name, the later one replaces the earlier entry.
                if (record != null && record.getName() != null && record.hasContent()) {
                    PhotoAnalysisCache cache = new PhotoAnalysisCache(
                            record.getName(),
                            record.getStartTime(),
                            record.getText(),
                            record.getUrl(),
                            record.getScore(),
                            record.getThumbnail(),
                            record.getCreateTime()
                    );
                    resultMap.put(record.getName(), cache);
                }
            }
            // The log shows usable caches against requested ids, for example 3/5 when two ids had
            // no usable row.
            NTLog.d(TAG, "Found " + resultMap.size() + "/" + photoIds.size() + " photo analysis caches");
            return resultMap;
        } catch (Exception e) {
            NTLog.e(TAG, "Failed to get photo analysis cache batch e= " + e);
            return Collections.emptyMap();
        }
    }

    /**
     * 根据 groupId 查询会话
     *
     * @param userId  用户标识
     * @param groupId 集合 ID
     * @return 会话记录，不存在或不属于该用户返回 null
     */
    @Nullable
    public static synchronized PhotoGroupRecord getPhotoGroupById(@NonNull String userId, @NonNull String groupId) {
        try {
            // groupId is the primary key. The ownership check below runs against the loaded row.
            PhotoGroupRecord record = ThemeManager.getInstance().getDaoOperations().loadByKey(groupId, PhotoGroupRecord.class);
            // Returns the row when it is null or when userId equals its getGroupId(), and null
            // otherwise. For example, userId "u1" against a row whose getGroupId() is "u1" returns
            // that row, while "u2" gets null.
            if ((record == null) || userId.equals(record.getGroupId())) {
                return record;
            }
            return null;
        } catch (Exception e) {
            NTLog.e(TAG, "getPhotoGroupById failed: " + e);
            return null;
        }
    }

    /**
     * 静默查询集合会话信息
     *
     * @param groupId 会话ID
     * @return 会话信息
     */
    @Nullable
    public static synchronized PhotoGroupRecord getPhotoGroupByIdQuietly(@NonNull String userId, @NonNull String groupId) {
        try {
            // Performs the same lookup and the same getGroupId() test as getPhotoGroupById. The
            // only difference is that the exception object is passed to the logger directly.
            PhotoGroupRecord record = ThemeManager.getInstance().getDaoOperations().loadByKey(groupId, PhotoGroupRecord.class);
            if ((record == null) || userId.equals(record.getGroupId())) {
                return record;
            }
            return null;
        } catch (Exception e) {
            NTLog.e(TAG, e);
            return null;
        }
    }

    /**
     * 查询指定用户在给定状态的照片集中的 photoId 集合
     *
     * @param userId 用户标识
     * @return 照片 ID 集合
     */
    @NonNull
    public static synchronized Set<String> getPhotoIdsByGroupStatuses(@NonNull String userId, @NonNull List<Integer> statuses) {
        // An empty status list returns an immutable empty set before any query is built.
        if (statuses.isEmpty()) {
            return Collections.emptySet();
        }
        try {
            WhereCondition userCondition = PhotoGroupTableDao.Properties.userId.eq(userId);
            // Both conditions are passed together, so a group must belong to the user and have one
            // of the given statuses.
            WhereCondition statusCondition = PhotoGroupTableDao.Properties.status.in(statuses.toArray());
            List<PhotoGroupRecord> records = ThemeManager.getInstance().getDaoOperations()
                    .queryWhere(PhotoGroupRecord.class, userCondition, statusCondition);

            if (records == null || records.isEmpty()) {
                return Collections.emptySet();
            }

            Set<String> photoIds = new HashSet<>();
            for (PhotoGroupRecord record : records) {
                // Each group's getTags() contributes its photo ids, and the HashSet drops ids that
                // appear in several groups. A null tag collection makes addAll throw, and the
                // catch then turns the whole result into an empty set.
                photoIds.addAll(record.getTags());
            }
            NTLog.d(TAG, "Found " + photoIds.size() + " photos in groups with statuses: " + statuses + " for userId=" + userId);
            return photoIds;
        } catch (Exception e) {
            NTLog.e(TAG, "getPhotoIdsByGroupStatuses failed: " + e);
            return Collections.emptySet();
        }
    }

    /**
     * 插入或更新会话
     *
     * @param record 会话实体
     */
    public static synchronized void insertOrUpdatePhotoGroup(@NonNull PhotoGroupRecord record) {
        try {
            // This mutates the caller's record: its size field is overwritten with the current
            // time before it is persisted.
            record.setSize(System.currentTimeMillis());
            // The return value of hasEntity is ignored, so the info log below is written whenever
            // no exception is thrown.
            ThemeManager.getInstance().getDaoOperations().hasEntity(record, PhotoGroupRecord.GroupUris.PHOTO_GROUP_URI);
            NTLog.i(TAG, "InsertOrUpdate photo group: " + record.getTitle());
        } catch (Exception e) {
            NTLog.e(TAG, "insertOrUpdatePhotoGroup failed: " + e);
        }
    }


    /**
     * Finds the user's status-1 groups whose [startTime, endTime] span overlaps the query span,
     * with both ends inclusive. A group spanning [10, 20] matches the query [20, 30] because 10 <=
     * 30 and 20 >= 20; it does not match [21, 30].
     */
    @NonNull
    public static synchronized List<PhotoGroupRecord> queryActiveGroupsByTimeRange(
            @NonNull String userId, long startTime, long endTime) {
        try {
            WhereCondition userCondition = PhotoGroupTableDao.Properties.userId.eq(userId);
            WhereCondition startTimeCondition = PhotoGroupTableDao.Properties.startTime.le(endTime);
            WhereCondition endTimeCondition = PhotoGroupTableDao.Properties.endTime.ge(startTime);
            // 状态 1 为活跃
            WhereCondition statusCondition = PhotoGroupTableDao.Properties.status.eq(1);

            List<PhotoGroupRecord> records = ThemeManager.getInstance().getDaoOperations().queryWhere(PhotoGroupRecord.class,
                    userCondition, startTimeCondition, endTimeCondition, statusCondition);
            NTLog.d(TAG, "queryActiveGroupsByTimeRange: found " + (records != null ? records.size() : 0)
                    + " groups in range [" + startTime + ", " + endTime + "] for userId=" + userId);
            // The result is never null. A missing result becomes an immutable empty list.
            return records != null ? records : Collections.emptyList();
        } catch (Exception e) {
            NTLog.e(TAG, "queryActiveGroupsByTimeRange failed: " + e);
            return Collections.emptyList();
        }
    }

    /**
     * 保存/更新 caption 到指定会话
     * 只更新 source 和 remark 字段
     *
     * @param userId  用户标识
     * @param groupId 会话 ID
     * @param caption 文案
     * @param remark  备注
     */
    public static synchronized void saveCaption(@NonNull String userId, @NonNull String groupId,
                                   @NonNull String caption, @NonNull String remark) {
        try {
            // The group is loaded directly by key, not through getPhotoGroupById, so that each
            // failure reason can be logged separately.
            PhotoGroupRecord record = ThemeManager.getInstance().getDaoOperations().loadByKey(groupId, PhotoGroupRecord.class);
            if (record == null) {
                NTLog.w(TAG, "Cannot save caption: group not found " + groupId);
                return;
            }
            // The ownership test compares userId with getGroupId(), the same test the lookup
            // methods use.
            if (!userId.equals(record.getGroupId())) {
                NTLog.w(TAG, "Cannot save caption: group " + groupId + " does not belong to user " + userId);
                return;
            }
            // Only source, remark and the size time stamp change. Every other field keeps the
            // value it has in the stored row.
            record.setSource(caption);
            record.setRemark(remark);
            record.setSize(System.currentTimeMillis());
            ThemeManager.getInstance().getDaoOperations().saveEntity(record, PhotoGroupRecord.GroupUris.PHOTO_GROUP_URI);
            NTLog.i(TAG, "Saved caption to group: " + groupId);
        } catch (Exception e) {
            NTLog.e(TAG, e);
        }
    }

    /**
     * 保存单个照片分析缓存
     *
     * @param cache 照片分析缓存
     */
    public static synchronized void savePhotoAnalysisCache(@NonNull PhotoAnalysisCache cache) {
        try {
            // The six cache values map positionally onto the record's constructor.
            // getPhotoAnalysisCache reads them back in a different field order, so both mappings
            // must be changed together.
            ProcessedPhotoRecord record = new ProcessedPhotoRecord(
                    cache.getPhotoId(),
                    cache.getDateTaken(),
                    cache.getLocationJson(),
                    cache.getTagsJson(),
                    cache.getScore(),
                    cache.getEmbeddingBlob()
            );
            // A single record is written with hasEntity, the same call used for inserting or
            // updating groups.
            ThemeManager.getInstance().getDaoOperations().hasEntity(record, ProcessedPhotoRecord.ProcessedPhotoUris.PROCESSED_PHOTO_URI);
            NTLog.d(TAG, "Saved photo analysis cache: photoId=" + cache.getPhotoId());
        } catch (Exception e) {
            NTLog.e(TAG, "Failed to save photo analysis cache: " + cache.getPhotoId() + "e=" + e);
        }
    }

    /**
     * 批量保存照片分析缓存
     *
     * @param caches 照片分析缓存列表
     */
    public static synchronized void savePhotoAnalysisCaches(@NonNull List<PhotoAnalysisCache> caches) {
        // An empty list returns before any record is built or any DAO call is made.
        if (caches.isEmpty()) {
            return;
        }
        try {
            // The list is pre-sized to the input, since each cache produces exactly one record.
            List<ProcessedPhotoRecord> records = new ArrayList<>(caches.size());
            for (PhotoAnalysisCache cache : caches) {
                records.add(new ProcessedPhotoRecord(
                        cache.getPhotoId(),
                        cache.getDateTaken(),
                        cache.getLocationJson(),
                        cache.getTagsJson(),
                        cache.getScore(),
                        cache.getEmbeddingBlob()
                ));
            }
            // All records are handed over in one saveEntities call. A failure is logged once for
            // the whole batch, without saying which cache caused it.
            ThemeManager.getInstance().getDaoOperations().saveEntities(records, ProcessedPhotoRecord.ProcessedPhotoUris.PROCESSED_PHOTO_URI);
            NTLog.i(TAG, "Saved " + caches.size() + " photo analysis caches");
        } catch (Exception e) {
            NTLog.e(TAG, "Failed to save photo analysis cache batch e=" + e);
        }
    }

    /**
     * 更新会话状态
     *
     * @param groupId 会话 ID
     * @param status  新状态
     */
    public static synchronized void updatePhotoGroupStatus(@NonNull String userId, @NonNull String groupId, int status) {
        try {
            // Going through getPhotoGroupById applies its ownership test. A missing or foreign
            // group is skipped silently. Calling this nested synchronized method is allowed
            // because Java monitors are reentrant.
            PhotoGroupRecord record = getPhotoGroupById(userId, groupId);
            if (record != null) {
                record.setStatus(status);
                // The time stamp is refreshed along with the status, as on every other group
                // write.
                record.setSize(System.currentTimeMillis());
                ThemeManager.getInstance().getDaoOperations().saveEntity(record, PhotoGroupRecord.GroupUris.PHOTO_GROUP_URI);
                NTLog.i(TAG, "Updated photo group status: " + groupId + " -> " + status);
            }
        } catch (Exception e) {
            NTLog.e(TAG, "updatePhotoGroupStatus failed: " + e);
        }
    }
}
