/*
 * Records received push messages so that each message id is shown only once, and tracks each
 * message's state. receivePush looks up the id. If a row exists, the push gets state 0 and is
 * reported as not to be shown; otherwise it gets state 1 and is shown. Either way it is written
 * again through toPushEntity. queryPushByMsgId reads a message back in state 1, falling back to
 * state 2, and markPushShown moves matching rows to state 2. The two mappers store fields in
 * columns with different names, and the state lives in the badgeCount column.
 */
package app.db;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.push.newpush.bean.BeanPush;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.db.greendao.table.PushDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import theme.ThemeManager;
import app.data2.PushMessage;
import app.database.ListUtils;
import log.LogTag;

public class PushTableManager {
    /**
     * Tag for this class's log lines, filed under the DB_GREEN category.
     */
    public static final LogTag TAG = LogTag.create(NTTagCategory.DB_GREEN, "PushTableManager");

    /**
     * Synchronized so two deliveries of the same message id cannot both miss the lookup and both
     * be reported as shown. A null push returns false.
     */
    public static synchronized boolean receivePush(BeanPush beanPush) {
        if (beanPush == null) {
            NTLog.i(TAG, "addBeanPush beanPush == null, show=false");
            return false;
        }

        boolean show;
        final WhereCondition msgIdCondition = PushDao.Properties.MsgId.eq(beanPush.getMsgId());
        List<PushMessage> results = ThemeManager.getInstance().getDaoOperations().queryWhere(PushMessage.class, msgIdCondition);
        if (ListUtils.valid(results)) {//存在数据，置为已接收
            show = false;
            beanPush.setState(0);
            // The push is written through hasEntity with state 0, and that call's result is
            // ignored.
            ThemeManager.getInstance().getDaoOperations().hasEntity(toPushEntity(beanPush), PushMessage.PushTableUris.pushTableUri);
            NTLog.i(TAG, "addBeanPush;STATE_RECEIVED;show:" + show + ";plat:" + beanPush.getPlatform() + ";msgId:" + beanPush.getMsgId());
        } else {
            show = true;
            // state 1: shown
            beanPush.setState(1);
            ThemeManager.getInstance().getDaoOperations().hasEntity(toPushEntity(beanPush), PushMessage.PushTableUris.pushTableUri);
            NTLog.i(TAG, "addBeanPush;STATE_SHOW;show:" + show + ";plat:" + beanPush.getPlatform() + ";msgId:" + beanPush.getMsgId());
        }
        return show;
    }

    /**
     * The inverse of toPushEntity: each field is read back from the column it was written to.
     */
    private static BeanPush toBeanPush(PushMessage entity) {
        if (entity == null) {
            return null;
        }
        BeanPush item = new BeanPush();
        item.setMsgId(entity.getAlias());
        item.setPlatform(entity.getDeviceToken());
        item.setTime(entity.getMessageTitle());
        item.setState(entity.getBadgeCount());
        item.setType(entity.getPayloadText());
        item.setShowType(entity.getPriority());
        item.setSkipType(entity.getChannel());
        item.setSkipId(entity.getSoundName());
        item.setGroupId(entity.getMessageBody());
        item.setReplaceId(entity.getImageUrl());
        item.setPackageName(entity.getLinkUrl());
        item.setUrl(entity.getExpireTime());
        item.setWebUrl(entity.getGroupKey());
        item.setBackToColumn(entity.getExtraData());
        return item;
    }

    /**
     * Null gives null. Each push field goes into a column of another name; toBeanPush reads it
     * back from the same column.
     */
    private static PushMessage toPushEntity(BeanPush item) {
        if (item == null) {
            return null;
        }
        PushMessage entity = new PushMessage();
        entity.setAlias(item.getMsgId());
        entity.setDeviceToken(item.getPlatform());
        entity.setMessageTitle(item.getTime());
        // The push state is stored in the badgeCount column, which is the column markPushShown
        // sets to 2.
        entity.setBadgeCount(item.getState());
        entity.setPayloadText(item.getType());
        entity.setPriority(item.getShowType());
        entity.setChannel(item.getSkipType());
        entity.setSoundName(item.getSkipId());
        entity.setMessageBody(item.getGroupId());
        entity.setImageUrl(item.getReplaceId());
        entity.setLinkUrl(item.getPackageName());
        entity.setExpireTime(item.getUrl());
        entity.setGroupKey(item.getWebUrl());
        entity.setExtraData(item.getBackToColumn());
        return entity;
    }

    /**
     * Deletes every stored push, whatever its state.
     */
    public static synchronized void clearPushes() {
        ThemeManager.getInstance().getDaoOperations().deleteAll(PushMessage.class, PushMessage.PushTableUris.pushTableUri);
    }

    /**
     * An empty id returns null. Each lookup takes the first matching row. A message that only
     * exists in state 0 is not returned, so the result is null.
     */
    public static synchronized BeanPush queryPushByMsgId(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        final WhereCondition msgIdCondition = PushDao.Properties.MsgId.eq(msgId);
        // look for a record in state 1 first, then in state 2
        final WhereCondition stateWhere = PushDao.Properties.State.eq(1);
        List<PushMessage> results = ThemeManager.getInstance().getDaoOperations().queryWhere(PushMessage.class, msgIdCondition, stateWhere);
        if (ListUtils.valid(results)) {
            PushMessage entity = results.get(0);
            BeanPush item = toBeanPush(entity);
            return item;
        } else {
            final WhereCondition showWhere = PushDao.Properties.State.eq(2);
            List<PushMessage> resultsShow = ThemeManager.getInstance().getDaoOperations().queryWhere(PushMessage.class, msgIdCondition, showWhere);
            if (ListUtils.valid(resultsShow)) {
                PushMessage entity = resultsShow.get(0);
                BeanPush item = toBeanPush(entity);
                return item;
            }
        }
        return null;
    }

    /**
     * Both the message id and the platform must be non-empty, and only rows matching both are
     * changed.
     */
    public static void markPushShown(BeanPush beanPush) {
        if (beanPush == null) {
            return;
        }
        String msgId = beanPush.getMsgId();
        String plat = beanPush.getPlatform();
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(plat)) {
            return;
        }

        final WhereCondition msgIdCondition = PushDao.Properties.MsgId.eq(beanPush.getMsgId());
        final WhereCondition whereCondition = PushDao.Properties.Paltform.eq(beanPush.getPlatform());
        List<PushMessage> results = ThemeManager.getInstance().getDaoOperations().queryWhere(PushMessage.class, msgIdCondition, whereCondition);
        if (ListUtils.valid(results)) {
            for (int i = 0, size = results.size(); i < size; i++) {
                PushMessage entity = results.get(i);
                if (entity != null) {
                    // Each matching row is written back with state 2, one saveEntity call per row.
                    entity.setBadgeCount(2);
                    ThemeManager.getInstance().getDaoOperations().saveEntity(entity, PushMessage.PushTableUris.pushTableUri);
                }
                // The bean's own state becomes 2 only when at least one row matched, since this
                // runs inside the loop.
                beanPush.setState(2);
            }
        }
    }
}
