/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.community.view.pullrefresh;

public class PullRefreshPlaceholder {
}
