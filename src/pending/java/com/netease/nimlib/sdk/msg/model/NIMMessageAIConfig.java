package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.ai.model.NIMAIRAGInfo;
import com.netease.nimlib.sdk.msg.constant.NIMMessageAIStatus;
import com.netease.nimlib.sdk.msg.enums.NIMMessageAIStreamStatus;

import java.io.Serializable;
import java.util.List;

/**
 * AI reply metadata attached to a message. aiStream defaults to false and aiStreamStatus to NONE.
 */
public class NIMMessageAIConfig implements Serializable {
    /**
     * AIUser的账号id
     */
    private String accountId;
    /**
     *  AIUser 回复的状态
     */
    private NIMMessageAIStatus aiStatus;
    /**
     * AIUser 回复的知识库列表
     */
    private List<NIMAIRAGInfo> aiRAGs;
    /**
     * 是否是流式消息
     */
    private boolean aiStream = false;
    /**
     * ai 流式消息的状态
     */
    private NIMMessageAIStreamStatus aiStreamStatus = NIMMessageAIStreamStatus.NIM_MESSAGE_AI_STREAM_STATUS_NONE;

    /**
     * ai 流式消息的最后一片
     */
    private NIMMessageAIStreamChunk aiStreamLastChunk;

    /**
     * 拷贝对象
     *
     * @return 拷贝后的对象
     */
    public NIMMessageAIConfig copy() {
        NIMMessageAIConfig config = new NIMMessageAIConfig();
        config.accountId = accountId;
        config.aiStatus = aiStatus;
        config.aiRAGs = aiRAGs;
        config.aiStream = aiStream;
        config.aiStreamStatus = aiStreamStatus;
        config.aiStreamLastChunk = aiStreamLastChunk;
        return config;
    }

    /**
     * 获取 AI 回复的知识库列表
     * @return 知识库列表
     */
    public List<NIMAIRAGInfo> getAIRAGs() {
        return aiRAGs;
    }

    /**
     * 获取 AI 回复的状态
     *
     * @return 状态
     */
    public NIMMessageAIStatus getAIStatus() {
        return aiStatus;
    }

    /**
     * 获取 AI 回复的最后一片
     * @return 最后一片
     */
    public NIMMessageAIStreamChunk getAIStreamLastChunk() {
        return aiStreamLastChunk;
    }

    /**
     * 获取 AI 流式消息的状态
     * @return 流式消息的状态
     */
    public NIMMessageAIStreamStatus getAIStreamStatus() {
        return aiStreamStatus;
    }

    /**
     * 获取 AIUser 的账号id
     *
     * @return AIUser 的账号id
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 获取 AI 回复是否是流式
     * @return 是否是流式
     */
    public boolean isAIStream() {
        return aiStream;
    }

    /**
     * 设置 AI 回复的知识库列表
     * @param aiRAGs 知识库列表
     */
    public void setAIRAGs(List<NIMAIRAGInfo> aiRAGs) {
        this.aiRAGs = aiRAGs;
    }

    /**
     * 设置 AI 回复的状态
     * @param aiStatus  回复的状态
     */
    public void setAIStatus(NIMMessageAIStatus aiStatus) {
        this.aiStatus = aiStatus;
    }

    /**
     * 设置 AI 回复是否是流式
     * @param aiStream 流式
     */
    public void setAIStream(boolean aiStream) {
        this.aiStream = aiStream;
    }

    /**
     * 设置 AI 回复的最后一片
     * @param aiStreamLastChunk 最后一片
     */
    public void setAIStreamLastChunk(NIMMessageAIStreamChunk aiStreamLastChunk) {
        this.aiStreamLastChunk = aiStreamLastChunk;
    }

    /**
     * 设置 AI 流式消息的状态
     * @param aiStreamStatus 流式状态
     */
    public void setAIStreamStatus(NIMMessageAIStreamStatus aiStreamStatus) {
        this.aiStreamStatus = aiStreamStatus;
        if (this.aiStreamStatus == null) {
            this.aiStreamStatus = NIMMessageAIStreamStatus.NIM_MESSAGE_AI_STREAM_STATUS_NONE;
        }
    }

    /**
     * 设置 AI 回复的账号id
     * @param accountId AI 回复的账号id
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Prints every field, including the whole aiRAGs list, so the string grows with the list size.
     */
    @Override
    public String toString() {
        return "NIMMessageAIConfig{" +
                "accountId='" + accountId + '\'' +
                ", aiStatus=" + aiStatus +
                ", aiRAGs=" + aiRAGs +
                ", aiStream=" + aiStream +
                ", aiStreamStatus=" + aiStreamStatus +
                ", aiStreamLastChunk=" + aiStreamLastChunk +
                '}';
    }
}
