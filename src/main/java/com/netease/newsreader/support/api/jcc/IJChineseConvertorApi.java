/*
 * Declares a single conversion, s2t, from one string to another; it may throw IOException.
 */
package com.netease.newsreader.support.api.jcc;

import java.io.IOException;

import toggle.IApi;

public interface IJChineseConvertorApi extends IApi {

    String s2t(String s) throws IOException;
}
