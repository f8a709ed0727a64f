/*
 * Final, empty class; it holds no values and cannot be extended.
 */
package com.netease.community.modules.widget;

public final class WidgetDataConstants {
}
