/*
 * Persists feedback conversation entries as FeedbackDetailRecord rows and keeps the parent
 * feedback table in step through FeedbackTableManager. saveFeedbackDetail treats the entry's time
 * as a uniqueness key, converts the bean, saves it, and then inserts or updates the parent row
 * depending on the entry's type. convertToEntity stores bean fields under differently named record
 * fields and stamps the record with the signed-in profile's user id.
 */
package app.db;

import android.content.ContentValues;
import android.text.TextUtils;

import app.data2.FeedbackDetailRecord;
import app.database.ListUtils;
import com.netease.cm.core.log.NTLog;
import com.netease.community.base.db.tableManager.BeanFeedback;
import com.netease.community.base.db.tableManager.BeanFeedbackDetail;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.common.db.greendao.table.FeedbackDetailDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import theme.ThemeManager;

/**
 * Description:问题反馈对话表
 */

public class FeedbackDetailTableManager {
    public static final String[] FEEDBACK_DETAIL_COLUMNS = {
            "_id", "fid", "time",
            "content", "img_url",
            "type", "video_url"
    };

    /**
     * Stores the uploaded video's url on the detail rows sent at time (convertToEntity keeps the
     * video url in note).
     */
    public static void updateVideoUrl(String time, String videoUrl) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric time, and nothing
        // here catches it.
        WhereCondition conditionTime = FeedbackDetailDao.Properties.time.eq(Long.parseLong(time));
        List<FeedbackDetailRecord> list = ThemeManager.getInstance().getDaoOperations().queryWhere(FeedbackDetailRecord.class, conditionTime);
        // Every detail row with that time gets the video url, and each row is saved separately.
        for (FeedbackDetailRecord record : list) {
            record.setNote(videoUrl);
            ThemeManager.getInstance().getDaoOperations().saveEntity(record, FeedbackDetailRecord.FeedbackDetailUris.contentUri);
        }
    }

    /**
     * 新增反馈对话项到本地数据
     *
     * @param detail            更新到数据库的反馈对话项
     * @return 数据是否更新成功
     */
    public static boolean saveFeedbackDetail(BeanFeedbackDetail detail) {
        if (detail != null) {
            // Any existing row with the same time makes the method return false without writing
            // anything.
            WhereCondition conditionTime = FeedbackDetailDao.Properties.time.eq(detail.getTime());
            List<FeedbackDetailRecord> list = ThemeManager.getInstance().getDaoOperations().queryWhere(FeedbackDetailRecord.class, conditionTime);
            if (ListUtils.isNotEmpty(list)) {
                return false;
            }
            FeedbackDetailRecord rcd = convertToEntity(detail);
            // The parent table is touched only when this save reports true.
            boolean resultStatus = ThemeManager.getInstance().getDaoOperations().hasEntity(rcd, FeedbackDetailRecord.FeedbackDetailUris.contentUri);

            NTLog.i("FeedbackDetailTableManager", "反馈FID = " + rcd.getBody() + "，" +
                    "存入数据库（FeedbackDetail表）的时间戳 = " + rcd.getTimestamp());

            if (resultStatus) {
                // retryCount holds the bean's type. Type 0 creates a parent row that is unread
                // (read 0) with an empty reply. Type 1 updates the parent's content and time and
                // sets read to 1. Any other type leaves the parent table alone.
                if (rcd.getRetryCount() == 0) {
                    BeanFeedback fb = new BeanFeedback();
                    // In the record, title holds the account id, body holds the fid and author
                    // holds the content, as set by convertToEntity.
                    fb.setAccountId(rcd.getTitle());
                    fb.setFid(rcd.getBody());
                    fb.setTime(rcd.getTimestamp());
                    fb.setContent(rcd.getAuthor());
                    fb.setRead(0);
                    fb.setReply("");
                    NTLog.i("FeedbackDetailTableManager", "反馈FID = " + fb.getFid() + "，" +
                            "存入数据库（Feedback表）的时间戳 = " + fb.getTime());
                    // insertFeedback silently skips the row when the fid, content or account id is
                    // empty.
                    FeedbackTableManager.insertFeedback(fb);
                } else if (rcd.getRetryCount() == 1) {
                    // The value types must match the casts in
                    // FeedbackTableManager.applyContentValues (Long for time, Integer for read). A
                    // mismatch raises a ClassCastException there, which is caught, and the fields
                    // after it are dropped.
                    ContentValues cv = new ContentValues();
                    cv.put("content", rcd.getAuthor());
                    cv.put("read", 1);
                    cv.put("time", rcd.getTimestamp());
                    NTLog.i("FeedbackDetailTableManager", "反馈FID = " + rcd.getBody() + "，" +
                            "更新数据库（Feedback表）的时间戳 = " + rcd.getTimestamp());
                    FeedbackTableManager.updateFeedback(rcd.getTitle(), rcd.getBody(), cv);
                }
            }
            return resultStatus;
        }
        return false;
    }

    public static void deleteByUserId(String accountId) {
        // A null or empty account id returns without deleting anything.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        WhereCondition conditionUserId = FeedbackDetailDao.Properties.accountId.eq(accountId);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(FeedbackDetailRecord.class, FeedbackDetailRecord.FeedbackDetailUris.contentUri, conditionUserId);
    }

    public static FeedbackDetailRecord convertToEntity(BeanFeedbackDetail bean) {
        if (bean == null) {
            return null;
        }
        FeedbackDetailRecord record = new FeedbackDetailRecord();
        // An id of 0 becomes null, so no key is set. Any other int is widened to a Long.
        record.setId(bean.getId() != 0 ? Long.valueOf(Integer.valueOf(bean.getId()).longValue()) : null);
        // The account id comes from the current profile, not from the bean, so the record is
        // stamped with whoever is signed in at conversion time.
        record.setTitle(ProfileManager.INSTANCE.getProfile().getUserId());
        record.setBody(bean.getFid());
        record.setAuthor(bean.getContent());
        record.setAttachment(bean.getImgUrl());
        record.setNote(bean.getVideoUrl());
        record.setRetryCount(bean.getType());
        record.setTimestamp(bean.getTime());
        return record;
    }

}
