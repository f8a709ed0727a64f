/*
 * Pairs a test, matches, with a conversion from Input to Output.
 */
package app.view.transform;

/**
 * 每个Item都有自己的Model，如果Item的类型很多的话，Model也需要转到各个Item的规范之上。
 * 用接口透传设置，好扩展。
 */

public interface HolderConverter<Input, Output> {

    boolean matches(Input input);

    Output convert(Input input);
}
