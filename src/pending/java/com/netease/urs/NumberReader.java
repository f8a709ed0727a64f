/*
 * Reads a Number, given an OutputSink; may throw IOException.
 */
package com.netease.urs;

import java.io.IOException;

public interface NumberReader {
    Number readNumber(OutputSink sink) throws IOException;
}
