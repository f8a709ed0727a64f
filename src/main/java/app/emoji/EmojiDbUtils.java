/*
 * Converts between database rows (Emotion, EmotionList) and the Emoji and EmojiPackage model, and
 * wraps DatabaseManager calls that save, delete and query those rows. The converters map fields in
 * pairs, often into columns whose names differ from the model field, and toEmotion/toEmoji and
 * toEmotionList/toEmojiPackage mirror each other, so a field added on one side must be added on
 * the other. The query helpers filter by package id, group or resource type, and the list queries
 * drop rows whose list id repeats, keeping the first one.
 */
package app.emoji;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.emoji.EmojiPackage;
import com.netease.newsreader.common.db.greendao.table.EmotionDao;
import com.netease.newsreader.common.db.greendao.table.EmotionListDao;

import app.data2.Emotion;
import app.data2.EmotionList;
import app.database.DatabaseManager;
import app.util3.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * db 处理类
 */
public class EmojiDbUtils {

    static void saveEmotion(Emotion emotion) {
        // insertOrReplace overwrites a row with the same key instead of adding a second one.
        DatabaseManager.getInstance().insertOrReplace(emotion, null);
    }

    static void saveEmotions(List<Emotion> emotions) {
        DatabaseManager.getInstance().insertOrReplaceAll(emotions, null);
    }

    static void saveEmotionList(EmotionList emotionList) {
        // Unlike saveEmotion, a null list is ignored instead of being passed to the database
        // layer.
        if (emotionList != null) {
            DatabaseManager.getInstance().insertOrReplace(emotionList, null);
        }
    }

    static void deleteEmotionsByGroup(long groupId) {
        // Removes every emotion row whose packageId column equals the group, such as all favorites
        // for -100.
        WhereCondition whereCondition = EmotionDao.Properties.packageId.eq(groupId);
        DatabaseManager.getInstance().delete(Emotion.class, Emotion.EmotionUri.uri, whereCondition);
    }

    public static void deleteEmotionsByListId(long listId) {
        // Filters on the emoId column, so it removes emotion rows whose emoId equals the given
        // value.
        WhereCondition whereCondition = EmotionDao.Properties.emoId.eq(listId);
        DatabaseManager.getInstance().delete(Emotion.class, Emotion.EmotionUri.uri, whereCondition);
    }

    static void deleteEmotionListsByGroup(long groupId) {
        WhereCondition whereCondition = EmotionListDao.Properties.packageId.eq(groupId);
        DatabaseManager.getInstance().delete(EmotionList.class, null, whereCondition);
    }

    public static void deleteEmotionsByGroupAndName(long groupId, String url) {
        WhereCondition groupCondition = EmotionDao.Properties.packageId.eq(groupId);
        WhereCondition nameCondition = EmotionDao.Properties.filePath.eq(url);
        // Both conditions are passed together, so only rows in that group with that exact file
        // path are removed.
        DatabaseManager.getInstance().delete(Emotion.class, Emotion.EmotionUri.uri, groupCondition, nameCondition);
    }

    static EmotionList toEmotionList(EmojiPackage emojiGroup) {
        EmotionList emotionList = new EmotionList();

        // Each field here is read back by the matching setter in toEmojiPackage, so both methods
        // must change together.
        emotionList.setRowId(emojiGroup.getId());    // id
        emotionList.setListId(emojiGroup.getPackageId());// emotionListId
        emotionList.setDescription(emojiGroup.getTitle());// description
        emotionList.setCoverUrl(emojiGroup.getPath());  // coverUrl
        emotionList.setSourceUrl(emojiGroup.getUrl());   //sourceUrl
        emotionList.setVersion(emojiGroup.getChecksum());   // version
        emotionList.setUpdateTime(emojiGroup.getVersion());// updateTime
        emotionList.setLocalPath(emojiGroup.getIcon());
        emotionList.setRemotePath(emojiGroup.getIconPath());
        emotionList.setSortOrder(emojiGroup.getType());
        emotionList.setEnabled(emojiGroup.isSelect());
        emotionList.setCreateTime(emojiGroup.getNoticeStartTime());
        emotionList.setExpireTime(emojiGroup.getNoticeEndTime());
        emotionList.setGroupKey(emojiGroup.getResourceType());
        emotionList.setName(emojiGroup.getPackageName());
        // Author info is stored as its JSON text and parsed again in toEmojiPackage; an empty
        // string is stored when absent.
        emotionList.setTag(emojiGroup.getAuthorInfo() != null ? emojiGroup.getAuthorInfo().toString() : "");
        return emotionList;
    }

    static Emotion toEmotion(Emoji emoji) {
        Emotion emotion = new Emotion();
        if (!TextUtils.isEmpty(emoji.getName())) {
            emotion.setCode(emoji.getName().trim());
        }
        emotion.setLabel(emoji.getImage());
        emotion.setImageUrl(emoji.getFilePath());
        // The group must be a numeric string, e.g. "-100" becomes -100; a non-numeric group throws
        // NumberFormatException.
        emotion.setEmotionListId(Long.parseLong(emoji.getGroup()));
        emotion.setUpdateTime(emoji.getAddTime());
        emotion.setThumbUrl(emoji.getPanelFilePath());
        //动态表情字段
        emotion.setPreviewUrl(emoji.getPicUrl());//静态地址
        emotion.setGroupKey(emoji.getGifUrl()); //动态地址
        //lottie字段
        emotion.setDescription(emoji.getLottieUrl());
        emotion.setCategory(emoji.getResType());
        emotion.setWidth(emoji.getWidth());
        emotion.setHeight(emoji.getHeight());
        // Several fields are kept in columns named for other data, emoId in fileSize and
        // sourceType in checksum, and toEmoji reads them back from the same columns.
        emotion.setFileSize(emoji.getEmoId());
        emotion.setChecksum(emoji.getSourceType());
        emotion.setLocalPath(emoji.getAnimation());
        emotion.setRemotePath(emoji.getAnimationFilePath());
        return emotion;
    }

    static EmojiPackage toEmojiPackage(EmotionList emotionList) {
        EmojiPackage emojiPackage = new EmojiPackage();
        emojiPackage.setId(emotionList.getRowId());
        emojiPackage.setPackageId(emotionList.getListId());
        emojiPackage.setTitle(emotionList.getDescription());
        emojiPackage.setPath(emotionList.getCoverUrl());
        emojiPackage.setUrl(emotionList.getSourceUrl());
        emojiPackage.setChecksum(emotionList.getVersion());
        emojiPackage.setVersion(emotionList.getUpdateTime());
        emojiPackage.setIcon(emotionList.getLocalPath());
        emojiPackage.setIconPath(emotionList.getRemotePath());
        emojiPackage.setType(emotionList.getSortOrder());
        emojiPackage.setSelect(emotionList.isEnabled());
        emojiPackage.setNoticeStartTime(emotionList.getCreateTime());
        emojiPackage.setNoticeEndTime(emotionList.getExpireTime());
        emojiPackage.setResourceType(emotionList.getGroupKey());
        emojiPackage.setPackageName(emotionList.getName());
        try {
            // Parsing the stored author text may fail, and the exception is swallowed so the
            // package is still returned without author info.
            JsonObject result = JsonUtils.fromJsonClass(emotionList.getTag(), JsonObject.class);
            emojiPackage.setAuthorInfo(result);
        } catch (Exception e) {

        }
        return emojiPackage;
    }

    static Emoji toEmoji(Emotion emotion) {
        if (emotion == null) {
            // Callers in EmojiCacheManager skip null rows first, so they always receive an Emoji.
            return null;
        }
        Emoji emoji = new Emoji();
        emoji.setId(emotion.getRowId());
        if (!TextUtils.isEmpty(emotion.getCode())) {
            emoji.setName(emotion.getCode().trim());
        }
        emoji.setImage(emotion.getLabel());
        emoji.setFilePath(emotion.getImageUrl());
        emoji.setPanelFilePath(emotion.getThumbUrl());
        // The list id becomes a decimal string, e.g. -201 gives "-201", the form the fixed group
        // constants use.
        emoji.setGroup("" + emotion.getEmotionListId());
        // The update time may be absent, in which case the Emoji keeps its own default add time.
        if (null != emotion.getUpdateTime()) {
            emoji.setAddTime(emotion.getUpdateTime());
        }
        emoji.setPicUrl(emotion.getPreviewUrl());
        emoji.setGifUrl(emotion.getGroupKey());
        emoji.setLottieUrl(emotion.getDescription());
        emoji.setResType(emotion.getCategory());
        emoji.setWidth(emotion.getWidth());
        emoji.setHeight(emotion.getHeight());
        emoji.setEmoId(emotion.getFileSize());
        emoji.setSourceType(emotion.getChecksum());
        emoji.setAnimation(emotion.getLocalPath());
        emoji.setAnimationFilePath(emotion.getRemotePath());
        return emoji;
    }

    static List<Emotion> queryEmotionsByGroup(long groupId) {
        // Filters on the packageId column, so the long group constants select favorite, pinned or
        // recent rows.
        WhereCondition whereCondition = EmotionDao.Properties.packageId.eq(groupId);
        // Rows come back ordered by the update_time column, which holds each emoji's add time.
        return DatabaseManager.getInstance().queryOrdered(Emotion.class, true, EmotionDao.Properties.updateTime, -1, whereCondition);
    }

    static List<EmotionList> queryEmotionLists(long packageId) {
        WhereCondition whereCondition = EmotionListDao.Properties.packageId.eq(packageId);
        List<EmotionList> lists = DatabaseManager.getInstance().query(EmotionList.class, whereCondition);
        // Only the duplicate removal runs under the class lock; the query itself runs outside it.
        synchronized (EmojiDbUtils.class) {

            //处理重复表情数据
            if (DataUtils.isEmpty(lists)) {
                // A null or empty result is returned unchanged.
                return lists;
            }
            Set<Long> votesEntities = new HashSet<>();
            List<EmotionList> votesEntityList = new ArrayList<>();
            for (EmotionList iVotesEntity : lists) {
                // Keeps the first row seen for each list id and drops null rows, e.g. list ids 5,
                // 7, 5 give the rows for 5 and 7.
                if (iVotesEntity != null && !votesEntities.contains(iVotesEntity.getListId())) {
                    votesEntities.add(iVotesEntity.getListId());
                    votesEntityList.add(iVotesEntity);
                }
            }
            return votesEntityList;
        }
    }

    static List<EmotionList> queryEmotionListsByType(List<String> groupKey) {
        // Selects lists whose resource type is any of the given values, such as "emoji" and "".
        WhereCondition whereCondition = EmotionListDao.Properties.resourceType.in(groupKey);
        List<EmotionList> lists = DatabaseManager.getInstance().query(EmotionList.class, whereCondition);
        synchronized (EmojiDbUtils.class) {

            //处理重复表情数据
            if (DataUtils.isEmpty(lists)) {
                return lists;
            }
            Set<Long> votesEntities = new HashSet<>();
            List<EmotionList> votesEntityList = new ArrayList<>();
            for (EmotionList iVotesEntity : lists) {
                if (iVotesEntity != null && !votesEntities.contains(iVotesEntity.getListId())) {
                    votesEntities.add(iVotesEntity.getListId());
                    votesEntityList.add(iVotesEntity);
                }
            }
            return votesEntityList;
        }
    }

    public static void deleteEmotionsNotIn(Collection<Long> idList) {
        // Removes every emotion row whose package id is not in the collection, so the collection
        // must contain every group to keep, including fixed ones such as favorites.
        WhereCondition whereCondition = EmotionDao.Properties.packageId.notIn(idList);
        DatabaseManager.getInstance().delete(Emotion.class, Emotion.EmotionUri.uri, whereCondition);
    }

    public static void deleteEmotionListsNotIn(Collection<Long> idList) {
        // The same rule applies to package rows: any package id left out of the collection is
        // deleted.
        WhereCondition whereCondition = EmotionListDao.Properties.packageId.notIn(idList);
        DatabaseManager.getInstance().delete(EmotionList.class, EmotionList.EmotionListUri.uri, whereCondition);
    }
}
