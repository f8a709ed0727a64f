package com.netease.newsreader.support.utils.antifake.api;

import toggle.IApi;

/**
 * 内核的对外API接口
 */
public interface IAntifakeApi extends IApi { }
