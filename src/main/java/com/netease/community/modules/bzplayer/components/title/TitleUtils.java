/*
 * Declares a final class with no fields or methods.
 */
package com.netease.community.modules.bzplayer.components.title;

public final class TitleUtils {
}
