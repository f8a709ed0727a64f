package com.netease.newsreader.common.message;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * How the message center shows the unread badge of each message kind: as a number or as a red
 * dot. A kind the server leaves out shows a number.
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

    public enum BadgeCategory {
        NUMBER,
        DOT
    }

    /** How an update's value is applied to an unread count. */
    public enum ChangeBehavior {
        ABSOLUTE
    }

    private BadgeCategory commentBadgeCategory = BadgeCategory.NUMBER;
    private BadgeCategory supportBadgeCategory = BadgeCategory.NUMBER;
    private BadgeCategory newFansBadgeCategory = BadgeCategory.NUMBER;
    private BadgeCategory privateChatBadgeCategory = BadgeCategory.NUMBER;
    private BadgeCategory groupChatBadgeCategory = BadgeCategory.NUMBER;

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
