/*
 * Empty final class with no members, state or behaviour.
 */
package com.netease.community.modules.publishnew;

public final class PublishPlaceholder {
}
