/*
 * Manages the parent feedback rows (FeedbackRecord) and converts them to and from BeanFeedback.
 * Reads, the unread count and clearing are scoped to the current profile's user id, while
 * deleteByFid matches on fid alone. An update finds a row by fid and account id, copies the
 * selected ContentValues keys onto it and saves it. Clearing removes the user's parent rows and
 * then their detail rows through FeedbackDetailTableManager.
 */
package app.db;

import android.content.ContentValues;
import android.text.TextUtils;

import app.data2.FeedbackRecord;
import app.database.ListUtils;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.db.tableManager.BeanFeedback;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.common.db.greendao.table.FeedbackDao;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeManager;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description: 反馈父表
 */

public class FeedbackTableManager {
    /**
     * These names are the same six keys applyContentValues reads from ContentValues.
     */
    public static final String[] FEEDBACK_COLUMNS = {
            "_id", "fid", "time",
            "content", "reply", "read"
    };

    /**
     * The fields are paired: title with accountId, content with fid, createdAt with content, and
     * status with read. convertToEntity must keep the same pairs.
     */
    private static BeanFeedback convertToBean(FeedbackRecord utils) {
        if (utils == null) {
            return null;
        }
        BeanFeedback bean = new BeanFeedback();
        // A null id leaves the bean's id at its default.
        if (utils.getId() != null) {
            bean.setId(utils.getId().intValue());
        }
        bean.setAccountId(utils.getTitle());
        bean.setFid(utils.getContent());
        bean.setTime(utils.getTimestamp());
        bean.setContent(utils.getCreatedAt());
        bean.setReply(utils.getReply());
        bean.setRead(utils.getStatus());
        return bean;
    }

    private static FeedbackRecord convertToEntity(BeanFeedback bean) {
        // A null bean or an empty fid yields null. Callers then write no row.
        if (bean == null || TextUtils.isEmpty(bean.getFid())) {
            return null;
        }
        FeedbackRecord utils = new FeedbackRecord();
        // An id of 0 maps to null, so no key is set on the entity.
        long _id = Integer.valueOf(bean.getId()).longValue();
        utils.setId(_id != 0 ? Long.valueOf(_id) : null);
        utils.setTitle(bean.getAccountId());
        utils.setContent(bean.getFid());
        utils.setTimestamp(bean.getTime());
        utils.setCreatedAt(bean.getContent());
        utils.setReply(bean.getReply());
        utils.setStatus(bean.getRead());
        return utils;
    }

    /**
     * 从数据库查询当前用户在数据库存储的全部反馈消息（父项）
     *
     * @return 反馈消息项列表
     */

    public static List<BeanFeedback> queryAllFeedback() {
        // Only rows whose account id matches the signed-in profile are returned.
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        WhereCondition condition = FeedbackDao.Properties.accountId.eq(userId);
        List<FeedbackRecord> list = ThemeManager.getInstance().getDaoOperations().queryWhere(FeedbackRecord.class, condition);
        // The result is never null, and rows that fail conversion are left out.
        List<BeanFeedback> beans = new ArrayList<BeanFeedback>();
        if (ListUtils.isNotEmpty(list)) {
            BeanFeedback bean;
            for (FeedbackRecord data : list) {
                bean = convertToBean(data);
                if (bean != null) {
                    beans.add(bean);
                }
            }
        }
        return beans;
    }


    /**
     * 统计未读消息数目
     *
     * @return 未读消息数目
     */
    public static int countUnread() {
        // Counts the current user's rows whose read column equals 1. saveFeedbackDetail sets this
        // value when it updates a parent for a type-1 entry.
        WhereCondition conditionUnread = FeedbackDao.Properties.read.eq(1);
        WhereCondition conditionUserId = FeedbackDao.Properties.accountId.eq(ProfileManager.INSTANCE.getProfile().getUserId());
        List<FeedbackRecord> list = ThemeManager.getInstance().getDaoOperations().queryWhere(FeedbackRecord.class, conditionUnread, conditionUserId);
        // Full rows are loaded only to take their count. An invalid or empty result gives 0.
        return DataUtils.valid(list) ? list.size() : 0;
    }


    /**
     * 清除当前用户所有反馈
     */

    public static void clearCurrentUserFeedback() {
        String accountId = ProfileManager.INSTANCE.getProfile().getUserId();
        WhereCondition conditionUserId = FeedbackDao.Properties.accountId.eq(accountId);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(FeedbackRecord.class, FeedbackRecord.FeedbackUris.contentUri,
                conditionUserId);
        // Detail rows are deleted after the parent rows and use the same account id.
        FeedbackDetailTableManager.deleteByUserId(accountId);
    }

    public static void deleteByFid(String fid) {
        // An empty fid returns without deleting anything.
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        // Only fid is matched, so rows with that fid are removed whichever account owns them.
        WhereCondition conditionUserId = FeedbackDao.Properties.fid.eq(fid);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(FeedbackRecord.class, FeedbackRecord.FeedbackUris.contentUri, conditionUserId);
    }

    /**
     * 新增一条反馈
     *
     * @param feedback 新增反馈
     */
    public static void insertFeedback(BeanFeedback feedback) {
        if (feedback == null) {
            return;
        }
        // The fid, content and account id are all required. Because fid is non-empty,
        // convertToEntity cannot return null below.
        if (TextUtils.isEmpty(feedback.getFid())
                || TextUtils.isEmpty(feedback.getContent())
                || TextUtils.isEmpty(feedback.getAccountId())) {
            return;
        }
        ThemeManager.getInstance().getDaoOperations().hasEntity(convertToEntity(feedback), FeedbackRecord.FeedbackUris.contentUri);
    }

    /**
     * 更新反馈
     *
     * @param fid    反馈项 fid
     * @param values 更新内容 ContentValues
     */
    public static void updateFeedback(String userId, String fid, ContentValues values) {
        // An empty or null ContentValues returns before any query.
        if (values == null || values.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(userId)) {
            return;
        }
        // A row must match both the fid and the account id. Only the first matching row is
        // updated.
        WhereCondition conditionUserId = FeedbackDao.Properties.fid.eq(fid);
        WhereCondition conditionStatus = FeedbackDao.Properties.accountId.eq(userId);
        List<FeedbackRecord> list = ThemeManager.getInstance().getDaoOperations().queryWhere(FeedbackRecord.class, conditionUserId, conditionStatus);
        if (ListUtils.isNotEmpty(list)) {
            FeedbackRecord data = list.get(0);
            if (data != null) {
                // The record is changed in place before being written back with hasEntity.
                applyContentValues(values, data);
                ThemeManager.getInstance().getDaoOperations().hasEntity(data, FeedbackRecord.FeedbackUris.contentUri);
            }
        }
    }

    private static void applyContentValues(ContentValues values, FeedbackRecord data) {

        if (data == null) {
            return;
        }

        // Missing keys leave a field unchanged, and empty strings are skipped as well. A value of
        // the wrong type throws ClassCastException, which the catch swallows. Fields applied
        // before it stay set, and the caller still saves the record: with time put as an Integer,
        // _id and fid are applied while time, content, reply and read are not.
        try {
            Long _id = (Long) values.get("_id");
            if (_id != null) {
                data.setId(_id);
            }

            String Fid = (String) values.get("fid");
            if (!TextUtils.isEmpty(Fid)) {
                data.setContent(Fid);
            }

            Long time = (Long) values.get("time");
            if (time != null) {
                data.setTimestamp(time);
            }

            String content = (String) values.get("content");
            if (!TextUtils.isEmpty(content)) {
                data.setCreatedAt(content);
            }

            String reply = (String) values.get("reply");
            if (!TextUtils.isEmpty(reply)) {
                data.setReply(reply);
            }

            Integer read = (Integer) values.get("read");
            if (read != null) {
                data.setStatus(read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
