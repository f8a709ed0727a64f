package com.netease.nimlib.sdk.ai;

import com.netease.nimlib.apt.annotation.NIMService;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ai.model.NIMAIUser;
import com.netease.nimlib.sdk.ai.params.NIMAIModelStreamCallStopParams;
import com.netease.nimlib.sdk.ai.params.NIMProxyAIModelCallParams;

import java.util.List;

/**
 * 第三方AI服务接口
 */
@NIMService("AI服务")
public interface NIMAIService {

    /**
     * 获取AI用户列表
     *
     * @return 调用结果，AI用户列表
     */
    InvocationFuture<List<NIMAIUser>> getAIUserList();

    /**
     * 调用AI模型服务（代理方式）
     *
     * @param params 调用AI模型参数
     * @see NIMProxyAIModelCallParams
     */
    InvocationFuture<Void> proxyAIModelCall(NIMProxyAIModelCallParams params);

    /**
     * 停止流式调用AI模型服务
     *
     * @param params 停止AI模型流调用参数
     * @see NIMAIModelStreamCallStopParams
     */
    InvocationFuture<Void> stopAIModelStreamCall(NIMAIModelStreamCallStopParams params);

    /**
     * 注册AI回调接口
     *
     * @param listener 第三方AI监听
     */
    void addAIListener(NIMAIListener listener);

    /**
     * 取消注册AI回调接口
     */
    void removeAIListener(NIMAIListener listener);
}
