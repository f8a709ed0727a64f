/*
 * Holds the unread count and badge style of five message kinds, readable and writable by
 * StatusAttr or through one getter per kind. Values written through setUnreadCount are never
 * negative, and values written through setBadgeCategory are never null. The is*NumberBadgeCategory
 * checks treat anything other than DOT as a number badge.
 */
package com.netease.newsreader.common.message;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * The message center's unread count of each message kind and how its badge shows it: as a number
 * or as a red dot. A kind the server leaves out shows a number.
 */
public class MessageStatusBean implements IPatchBean, IGsonBean, Serializable {

    /** The message kinds that carry a badge. */
    public enum StatusAttr {
        COMMENT,
        SUPPORT,
        NEW_FANS,
        PRIVATE_CHAT,
        GROUP_CHAT
    }

    /**
     * NUMBER is every kind's starting value, and only DOT changes the answer of the
     * is*NumberBadgeCategory checks.
     */
    public enum BadgeCategory {
        NUMBER,
        DOT
    }

    /** How an update's value is applied to an unread count. */
    public enum ChangeBehavior {
        ABSOLUTE
    }

    /**
     * These defaults hold for any kind that setBadgeCategory is never called for.
     */
    private BadgeCategory commentBadgeCategory = BadgeCategory.NUMBER;
    private BadgeCategory supportBadgeCategory = BadgeCategory.NUMBER;
    private BadgeCategory newFansBadgeCategory = BadgeCategory.NUMBER;
    private BadgeCategory privateChatBadgeCategory = BadgeCategory.NUMBER;
    private BadgeCategory groupChatBadgeCategory = BadgeCategory.NUMBER;

    /**
     * Counts start at 0 and stay non-negative when set through setUnreadCount.
     */
    private int commentUnreadCount;
    private int supportUnreadCount;
    private int newFansUnreadCount;
    private int privateChatUnreadMsgCount;
    private int groupChatUnreadMsgCount;

    public BadgeCategory getCommentBadgeCategory() {
        return commentBadgeCategory;
    }

    public BadgeCategory getSupportBadgeCategory() {
        return supportBadgeCategory;
    }

    public BadgeCategory getNewFansBadgeCategory() {
        return newFansBadgeCategory;
    }

    public BadgeCategory getPrivateChatBadgeCategory() {
        return privateChatBadgeCategory;
    }

    public BadgeCategory getGroupChatBadgeCategory() {
        return groupChatBadgeCategory;
    }

    public int getCommentUnreadCount() {
        return commentUnreadCount;
    }

    public int getSupportUnreadCount() {
        return supportUnreadCount;
    }

    public int getNewFansUnreadCount() {
        return newFansUnreadCount;
    }

    public int getPrivateChatUnreadMsgCount() {
        return privateChatUnreadMsgCount;
    }

    public int getGroupChatUnreadMsgCount() {
        return groupChatUnreadMsgCount;
    }

    /** The unread count of one message kind; 0 for null. */
    public int getUnreadCount(StatusAttr attr) {
        if (attr == null) {
            return 0;
        }
        switch (attr) {
            case COMMENT:
                return commentUnreadCount;
            case SUPPORT:
                return supportUnreadCount;
            case NEW_FANS:
                return newFansUnreadCount;
            case PRIVATE_CHAT:
                return privateChatUnreadMsgCount;
            case GROUP_CHAT:
                return groupChatUnreadMsgCount;
            // Reached only if StatusAttr gains a constant that this switch does not handle.
            default:
                return 0;
        }
    }

    /** Sets the unread count of one message kind; a negative count is stored as 0. */
    public void setUnreadCount(StatusAttr attr, int count) {
        // The clamp runs before the null check: -3 becomes 0 and 5 stays 5, and a null attr then
        // discards the value.
        int value = Math.max(count, 0);
        if (attr == null) {
            return;
        }
        switch (attr) {
            case COMMENT:
                commentUnreadCount = value;
                break;
            case SUPPORT:
                supportUnreadCount = value;
                break;
            case NEW_FANS:
                newFansUnreadCount = value;
                break;
            case PRIVATE_CHAT:
                privateChatUnreadMsgCount = value;
                break;
            case GROUP_CHAT:
                groupChatUnreadMsgCount = value;
                break;
            default:
                break;
        }
    }

    /** Sets how the badge of one message kind is shown; null shows a number. */
    public void setBadgeCategory(StatusAttr attr, BadgeCategory category) {
        // Null becomes NUMBER before attr is checked, and a null attr writes nothing.
        BadgeCategory value = category == null ? BadgeCategory.NUMBER : category;
        if (attr == null) {
            return;
        }
        switch (attr) {
            case COMMENT:
                commentBadgeCategory = value;
                break;
            case SUPPORT:
                supportBadgeCategory = value;
                break;
            case NEW_FANS:
                newFansBadgeCategory = value;
                break;
            case PRIVATE_CHAT:
                privateChatBadgeCategory = value;
                break;
            case GROUP_CHAT:
                groupChatBadgeCategory = value;
                break;
            default:
                break;
        }
    }

    /**
     * These compare against DOT rather than testing for NUMBER, so a field holding null still
     * reports a number badge.
     */
    public boolean isCommentNumberBadgeCategory() {
        return commentBadgeCategory != BadgeCategory.DOT;
    }

    public boolean isSupportNumberBadgeCategory() {
        return supportBadgeCategory != BadgeCategory.DOT;
    }

    public boolean isNewFansNumberBadgeCategory() {
        return newFansBadgeCategory != BadgeCategory.DOT;
    }

    public boolean isPrivateChatNumberBadgeCategory() {
        return privateChatBadgeCategory != BadgeCategory.DOT;
    }

    public boolean isGroupChatNumberBadgeCategory() {
        return groupChatBadgeCategory != BadgeCategory.DOT;
    }
}
