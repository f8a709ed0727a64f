/*
 * Caches feed items for each document id as NewsCacheEntry rows and rebuilds NewsItemBean objects
 * from them. Writes enter through updateNewsAsync. It copies the list and queues a task on
 * Core.task(). That task first deletes the document's existing rows or shifts their flow-mode
 * order, then inserts the new rows. toNewsEntity and toNewsItemBean are paired mappers: bean
 * fields are stored in columns with different names, and nested objects pass through byte, JSON
 * and custom converters. A change to one mapper needs the matching change in the other. Reads
 * return one document's rows sorted on the SortOrder property.
 */
package app.db;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.dalvetix.DalvetixDataItemBean;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.card.card_api.bean.RankingInfo;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.api.data.CommentSingleBean;
import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.db.greendao.table.NewsDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import app.data2.NewsCacheEntry;
import app.database.DatabaseManager;
import app.database.ListUtils;
import app.util3.JsonUtils;
import app.converter.ImagesConverter;
import app.converter.TagInfoConverter;
import db.converter.JsonConverter;
import db.converter.ObjectBytesConverter;

public class NewsTableManager {
    /**
     * Package-level entry point used by the queued task in saveNewsAsync; it only forwards to
     * insertNewsItems.
     */
    static void addNewsItems(String docId, List<NewsItemBean> newsList) {
        insertNewsItems(docId, newsList);
    }

    /**
     * Adds size to the stored flow-mode order (selectedPos) of every cached row for the document.
     * For example, rows at 0, 1 and 2 with size 3 become 3, 4 and 5. Rows are loaded, changed in
     * memory and written back together in one updateEntities call.
     */
    public static void updateFlowModeOrder(String docId, int size) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        final WhereCondition docIdCondition = NewsDao.Properties.DocId.eq(docId);
        List<NewsCacheEntry> results = DatabaseManager.getInstance().queryWhere(NewsCacheEntry.class, docIdCondition);
        if (ListUtils.valid(results)) {
            for (int i = 0, sz = results.size(); i < sz; i++) {
                NewsCacheEntry item = results.get(i);
                if (item != null) {
                    int modeOrder = item.getSelectedPos() + size;
                    item.setSelectedPos(modeOrder);
                }
            }
            DatabaseManager.getInstance().updateEntities(results, NewsCacheEntry.NewsListUris.newsListUri);
        }
    }

    /**
     * Removes every cached row for the document, whatever its website value.
     */
    public static void deleteNewsById(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        final WhereCondition docIdCondition = NewsDao.Properties.DocId.eq(docId);
        DatabaseManager.getInstance().deleteWhere(NewsCacheEntry.class, NewsCacheEntry.NewsListUris.newsListUri, docIdCondition);
    }

    /**
     * A null item gives null, which insertNewsItems then leaves out of the batch.
     */
    private static NewsCacheEntry toNewsEntity(NewsItemBean item) {
        if (item == null) {
            return null;
        }
        NewsCacheEntry relationEntity = new NewsCacheEntry();
        relationEntity.setName(item.getColumnId());
        relationEntity.setNickname(item.getDocid());
        relationEntity.setUrl(item.getTitle());
        relationEntity.setTabName(item.getDigest());
        // The reply count is stored in the timestamp column; toNewsItemBean casts it back to int.
        relationEntity.setTimestamp(item.getReplyCount());
        relationEntity.setTagList(item.getSkipId());
        relationEntity.setContent(item.getSkipType());
        relationEntity.setBigImage(item.getSource());
        relationEntity.setSummaryLine(item.getIpLocation());
        relationEntity.setExtraA(item.getPtime());
        relationEntity.setRawJson(item.getReplyid());
        relationEntity.setCover(item.getExtra());
        relationEntity.setReadCount(item.getHolderTransformType());
        relationEntity.setPubTime(item.getLoadMore());
        relationEntity.setSelectedIndex(item.getListModeOrder());
        relationEntity.setSelectedPos(item.getFlowModeOrder());
        relationEntity.setImageUrl(item.getRefreshId());
        relationEntity.setAltKind(item.getCommentStatus());
        relationEntity.setRowIndex(item.getPraiseStatus());
        BaseVideoBean videoInfo = item.getVideoInfo();
        // Video info is serialised only when present; otherwise the column keeps the new entity's
        // default.
        if (videoInfo != null) {
            relationEntity.setCoverImage(videoInfo, new ObjectBytesConverter<BaseVideoBean>());
        }

        // The dalvetix list is stored as JSON text and read back through a TypeToken for
        // List<DalvetixDataItemBean>.
        relationEntity.setQuote(JsonUtils.toJsonWithAdapters(item.getDalveTixDataList()));

        ReaderDetailBean recommendInfo = item.getRecommendInfo();
        if (recommendInfo != null) {
            relationEntity.setBodyBytes(recommendInfo, new ObjectBytesConverter<ReaderDetailBean>());
        }
        List<ReadAgent> topList = item.getRecomReadAgents();
        if (DataUtils.valid(topList)) {
            // The list is turned into a ReadAgent[] before byte serialisation, and toNewsItemBean
            // checks for exactly that array type when reading it back.
            relationEntity.setContentBlob(topList.toArray(new ReadAgent[topList.size()]), new ObjectBytesConverter<ReadAgent[]>());
        }


        relationEntity.setBody(item.getImages(), new ImagesConverter());
        relationEntity.setPayloadString(item.getScoreObjRankInfo(), new JsonConverter<>(RankingInfo.class));
        // The user object is serialised straight into a blob with no presence check of its own.
        relationEntity.setBodyBlob(new ObjectBytesConverter<ReadAgent>().convertToDatabaseValue(item.getUser()));
        relationEntity.setTagline(item.getRecTitle());
        if (DataUtils.valid(item.getTagList())) {
            relationEntity.setPayloadText(item.getTagList(), new TagInfoConverter());
        }
        relationEntity.setFlagCount(item.getAnonymous());
        relationEntity.setLabel(item.getContentTag());
        relationEntity.setCid(item.getGalaxyExtra());
        // The topic list is serialised as one object and read back with an unchecked cast to List.
        relationEntity.setAudioBlob(new ObjectBytesConverter<>().convertToDatabaseValue(item.getTopicInfoList()));
        // Rank info is stored twice: as JSON in payloadString and as bytes here. On read, both are
        // applied, and this byte copy wins because it is set last.
        relationEntity.setMetaBlob(new ObjectBytesConverter<RankingInfo>().convertToDatabaseValue(item.getScoreObjRankInfo()));
        return relationEntity;
    }

    /**
     * Null gives null. Each field is read back from the column toNewsEntity wrote it to.
     */
    private static NewsItemBean toNewsItemBean(NewsCacheEntry entity) {
        if (entity == null) {
            return null;
        }
        NewsItemBean item = new NewsItemBean();

        item.setColumnId(entity.getName());
        item.setDocid(entity.getNickname());
        item.setTitle(entity.getUrl());
        item.setDigest(entity.getTabName());
        // The cast narrows the stored reply count back to int; a value above Integer.MAX_VALUE
        // would wrap.
        item.setReplyCount((int) entity.getTimestamp());
        item.setSkipID(entity.getTagList());
        item.setSkipType(entity.getContent());
        item.setSource(entity.getBigImage());
        item.setIpLocation(entity.getSummaryLine());
        item.setPtime(entity.getExtraA());
        item.setReplyid(entity.getRawJson());
        item.setLoadMore(entity.getPubTime());

        item.setExtra(entity.getCover());
        item.setHolderTransformType(entity.getReadCount());
        item.setListModeOrder(entity.getSelectedIndex());
        item.setFlowModeOrder(entity.getSelectedPos());
        item.setRefreshId(entity.getImageUrl());
        item.setVideoInfo(entity.getCoverImage(new ObjectBytesConverter<BaseVideoBean>()));
        item.setDalveTixDataList(JsonUtils.fromJsonToken(entity.getQuote(), new TypeToken<List<DalvetixDataItemBean>>() {
        }));

        // An untyped converter is used, and the instanceof check leaves recommendInfo unset when
        // the blob is missing or holds another type.
        Object recommendInfo = entity.getBodyBytes(new ObjectBytesConverter<>());
        if (recommendInfo instanceof ReaderDetailBean) {
            item.setRecommendInfo((ReaderDetailBean) recommendInfo);
        }

        Object list = entity.getContentBlob(new ObjectBytesConverter<>());
        if (list instanceof CommentSingleBean) {

        }
        if (list instanceof ReadAgent[]) {
            // The array is copied into a new ArrayList so the bean gets a resizable list rather
            // than the fixed-size view that Arrays.asList returns.
            List entityList = new ArrayList(Arrays.asList((ReadAgent[]) list));
            item.setRecomReadAgents(entityList);
        }

        item.setImages(entity.getBody(new ImagesConverter()));
        item.setScoreObjRankInfo(entity.getPayloadString(new JsonConverter<>(RankingInfo.class)));
        item.setCommentStatus(entity.getAltKind());
        // Casting the deserialised value to ReadAgent passes a null through but throws
        // ClassCastException for any other type.
        item.setUser((ReadAgent) new ObjectBytesConverter<>().convertToEntityProperty(entity.getBodyBlob()));
        item.setRecTitle(entity.getTagline());
        // The tag list is set only when the converter yields a list that DataUtils.valid accepts;
        // otherwise the bean keeps its default.
        List tagInfoList = entity.getPayloadText(new TagInfoConverter());
        if (DataUtils.valid(tagInfoList)) {
            item.setTagList(tagInfoList);
        }
        item.setAnonymous(entity.getFlagCount());
        item.setContentTag(entity.getLabel());
        item.setGalaxyExtra(entity.getCid());
        item.setTopicInfoList((List) new ObjectBytesConverter<>().convertToEntityProperty(entity.getAudioBlob()));
        item.setPraiseStatus(entity.getRowIndex());
        // Overrides the rank info set from the JSON column a few lines above.
        item.setScoreObjRankInfo((RankingInfo) new ObjectBytesConverter<>().convertToEntityProperty(entity.getMetaBlob()));
        return item;
    }

    /**
     * Both keys are required; only rows that match both the document id and the website are
     * deleted.
     */
    public static void deleteNewsByKeys(String docId, String website) {
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(website)) {
            return;
        }
        final WhereCondition docIdCondition = NewsDao.Properties.DocId.eq(docId);
        final WhereCondition whereCondition = NewsDao.Properties.Website.eq(website);
        DatabaseManager.getInstance().deleteWhere(NewsCacheEntry.class, NewsCacheEntry.NewsListUris.newsListUri, docIdCondition, whereCondition);
    }

    /**
     * An empty docId returns null, while a valid docId with no rows returns an empty list, so
     * callers must handle both. Rows that convert to null are skipped.
     */
    public static List<NewsItemBean> queryNewsById(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return null;
        }

        List<NewsItemBean> newsList = new ArrayList<NewsItemBean>();
        WhereCondition docIdCondition = NewsDao.Properties.DocId.eq(docId);
        List<NewsCacheEntry> results = DatabaseManager.getInstance().queryList(NewsCacheEntry.class, false, NewsDao.Properties.SortOrder, -1, docIdCondition);
        if (ListUtils.valid(results)) {
            for (int i = 0, size = results.size(); i < size; i++) {
                NewsCacheEntry entity = results.get(i);
                NewsItemBean item = toNewsItemBean(entity);
                if (item != null) {
                    newsList.add(item);
                }
            }
        }
        return newsList;
    }

    /**
     * Returns early for an empty docId or an empty list. Null items are dropped and the rest are
     * inserted in one insertEntities call. The docId only guards the call and is not written here.
     */
    private static void insertNewsItems(String docId, List<NewsItemBean> newsList) {
        if (TextUtils.isEmpty(docId) || newsList == null || newsList.isEmpty()) {
            return;
        }

        List<NewsCacheEntry> list = new ArrayList<>();
        for (int i = 0, size = newsList.size(); i < size; i++) {
            NewsItemBean item = newsList.get(i);
            NewsCacheEntry entity = toNewsEntity(item);
            if (entity != null) {
                list.add(entity);
            }
        }
        DatabaseManager.getInstance().insertEntities(list, NewsCacheEntry.NewsListUris.newsListUri);
    }

    /**
     * A null list returns at once. An empty list still runs the delete or update step before
     * addNewsItems returns early. So deleteFirst with an empty list clears the document's cache.
     */
    private static void saveNewsAsync(final String docId, List<NewsItemBean> newsList, final boolean deleteFirst, final boolean updateFirst) {
        if (TextUtils.isEmpty(docId) || newsList == null) {
            return;
        }
        // The copy is taken before queueing, so changes the caller makes to its list after this
        // call do not reach the background write.
        final List<NewsItemBean> copy = new LinkedList<>(newsList);
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                // deleteFirst takes precedence over updateFirst. When both are false, the new
                // items are simply added next to the existing rows.
                if (deleteFirst) {
                    NewsTableManager.deleteNewsById(docId);
                } else if (updateFirst) {
                    NewsTableManager.updateFlowModeOrder(docId, copy.size());
                }
                // The update step passes copy.size(), so existing rows are shifted by exactly the
                // number of items inserted here.
                NewsTableManager.addNewsItems(docId, copy);
            }
        }).enqueue();
    }

    public static void updateNewsAsync(String docId, List<NewsItemBean> newsList, boolean deleteFirst, boolean updateFirst) {
        saveNewsAsync(docId, newsList, deleteFirst, updateFirst);
    }
}
