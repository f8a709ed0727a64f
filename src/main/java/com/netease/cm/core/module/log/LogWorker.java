/*
 * Fluent logger: the level methods and tag return a LogWorker to chain from, while msg, obj,
 * throwable, json and xml return void.
 */
package com.netease.cm.core.module.log;

public interface LogWorker {
    LogWorker e();

    LogWorker d();

    LogWorker i();

    LogWorker v();

    LogWorker w();

    LogWorker tag(String tag);

    void msg(String msg);

    void obj(Object object);

    void throwable(Throwable throwable);

    void json(String json);

    void xml(String xml);

    String export();
}
