/*
 * Holds a message id and its content, both set by the constructor and read back only through
 * getters.
 */
package push.task;

/**
 * 荣耀推送下发的透传消息。
 */
public class HonorPushMessage {
    //消息 id
    private long msgId;
    //消息内容
    private String content;

    public HonorPushMessage(long msgId, String content) {
        this.msgId = msgId;
        this.content = content;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }
}
