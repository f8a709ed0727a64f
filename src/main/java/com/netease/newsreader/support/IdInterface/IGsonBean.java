package com.netease.newsreader.support.IdInterface;

/**
 * Marks a bean that is read from and written to JSON with Gson.
 */
public interface IGsonBean {
}
