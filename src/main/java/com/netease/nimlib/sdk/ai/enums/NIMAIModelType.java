/*
 * Maps each AI model type to an integer code, and looks a type up from that code.
 */
package com.netease.nimlib.sdk.ai.enums;

/**
 * AI模型类型
 */
public enum NIMAIModelType {
    /**
     * 未知
     */
    NIM_AI_MODEL_TYPE_UNKNOWN(0),

    /**
     * 阿里千问
     */
    NIM_AI_MODEL_TYPE_QWEN(1),

    /**
     * 微软Azure
     */
    NIM_AI_MODEL_TYPE_AZURE(2),

    /**
     * 私有云
     */
    NIM_AI_MODEL_TYPE_PRIVATE(3);

    private int value;

    NIMAIModelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unmatched code falls back to NIM_AI_MODEL_TYPE_UNKNOWN, not null. For example, 7 gives
     * UNKNOWN, and 0 also gives UNKNOWN through its own code.
     */
    public static NIMAIModelType typeOfValue(int value) {
        for (NIMAIModelType type : NIMAIModelType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NIM_AI_MODEL_TYPE_UNKNOWN;
    }
}
