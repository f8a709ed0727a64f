package com.netease.newsreader.common.base.view;

/**
 * Declares a final class with no fields or methods.
 */
public final class ViewConstants {
}
