/*
 * Converts between ReadStatusBean and the ArticleReadStatus entity and runs queries through the
 * DatabaseManager singleton. isRead and update find rows by the docId property. insert, loadAll
 * and update convert through toEntity and toBean. The two types match fields by position, not by
 * name: the bean's read status is stored in the entity's sourceName, its up status in channel, and
 * so on through tag status and body.
 */
package readstatus;

import android.text.TextUtils;

import com.netease.newsreader.common.bean.ReadStatusBean;
import com.netease.newsreader.common.db.greendao.table.ReadStatusDao;

import java.util.ArrayList;
import java.util.List;

import app.data2.ArticleReadStatus;
import app.database.DatabaseManager;
import app.database.ListUtils;

import org.greenrobot.greendao.query.WhereCondition;

public class ReadStatusDbHelper {

    /**
     * A bean id of -1 becomes a null row id, and every other id is kept. Each bean getter is
     * copied into the entity setter at the same position, which toBean undoes.
     */
    private static ArticleReadStatus toEntity(ReadStatusBean bean) {
        if (bean == null) {
            return null;
        }
        ArticleReadStatus entity = new ArticleReadStatus();
        entity.setRowId(bean.getId() != -1 ? bean.getId() : null);
        entity.setArticleId(bean.getDocid());
        entity.setSourceName(bean.getReadStatus());
        entity.setReadTime(bean.getReadDate());
        entity.setChannel(bean.getUpStatus());
        entity.setTitle(bean.getDownStatus());
        entity.setAuthor(bean.getRecommendStatus());
        entity.setPublishDate(bean.getSupportStatus());
        entity.setBody(bean.getTagStatus());
        return entity;
    }

    private static ReadStatusBean toBean(ArticleReadStatus entity) {
        if (entity == null) {
            return null;
        }
        ReadStatusBean bean = new ReadStatusBean();
        // A null row id comes back as -1, so toEntity followed by toBean returns the same id.
        bean.setId(entity.getRowId() == null ? -1 : entity.getRowId());
        bean.setDocid(entity.getArticleId());
        bean.setReadStatus(entity.getSourceName());
        bean.setReadDate(entity.getReadTime());
        bean.setUpStatus(entity.getChannel());
        bean.setDownStatus(entity.getTitle());
        bean.setRecommendStatus(entity.getAuthor());
        bean.setSupportStatus(entity.getPublishDate());
        bean.setTagStatus(entity.getBody());
        return bean;
    }

    public static boolean isRead(String docid) {
        // An empty or null docid answers false without querying.
        if (TextUtils.isEmpty(docid)) {
            return false;
        }
        WhereCondition docIdCondition = ReadStatusDao.Properties.docId.eq(docid);
        List<ArticleReadStatus> entities = DatabaseManager.getInstance().query(ArticleReadStatus.class, docIdCondition);

        // The result is true when at least one row matches, so duplicate rows still count as read.
        return ListUtils.isNotEmpty(entities);
    }

    /**
     * Does not check for an existing row. ReadStatusManager calls isRead first to decide between
     * this and update.
     */
    public static void insert(ReadStatusBean bean) {
        if (bean == null) {
            return;
        }
        ArticleReadStatus entity = toEntity(bean);
        if (entity != null) {
            DatabaseManager.getInstance().insert(entity, ArticleReadStatus.ArticleReadStatusUris.articleReadStatusUri);
        }
    }

    public static List<ReadStatusBean> loadAll() {
        List<ReadStatusBean> list = new ArrayList<>();

        // Caps the result at 100 rows, ordered by the id property.
        final int limit = 100;
        List<ArticleReadStatus> entities = DatabaseManager.getInstance().queryOrdered(
                ArticleReadStatus.class, true, ReadStatusDao.Properties.id, limit, null);
        if (ListUtils.isNotEmpty(entities)) {
            // Entities that fail conversion are skipped. The result is never null: with no rows it
            // is an empty list.
            for (int i = 0, size = entities.size(); i < size; ++i) {
                ReadStatusBean hisBeanData = toBean(entities.get(i));
                if (hisBeanData != null) {
                    list.add(hisBeanData);
                }
            }
        }
        return list;
    }

    /**
     * Changes only the first row that matches the docid. When no row matches, nothing is written
     * and no row is inserted.
     */
    public static void update(ReadStatusBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getDocid())) {
            return;
        }
        WhereCondition docIdCondition = ReadStatusDao.Properties.docId.eq(bean.getDocid());
        List<ArticleReadStatus> entities = DatabaseManager.getInstance().query(ArticleReadStatus.class, docIdCondition);

        if (ListUtils.isNotEmpty(entities)) {
            ArticleReadStatus newEntity = entities.get(0);
            newEntity = merge(newEntity, bean);
            // Saves the merged entity back through the same URI that insert uses.
            DatabaseManager.getInstance().saveEntity(newEntity, ArticleReadStatus.ArticleReadStatusUris.articleReadStatusUri);
        }
    }

    /**
     * Only non-empty strings and a read date above zero overwrite the entity. For example, a bean
     * with read status "1", read date t and all other fields empty changes only sourceName and
     * readTime. The same entity object is returned.
     */
    private static ArticleReadStatus merge(ArticleReadStatus entity, ReadStatusBean bean) {
        if(bean != null && entity != null) {
            if (!TextUtils.isEmpty(bean.getDocid())) {
                entity.setArticleId(bean.getDocid());
            }
            if (!TextUtils.isEmpty(bean.getReadStatus())) {
                entity.setSourceName(bean.getReadStatus());
            }
            if (bean.getReadDate() > 0) {
                entity.setReadTime(bean.getReadDate());
            }
            if (!TextUtils.isEmpty(bean.getUpStatus())) {
                entity.setChannel(bean.getUpStatus());
            }
            if (!TextUtils.isEmpty(bean.getDownStatus())) {
                entity.setTitle(bean.getDownStatus());
            }
            if (!TextUtils.isEmpty(bean.getRecommendStatus())) {
                entity.setAuthor(bean.getRecommendStatus());
            }
            if (!TextUtils.isEmpty(bean.getSupportStatus())) {
                entity.setPublishDate(bean.getSupportStatus());
            }
            if (!TextUtils.isEmpty(bean.getTagStatus())) {
                entity.setBody(bean.getTagStatus());
            }
        }
        return entity;
    }
}
