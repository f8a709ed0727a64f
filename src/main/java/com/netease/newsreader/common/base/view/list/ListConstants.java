/*
 * Declares a final class with no members in the list view package.
 */
package com.netease.newsreader.common.base.view.list;

public final class ListConstants {
}
