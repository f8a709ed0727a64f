package com.netease.newsreader.support.IdInterface;

/**
 * Marks a data bean whose fields are kept as they are by the build.
 */
public interface IPatchBean {
}
