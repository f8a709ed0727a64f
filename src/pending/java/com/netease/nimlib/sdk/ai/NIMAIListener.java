package com.netease.nimlib.sdk.ai;

import com.netease.nimlib.sdk.ai.result.NIMAIModelCallResult;
import com.netease.nimlib.sdk.ai.result.NIMAIModelStreamCallResult;

/**
 * 第三方AI服务监听
 */
public interface NIMAIListener {

    /**
     * 第三方AI服务回调 非流类型
     *
     * @param result AI模型调用，结果回调
     */
    void onProxyAIModelCall(NIMAIModelCallResult result);

    /**
     * 第三方AI服务回调 流类型
     *
     * @param result AI模型流调用，结果回调
     */
    void onProxyAIModelStreamCall(NIMAIModelStreamCallResult result);
}
