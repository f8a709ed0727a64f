/*
 * Plain data holder for one row of push_table, with a getter and a setter per column and no logic
 * of its own. A row is built by setting fields one by one. The nested interface gives the table's
 * content URI, so a caller writing a PushMessage through DatabaseManager can pass it as the uri
 * whose observers are told of the change.
 */
package app.data2;

import android.net.Uri;

import app.database.ListUtils;

/**
 * Entity of table "push_table", as PushDao reads and binds it.
 */
public class PushMessage {
    public interface PushTableUris {
        Uri pushTableUri = ListUtils.buildTableUri("push_table");
    }

    /**
     * Boxed Long, so an unsaved message can leave its id null; badgeCount and priority are
     * primitive ints and read as 0 until set.
     */
    private Long pushId;
    private String alias;
    private String deviceToken;
    private String messageTitle;
    /**
     * Starts at 0 when never set; nothing here checks its range.
     */
    private int badgeCount;
    private String payloadText;
    private int priority;
    private String channel;
    private String soundName;
    private String messageBody;
    private String imageUrl;
    private String linkUrl;
    /**
     * Kept as text; no parsing or time check happens in this class.
     */
    private String expireTime;
    private String groupKey;
    private String extraData;

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getPayloadText() {
        return payloadText;
    }

    public void setPayloadText(String payloadText) {
        this.payloadText = payloadText;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
