package com.netease.nimlib.sdk;

/**
 * 最近会话消息摘要策略
 */
public enum RecentContactContentSource {
    /**
     * 子类型提示优先
     */
    MessageTypeTipPreferred,
    /**
     * 消息体优先
     */
    MessageContentPreferred,
    /**
     * 只用子类型提示
     */
    MessageTypeTip,
    /**
     * 只用消息体
     */
    MessageContent;
}
