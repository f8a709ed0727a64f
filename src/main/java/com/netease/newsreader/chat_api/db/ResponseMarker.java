/*
 * Empty marker interface tied to a response type; it declares no methods.
 */
package com.netease.newsreader.chat_api.db;

interface ResponseMarker<RESP> {
}
