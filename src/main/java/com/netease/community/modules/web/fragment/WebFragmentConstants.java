/*
 * Final holder class for web fragment constants; it declares no members.
 */
package com.netease.community.modules.web.fragment;

public final class WebFragmentConstants {
}
