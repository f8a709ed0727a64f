package com.netease.newsreader.common.biz.wrapper;

/**
 * Where a list's header shade starts: not yet set, at the header, or at the item after the header.
 */
public enum HeaderShadeType {
    INIT,
    START_FROM_HEADER,
    START_FROM_HEADER_NEXT,
}
