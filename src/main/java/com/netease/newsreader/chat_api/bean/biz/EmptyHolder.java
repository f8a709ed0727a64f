/*
 * Declares a final class with no fields or methods, so it carries no state.
 */
package com.netease.newsreader.chat_api.bean.biz;

public final class EmptyHolder {
}
