/*
 * Holds the avatar and name of a private chat's header row and builds them with a nested Builder
 * that starts from an empty config; equals and hashCode extend the parent's with both strings.
 */
package groupchat.config;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Header row of a private chat's settings page: the other user's avatar and name, drawn by the
 * row's own layout.
 */
public class GroupChatTitleItemConfig extends ClickableSettingItemConfig {

    String head;

    String name;

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        GroupChatTitleItemConfig that = (GroupChatTitleItemConfig) o;
        // Objects.equals lets an unset (null) avatar or name match only another null.
        return Objects.equals(head, that.head) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), head, name);
    }

    public static class Builder extends ClickItemBuilder<GroupChatTitleItemConfig> {

        public Builder withHead(String head) {
            config.head = head;
            return this;
        }

        public Builder withName(String name) {
            config.name = name;
            return this;
        }

        @NonNull
        @Override
        protected GroupChatTitleItemConfig createConfig() {
            // Supplies the empty config that the Builder's with-calls fill.
            return new GroupChatTitleItemConfig();
        }
    }
}
