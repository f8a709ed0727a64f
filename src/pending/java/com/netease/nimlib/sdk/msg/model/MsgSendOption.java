/*
 * Mutable holder whose one field, the AI configuration parameters, is stored and returned as
 * given, with no checks or copying.
 */
package com.netease.nimlib.sdk.msg.model;

public class MsgSendOption {

    /**
     * AI配置参数
     */
    private NIMMessageAIConfigParams aiConfigParams;

    public NIMMessageAIConfigParams getAiConfigParams() {
        return aiConfigParams;
    }

    public void setAiConfigParams(NIMMessageAIConfigParams aiConfigParams) {
        this.aiConfigParams = aiConfigParams;
    }
}
