package message;

import android.util.Pair;

import com.netease.newsreader.common.message.MessageStatusBean;
import com.netease.newsreader.common.message.MessageStatusBean.BadgeCategory;
import com.netease.newsreader.common.message.MessageStatusBean.ChangeBehavior;
import com.netease.newsreader.common.message.MessageStatusBean.StatusAttr;

/**
 * The message center's badge state of each message kind: its unread count and whether its badge
 * shows the number or a dot, kept in one MessageStatusBean. It lives in memory for the signed-in
 * account and is reset by clear() on logout.
 */
public class MessageStatusManager {

    private static final MessageStatusManager INSTANCE = new MessageStatusManager();

    private MessageStatusBean statusBean = new MessageStatusBean();

    public static MessageStatusManager getInstance() {
        return INSTANCE;
    }

    /** Never null; a fresh account shows every badge as a number. */
    public synchronized MessageStatusBean getStatusBean() {
        return statusBean;
    }

    /** The badge category (first) and the unread count (second) of one message kind. */
    public synchronized Pair<BadgeCategory, Integer> getStatus(StatusAttr attr) {
        return new Pair<>(categoryOf(attr), getUnreadCount(attr));
    }

    public synchronized int getUnreadCount(StatusAttr attr) {
        return statusBean.getUnreadCount(attr);
    }

    /** True shows the kind's unread count as a number, false as a dot. */
    public synchronized void setNumberBadge(StatusAttr attr, boolean numberBadge) {
        statusBean.setBadgeCategory(attr, numberBadge ? BadgeCategory.NUMBER : BadgeCategory.DOT);
    }

    /**
     * ABSOLUTE sets the kind's unread count to value; a negative value counts as 0.
     */
    public synchronized void updateStatus(StatusAttr attr, ChangeBehavior behavior, int value) {
        if (attr == null || behavior == null) {
            return;
        }
        statusBean.setUnreadCount(attr, value);
    }

    /** Drops every count and category, as after a logout. */
    public synchronized void clear() {
        statusBean = new MessageStatusBean();
    }

    private BadgeCategory categoryOf(StatusAttr attr) {
        if (attr == null) {
            return BadgeCategory.NUMBER;
        }
        switch (attr) {
            case COMMENT:
                return statusBean.getCommentBadgeCategory();
            case SUPPORT:
                return statusBean.getSupportBadgeCategory();
            case NEW_FANS:
                return statusBean.getNewFansBadgeCategory();
            case PRIVATE_CHAT:
                return statusBean.getPrivateChatBadgeCategory();
            case GROUP_CHAT:
                return statusBean.getGroupChatBadgeCategory();
            default:
                return BadgeCategory.NUMBER;
        }
    }
}
