package com.netease.nimlib.sdk.ai.model;

import com.netease.nimlib.sdk.ai.config.NIMAIModelConfig;
import com.netease.nimlib.sdk.ai.enums.NIMAIModelType;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * AI用户
 */
public interface NIMAIUser extends NimUserInfo {

    /**
     * 获取AI模型配置
     *
     * @return AI模型配置
     * @see NIMAIModelConfig
     */
    NIMAIModelConfig getModelConfig();

    /**
     * 获取AI模型类型
     *
     * @return AI模型类型，参考: NIMAIModelType
     */
    NIMAIModelType getModelType();
}
