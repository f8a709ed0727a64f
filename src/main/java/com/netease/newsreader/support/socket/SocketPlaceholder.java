/*
 * Empty class with no members; the HandShakeBean factories take it as a parameter.
 */
package com.netease.newsreader.support.socket;

public class SocketPlaceholder {
}
