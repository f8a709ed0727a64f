/*
 * Bundles the inputs for one proxied AI model call: the AI account, a request ID, the prompt
 * content, optional history messages, prompt variables as a JSON string, model config, spam-check
 * config and a streaming flag. The three required values are final and set only through the
 * constructor. The optional ones come from setters or from the nested Builder, whose build()
 * copies its fields onto a new instance. isValid first checks the required fields, then calls
 * NIMAIModelCallContent.isValid and NIMAIModelCallMessage.isValid on each history entry, and last
 * checks that the prompt variables parse as JSON.
 */
package com.netease.nimlib.sdk.ai.params;

import android.text.TextUtils;

import com.netease.nimlib.log.core.logger.Logger2;
import com.netease.nimlib.util.DeviceInfo;
import com.netease.nimlib.sdk.ai.config.NIMProxyAICallAntispamConfig;

import java.io.Serializable;
import java.util.List;

public class NIMProxyAIModelCallParams implements Serializable {

    private static final String TAG = "NIMProxyAIModelCallParams";

    // AI用户ID
    private final String accountId;

    // 请求ID
    private final String requestId;

    // AI对话提示词的内容信息
    private final NIMAIModelCallContent content;

    // 角色扮演的消息信息
    private List<NIMAIModelCallMessage> messages;

    // 通用prompt替换变量，json格式字符串，例如:{"nimkey":"nimvalue"}
    private String promptVariables;

    // AI模型配置
    private NIMAIModelConfigParams modelConfigParams;

    // 易盾反垃圾配置信息
    private NIMProxyAICallAntispamConfig antispamConfig;

    // AI模型调用是否为流式，默认非流式
    private boolean aiStream = false;

    /**
     * Not callable from outside. An instance made this way has null required fields and would fail
     * isValid at the accountId check.
     */
    private NIMProxyAIModelCallParams() {
        this(null, null, null);
    }

    public NIMProxyAIModelCallParams(String accountId, String requestId, NIMAIModelCallContent content) {
        this.accountId = accountId;
        this.requestId = requestId;
        this.content = content;
    }

    public String getAccountId() {
        return accountId;
    }

    public NIMProxyAICallAntispamConfig getAntispamConfig() {
        return antispamConfig;
    }

    public NIMAIModelCallContent getContent() {
        return content;
    }

    public List<NIMAIModelCallMessage> getMessages() {
        return messages;
    }

    public NIMAIModelConfigParams getModelConfigParams() {
        return modelConfigParams;
    }

    public String getPromptVariables() {
        return promptVariables;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isAIStream() {
        return aiStream;
    }

    /**
     * Returns false at the first failing check, after logging why. The order is accountId,
     * requestId, content, each history message, then promptVariables. A null or empty messages
     * list is skipped.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(accountId)) {
            Logger2.error(TAG, "accountId is empty");
            return false;
        }
        if (TextUtils.isEmpty(requestId)) {
            Logger2.error(TAG, "requestId is empty");
            return false;
        }
        if (content == null || !content.isValid()) {
            Logger2.error(TAG, "content is invalid");
            return false;
        }
        if (messages != null && !messages.isEmpty()) {
            for (NIMAIModelCallMessage message : messages) {
                if (!message.isValid()) {
                    Logger2.error(TAG, "message is invalid");
                    return false;
                }
            }
        }
        // A null promptVariables is allowed, but any non-null string, even an empty one, must pass
        // DeviceInfo.isJson; for example, {"nimkey":"nimvalue"}.
        if (promptVariables != null && !DeviceInfo.isJson(promptVariables)) {
            Logger2.error(TAG, "promptVariables is invalid");
            return false;
        }
        return true;
    }

    /**
     * The setters can change optional fields after construction, while accountId, requestId and
     * content stay fixed.
     */
    public void setAIStream(boolean aiStream) {
        this.aiStream = aiStream;
    }

    public void setAntispamConfig(NIMProxyAICallAntispamConfig antispamConfig) {
        this.antispamConfig = antispamConfig;
    }

    public void setMessages(List<NIMAIModelCallMessage> messages) {
        this.messages = messages;
    }

    public void setModelConfigParams(NIMAIModelConfigParams modelConfigParams) {
        this.modelConfigParams = modelConfigParams;
    }

    public void setPromptVariables(String promptVariables) {
        this.promptVariables = promptVariables;
    }

    /**
     * build() does no checking. A Builder used with no setters yields params whose accountId is
     * null, which isValid rejects first.
     */
    public static class Builder {
        private String accountId;

        private String requestId;

        private NIMAIModelCallContent content;

        private List<NIMAIModelCallMessage> messages;

        private String promptVariables;

        private NIMAIModelConfigParams modelConfigParams;

        private NIMProxyAICallAntispamConfig antispamConfig;

        /**
         * Matches the default in the params class, so streaming stays off unless aiStream(true) is
         * called.
         */
        private boolean aiStream = false;

        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder aiStream(boolean aiStream) {
            this.aiStream = aiStream;
            return this;
        }

        public Builder antispamConfig(NIMProxyAICallAntispamConfig antispamConfig) {
            this.antispamConfig = antispamConfig;
            return this;
        }

        /**
         * Passes the three required values through the public constructor, then writes the
         * optional fields directly, which the nesting allows. Each call returns a new instance,
         * but the messages list is shared by reference, so later changes to the caller's list show
         * up in every built params.
         */
        public NIMProxyAIModelCallParams build() {
            NIMProxyAIModelCallParams params = new NIMProxyAIModelCallParams(accountId, requestId, content);
            params.messages = messages;
            params.promptVariables = promptVariables;
            params.modelConfigParams = modelConfigParams;
            params.antispamConfig = antispamConfig;
            params.aiStream = aiStream;
            return params;
        }

        public Builder content(NIMAIModelCallContent content) {
            this.content = content;
            return this;
        }

        public Builder messages(List<NIMAIModelCallMessage> messages) {
            this.messages = messages;
            return this;
        }

        public Builder modelConfigParams(NIMAIModelConfigParams modelConfigParams) {
            this.modelConfigParams = modelConfigParams;
            return this;
        }

        public Builder promptVariables(String promptVariables) {
            this.promptVariables = promptVariables;
            return this;
        }

        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
