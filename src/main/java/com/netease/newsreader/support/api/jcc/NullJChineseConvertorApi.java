/*
 * Converts nothing: s2t ignores its input, always returns an empty string and never throws.
 */
package com.netease.newsreader.support.api.jcc;

import java.io.IOException;

class NullJChineseConvertorApi implements IJChineseConvertorApi {
    @Override
    public String s2t(String s) throws IOException {
        return "";
    }
}
