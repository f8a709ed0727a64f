/*
 * Passes the string to the shared CharConverter instance and returns its converted result; any
 * IOException raised along the way reaches the caller.
 */
package com.netease.newsreader.support.api.jcc;

import java.io.IOException;

import text.convert.CharConverter;

class JChineseConvertorApi implements IJChineseConvertorApi {
    @Override
    public String s2t(String s) throws IOException {
        return CharConverter.getInstance().convert(s);
    }
}
