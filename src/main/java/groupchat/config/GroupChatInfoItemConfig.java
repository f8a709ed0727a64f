/*
 * Holds the values of a group settings header row and builds them through a nested Builder that
 * writes straight into the config it inherits. A Builder starts either empty or seeded from an
 * existing config, then is filled by chained with-calls. equals and hashCode extend the parent's
 * with all five fields, so two rows differ whenever any header value changes.
 */
package groupchat.config;

import androidx.annotation.NonNull;

import com.netease.newsreader.chat.session.group.chat.bean.SocialLeagueInfo;

import java.util.Objects;

/**
 * Header row of a group's settings page: icon, name, introduction, the league badge and whether
 * the viewer may edit the group info.
 */
public class GroupChatInfoItemConfig extends ClickableSettingItemConfig {

    String head;

    String name;

    String introduction;

    /**
     * Boxed, so it may be null (unset) as well as true or false; equals treats null as equal only
     * to null.
     */
    Boolean editable;

    SocialLeagueInfo socialLeagueInfo;

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Boolean getEditable() {
        return editable;
    }

    public SocialLeagueInfo getSocialLeagueInfo() {
        return socialLeagueInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Fields are compared only once the parent's equals accepts o; the cast that follows
        // relies on that.
        if (!super.equals(o)) {
            return false;
        }
        GroupChatInfoItemConfig that = (GroupChatInfoItemConfig) o;
        return Objects.equals(head, that.head) && Objects.equals(name, that.name)
                && Objects.equals(introduction, that.introduction)
                && Objects.equals(editable, that.editable)
                && Objects.equals(socialLeagueInfo, that.socialLeagueInfo);
    }

    @Override
    public int hashCode() {
        // Mixes the parent's hash with the same five fields equals compares, so equal configs get
        // equal hashes.
        return Objects.hash(super.hashCode(), head, name, introduction, editable, socialLeagueInfo);
    }

    public static class Builder extends ClickItemBuilder<GroupChatInfoItemConfig> {

        public Builder() {
        }

        /**
         * Copies field references, not contents: the new config shares other's SocialLeagueInfo
         * object.
         */
        public Builder(GroupChatInfoItemConfig other) {
            super(other);
            config.head = other.head;
            config.name = other.name;
            config.introduction = other.introduction;
            config.editable = other.editable;
            config.socialLeagueInfo = other.socialLeagueInfo;
        }

        public Builder withHead(String head) {
            config.head = head;
            return this;
        }

        public Builder withName(String name) {
            config.name = name;
            return this;
        }

        public Builder withIntroduction(String introduction) {
            config.introduction = introduction;
            return this;
        }

        public Builder withEditable(Boolean editable) {
            config.editable = editable;
            return this;
        }

        public Builder withSocialLeagueInfo(SocialLeagueInfo socialLeagueInfo) {
            config.socialLeagueInfo = socialLeagueInfo;
            return this;
        }

        @NonNull
        @Override
        protected GroupChatInfoItemConfig createConfig() {
            return new GroupChatInfoItemConfig();
        }
    }
}
