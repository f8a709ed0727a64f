/*
 * Task types, each tied to a server id and to the scope that its storage key uses. fromServerId
 * looks a type up by id, and keyList returns the constant names in declaration order as an
 * unmodifiable list.
 */
package com.netease.nimlib.biz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支持的任务类型。
 */
public enum TaskType {
    AB_TEST(1,TaskScope.GLOBAL),
    HIGH_AVAILABLE(2,TaskScope.GLOBAL),
    FCS_NEXT(3,TaskScope.APP_KEY),
    NOS(4,TaskScope.APP_KEY),
    SYNC_TIMESTAMP(5,TaskScope.UID),
    GRAY_POLICY(6,TaskScope.UID),
    FCS(7,TaskScope.UID);


    private final int serverId;
    private final TaskScope scope;

    TaskType(int serverId, TaskScope scope) {
        this.serverId = serverId;
        this.scope = scope;
    }

    public static TaskType fromServerId(int serverId) {
        for(TaskType taskType: TaskType.values()) {
            if (taskType.serverId == serverId) {
                return taskType;
            }
        }
        // An unknown id, such as 8, gives null, so callers must check the result.
        return null;
    }
    public static List<String> keyList() {
        TaskType[] values = TaskType.values();
        List<String> keys = new ArrayList<>(values.length);
        for (TaskType taskType : values) {
            keys.add(taskType.getKey());
        }
        return Collections.unmodifiableList(keys);
    }

    /**
     * The key is the constant name, such as "NOS", not the server id.
     */
    public String getKey() {
        return name();
    }
    public TaskScope getScope() {
        return scope;
    }
    public int getServerId() {
        return serverId;
    }

}
