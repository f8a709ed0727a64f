package com.netease.newsreader.support.utils.hardcoder.protocol;

import app.editor.model.SceneConfig2;

import java.io.Serializable;

import animation.ResultCallback;

/**
 * HardCoder implements this and forwards to a loaded implementation. When none loads, request
 * returns a default config, stop returns false and the other calls do nothing.
 */
public interface IHardCoder extends Serializable {

    /**
     * 关闭SDK
     */
    void cloaseSDK();

    /**
     * 初始化SDK
     *
     * @param devEnvMetaValues            开发的环境
     * @param devInputComponentMetaValues 开发使用的组件
     * @return sdk
     */
    IHardCoder init(String[] devEnvMetaValues, String[] devInputComponentMetaValues, ResultCallback resultCallback);

    /**
     * 获取默认的场景配置
     */
    SceneConfig2 request();

    /**
     * 指定任意的场景id
     *
     * @param bizId 某个业务的id
     */
    SceneConfig2 request(String bizId);

    /**
     * 指定任意的场景id
     */
    SceneConfig2 request(IHardCoderRequestId id);

    /**
     * 使用指定配置开始性能参数的收集
     */
    void startPerformance(SceneConfig2 sceneConfig2);

    /**
     * stop 停止某个场景的监测
     *
     * @return true：成功停住，false：停止失败
     */
    boolean stop(IHardCoderRequestId id);
}
