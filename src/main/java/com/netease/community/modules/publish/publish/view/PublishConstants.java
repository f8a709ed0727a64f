/*
 * Declares a final class with no members.
 */
package com.netease.community.modules.publish.publish.view;

public final class PublishConstants {
}
