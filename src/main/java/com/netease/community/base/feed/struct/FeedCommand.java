/*
 * Immutable command identified by an id string and a Type. The factories build method or
 * use-case-execute commands. None of them passes a param token, so each command gets the
 * constructor's default anonymous TypeToken. Equality and hashing use only the id and the type.
 */
package com.netease.community.base.feed.struct;

import com.google.gson.reflect.TypeToken;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 命令创建类
 *
 */

public class FeedCommand<PARAM> implements FeedCommandContract<PARAM> {

    private final String commandId;
    private final Type type;
    private final String paramDesc;
    private final TypeToken<PARAM> paramToken;

    private FeedCommand(@NotNull String commandId, @NotNull Type type, TypeToken<PARAM> paramToken,
                        String paramDesc) {
        this.commandId = commandId;
        this.type = type;
        this.paramDesc = paramDesc;
        // The default token is created inside generic code, so it captures the type variable PARAM
        // rather than a concrete class.
        this.paramToken = paramToken != null ? paramToken : new TypeToken<PARAM>() {};
    }

    public static <Q> FeedCommand<Q> forUseCase(@NotNull String commandId, Class<Q> clazz) {
        // The class argument is not passed on; the command carries only its id and the
        // USE_CASE_EXECUTE type.
        return new FeedCommand<>(commandId, Type.USE_CASE_EXECUTE, null, null);
    }

    public static FeedCommand<Void> forMethod(@NotNull String commandId) {
        return new FeedCommand<>(commandId, Type.METHOD, null, null);
    }

    /**
     * Same as forMethod except for the generic parameter type; paramClass is not stored.
     */
    public static <P> FeedCommand<P> forMethodWithClass(@NotNull String commandId, Class<P> paramClass) {
        return new FeedCommand<>(commandId, Type.METHOD, null, null);
    }

    @Override
    public String getId() {
        return commandId;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public TypeToken<PARAM> getParamToken() {
        return paramToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeedCommand<?> command = (FeedCommand<?>) o;

        // paramToken and paramDesc are ignored, so forMethod("x") and forMethodWithClass("x",
        // String.class) are equal and have the same hash code.
        return commandId.equals(command.commandId)
                && type == command.type;

    }

    @Override
    public int hashCode() {
        return Objects.hash(commandId, type);
    }

    public enum Type {
        METHOD,
        USE_CASE_EXECUTE,
        USE_CASE_EXECUTE_BG,
    }
}
