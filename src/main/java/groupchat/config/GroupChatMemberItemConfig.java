/*
 * Holds a group's member row values and builds them with a nested Builder that writes into its own
 * config, either fresh or seeded from another config. equals and hashCode add the group id, the
 * count and the member list to the parent's, so a changed strip yields a different row.
 */
package groupchat.config;

import androidx.annotation.NonNull;

import com.netease.newsreader.chat.session.group.bean.ChatMember;

import java.util.List;
import java.util.Objects;

/**
 * Member row of a group's settings page: the group's member count and the short strip of members
 * (with the add/remove action cells) shown under it.
 */
public class GroupChatMemberItemConfig extends ClickableSettingItemConfig {

    String groupId;

    /**
     * Set apart from members, so it need not match the list's size; 0 when never set.
     */
    int memberCount;

    List<ChatMember> members;

    public String getGroupId() {
        return groupId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<ChatMember> getMembers() {
        return members;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        GroupChatMemberItemConfig that = (GroupChatMemberItemConfig) o;
        // List equality compares elements in order, so a reordered strip counts as changed.
        return memberCount == that.memberCount && Objects.equals(groupId, that.groupId)
                && Objects.equals(members, that.members);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), groupId, memberCount, members);
    }

    public static class Builder extends ClickItemBuilder<GroupChatMemberItemConfig> {

        public Builder() {
        }

        public Builder(GroupChatMemberItemConfig other) {
            super(other);
            config.groupId = other.groupId;
            config.memberCount = other.memberCount;
            // Shares the same List instance with other, so later changes to it show in both
            // configs.
            config.members = other.members;
        }

        public Builder withGroupId(String groupId) {
            config.groupId = groupId;
            return this;
        }

        public Builder withMemberCount(int memberCount) {
            config.memberCount = memberCount;
            return this;
        }

        public Builder withMembers(List<ChatMember> members) {
            config.members = members;
            return this;
        }

        @NonNull
        @Override
        protected GroupChatMemberItemConfig createConfig() {
            return new GroupChatMemberItemConfig();
        }
    }
}
