/*
 * Declares an empty final class with no members or behaviour.
 */
package com.netease.community.base.feed.common.interactor;

public final class PlaceholderInteractor {
}
