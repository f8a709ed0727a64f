/*
 * Represents one remote data clear task as an immutable record of a key, a timestamp, an optional
 * value, a scope and a completion flag. A task can be built from a task type, from explicit
 * fields, or from JSON through fromJson. toJson writes the same field names that fromJson reads,
 * so a task can be stored and rebuilt. Marking a task done goes through withCompleted, which
 * returns a new copy instead of changing the current one.
 */
package com.netease.nimlib.biz;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.util.JsonUtils;

import org.json.JSONObject;

/**
 * 云端数据清除任务
 */
public final class RemoteClearTask
{

    private final String key;

    private final long timestamp;

    private final String value;

    private final TaskScope scope;

    private final boolean completed;

    public RemoteClearTask(@NonNull TaskType type, long timestamp, @Nullable String value)
    {
        // Takes both the key and the scope from the given type, and starts the task as not
        // completed.
        this(type.getKey(), timestamp, value, type.getScope(), false);
    }

    public RemoteClearTask(
            @NonNull String key,
            long timestamp,
            @Nullable String value,
            @NonNull TaskScope scope
    )
    {
        this(key, timestamp, value, scope, false);
    }

    public RemoteClearTask(
            @NonNull String key,
            long timestamp,
            @Nullable String value,
            @NonNull TaskScope scope,
            boolean completed
    )
    {
        this.key = key;
        this.timestamp = timestamp;
        this.value = value;
        this.scope = scope;
        this.completed = completed;
    }

    @NonNull
    public String getKey()
    {
        return key;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Nullable
    public String getValue()
    {
        return value;
    }

    @NonNull
    public TaskScope getScope()
    {
        return scope;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    /**
     * Callers must check for null, since a null object or a missing or empty key yields no task.
     */
    @Nullable
    public static RemoteClearTask fromJson(@Nullable JSONObject json)
    {
        if (json == null)
        {
            return null;
        }
        String key = JsonUtils.getString(json, "key");
        if (TextUtils.isEmpty(key))
        {
            return null;
        }
        long timestamp = JsonUtils.getLong(json, "timestamp");
        String value = JsonUtils.getString(json, "value");
        TaskScope scope = TaskScope.fromKey(JsonUtils.getString(json, "scope"));
        // Completion is stored as an integer: only 1 means true, and any other value, such as 0 or
        // 2, means false.
        boolean completed = JsonUtils.getInt(json, "completed") == 1;
        return new RemoteClearTask(key, timestamp, value, scope, completed);
    }

    @NonNull
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "key", key);
        JsonUtils.put(json, "timestamp", timestamp);
        JsonUtils.put(json, "value", value);
        JsonUtils.put(json, "scope", scope.getKey());
        // Written as 1 or 0 so that the integer check in fromJson reads it back unchanged.
        JsonUtils.put(json, "completed", completed ? 1 : 0);
        return json;
    }

    @NonNull
    public RemoteClearTask withCompleted(boolean completed)
    {
        // Copies every other field into the new task, so the instance it is called on keeps its
        // old flag.
        return new RemoteClearTask(key, timestamp, value, scope, completed);
    }

    @Override
    public String toString()
    {
        return "RemoteClearTask{" +
                "key='" + key + '\'' +
                ", timestamp=" + timestamp +
                ", value='" + value + '\'' +
                ", scope=" + scope +
                ", completed=" + completed +
                '}';
    }
}
