package com.netease.nimlib.sdk.ai.result;

import com.netease.nimlib.sdk.ai.enums.NIMAIModelStreamCallStatus;
import com.netease.nimlib.sdk.ai.model.NIMAIRAGInfo;
import com.netease.nimlib.sdk.ai.params.NIMAIModelCallContent;

import java.io.Serializable;
import java.util.List;

/**
 * Result passed to NIMAIListener.onProxyAIModelCall. It carries the request ID, the status code
 * and the content, plus a stream flag, a stream status and any RAG results.
 */
public interface NIMAIModelCallResult extends Serializable {

    /**
     * 获取AI用户ID
     *
     * @return AI用户ID
     */
    String getAccountId();

    /**
     * 获取AI模型调用结果状态码
     *
     * @return 模型调用结果状态码
     */
    int getCode();

    /**
     * 获取AI模型调用结果内容
     *
     * @return 模型调用结果内容
     * @see NIMAIModelCallContent
     */
    NIMAIModelCallContent getContent();

    /**
     * 获取请求ID
     *
     * @return 请求ID
     */
    String getRequestId();

    /**
     * 获取AI模型调用时时间戳
     *
     * @return AI模型调用时时间戳
     */
    long getTimestamp();

    /**
     * AI模型调用是否为流式
     *
     * @return true: 是 false: 否
     */
    boolean isAIStream();

    /**
     * 获取AI模型调用结果的流状态
     *
     * @return 结果状态，参考: NIMAIModelStreamCallStatus
     */
    NIMAIModelStreamCallStatus getAIStreamStatus();

    /**
     * 获取AI模型调用时的RAG检索结果
     *
     * @return RAG检索结果
     */
    List<NIMAIRAGInfo> getAIRAGs();
}
