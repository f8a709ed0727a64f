/*
 * Maps each chat role used in AI model calls to a fixed string value, and looks a role up from
 * that string.
 */
package com.netease.nimlib.sdk.ai.enums;

import java.util.Objects;

/**
 * AI模型调用，消息角色类型
 */
public enum NIMAIModelRoleType {
    /**
     * 系统
     */
    NIM_AI_MODEL_ROLE_TYPE_SYSTEM("system"),

    /**
     * 用户
     */
    NIM_AI_MODEL_ROLE_TYPE_USER("user"),

    /**
     * AI模型
     */
    NIM_AI_MODEL_ROLE_TYPE_ASSISTANT("assistant");

    private String value;

    NIMAIModelRoleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans every constant and compares with Objects.equals, so matching is case-sensitive. A null
     * or unknown string returns null; for example, "user" gives NIM_AI_MODEL_ROLE_TYPE_USER but
     * "User" gives null.
     */
    public static NIMAIModelRoleType typeOfValue(String value) {
        for (NIMAIModelRoleType type : NIMAIModelRoleType.values()) {
            if (Objects.equals(type.value, value)) {
                return type;
            }
        }
        return null;
    }
}
