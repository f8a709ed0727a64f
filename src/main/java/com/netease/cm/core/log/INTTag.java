package com.netease.cm.core.log;

/**
 * A log tag that turns itself into the text NTLog prints.
 */
public interface INTTag {

    String convert2StrTag();
}
