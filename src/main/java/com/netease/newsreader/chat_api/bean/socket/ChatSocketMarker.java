/*
 * Declares an empty final class with no fields or methods.
 */
package com.netease.newsreader.chat_api.bean.socket;

public final class ChatSocketMarker {
}
