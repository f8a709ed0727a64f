/*
 * Abstract writer that sends its content to an OutputSink, exposing one shared static instance.
 */
package com.netease.urs;

import java.io.IOException;

public abstract class StreamWriter {

    public static StreamWriter instance;

    public abstract void writeTo(OutputSink sink) throws IOException;
}
