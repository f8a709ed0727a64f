/*
 * Holds a group id, three counts and league info for a settings row. The Builder sets these fields
 * directly on the config it wraps, and its copy constructor carries all five over. equals and
 * hashCode extend the parent's, so two configs match only when the parent's fields and all five
 * fields here agree.
 */
package groupchat.config;

import androidx.annotation.NonNull;

import com.netease.newsreader.chat.session.group.chat.bean.SocialLeagueInfo;

import java.util.Objects;

/**
 * The function row of a group's settings page (album, file, cream and league entries). The three
 * counts are the group's album, file and cream numbers; they take part in equals so a changed
 * count redraws the row.
 */
public class GroupChatFunctionItemConfig extends ClickableSettingItemConfig {

    /**
     * Written only by the Builder; just groupId and socialLeagueInfo have getters.
     */
    String groupId;

    long onlineCount;

    long unreadCount;

    long totalCount;

    SocialLeagueInfo socialLeagueInfo;

    public String getGroupId() {
        return groupId;
    }

    public SocialLeagueInfo getSocialLeagueInfo() {
        return socialLeagueInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        GroupChatFunctionItemConfig that = (GroupChatFunctionItemConfig) o;
        // Counts compare by value, while groupId and socialLeagueInfo go through Objects.equals,
        // so two nulls count as equal.
        return onlineCount == that.onlineCount && unreadCount == that.unreadCount
                && totalCount == that.totalCount && Objects.equals(groupId, that.groupId)
                && Objects.equals(socialLeagueInfo, that.socialLeagueInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the parent's hash plus the same five fields equals compares, so equal configs get
        // equal hashes.
        return Objects.hash(super.hashCode(), groupId, onlineCount, unreadCount, totalCount, socialLeagueInfo);
    }

    public static class Builder extends ClickItemBuilder<GroupChatFunctionItemConfig> {

        public Builder() {
        }

        /**
         * super(other) copies the parent's part first; socialLeagueInfo is then shared by
         * reference, not duplicated.
         */
        public Builder(GroupChatFunctionItemConfig other) {
            super(other);
            config.groupId = other.groupId;
            config.onlineCount = other.onlineCount;
            config.unreadCount = other.unreadCount;
            config.totalCount = other.totalCount;
            config.socialLeagueInfo = other.socialLeagueInfo;
        }

        public Builder withGroupId(String groupId) {
            config.groupId = groupId;
            return this;
        }

        /**
         * Each with-method returns this so calls chain, e.g. new
         * Builder().withGroupId(id).withTotalCount(3).
         */
        public Builder withOnlineCount(long onlineCount) {
            config.onlineCount = onlineCount;
            return this;
        }

        public Builder withUnreadCount(long unreadCount) {
            config.unreadCount = unreadCount;
            return this;
        }

        public Builder withTotalCount(long totalCount) {
            config.totalCount = totalCount;
            return this;
        }

        public Builder withSocialLeagueInfo(SocialLeagueInfo socialLeagueInfo) {
            config.socialLeagueInfo = socialLeagueInfo;
            return this;
        }

        @NonNull
        @Override
        protected GroupChatFunctionItemConfig createConfig() {
            // Supplies an instance of this class, so the with-methods can set the fields declared
            // here.
            return new GroupChatFunctionItemConfig();
        }
    }
}
