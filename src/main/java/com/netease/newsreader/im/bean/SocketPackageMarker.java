/*
 * Declares an empty final class with no fields or methods.
 */
package com.netease.newsreader.im.bean;

public final class SocketPackageMarker {}
