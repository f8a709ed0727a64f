/*
 * Logging sink with separate info and error channels, each tagged by source.
 */
package com.netease.skynet;

public interface Logger2 {

    void info(String from, String log);

    void error(String from, String log);
}
