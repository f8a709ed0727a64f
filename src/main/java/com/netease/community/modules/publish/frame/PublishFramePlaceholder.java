/*
 * Declares an empty final class with no members of its own.
 */
package com.netease.community.modules.publish.frame;

public final class PublishFramePlaceholder {
}
