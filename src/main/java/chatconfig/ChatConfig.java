package chatconfig;

/**
 * Whether private and group chat are open. No config in the tree (global config, profile) carries
 * a switch for them, so both stay open; a per-user mute is checked where a page opens
 * (ProfileData.isMuted).
 */
public final class ChatConfig {

    private static final ChatConfig INSTANCE = new ChatConfig();

    private ChatConfig() {
    }

    public static ChatConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPrivateChatEnabled() {
        return true;
    }

    public boolean isGroupChatEnabled() {
        return true;
    }
}
