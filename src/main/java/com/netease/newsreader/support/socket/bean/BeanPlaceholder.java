/*
 * Empty final class with no fields or methods.
 */
package com.netease.newsreader.support.socket.bean;

public final class BeanPlaceholder {
}
