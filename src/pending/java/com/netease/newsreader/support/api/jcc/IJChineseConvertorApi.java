package com.netease.newsreader.support.api.jcc;

import java.io.IOException;

import sdk.toggle.ToggleApi;

public interface IJChineseConvertorApi extends ToggleApi {

    /**
     * Converts with a shared converter; callers must handle IOException.
     */
    String s2t(String s) throws IOException;
}
