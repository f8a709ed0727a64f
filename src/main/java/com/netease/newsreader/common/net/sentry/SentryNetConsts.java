/*
 * Holds no members and is final, so it cannot be subclassed.
 */
package com.netease.newsreader.common.net.sentry;

public final class SentryNetConsts {
}
