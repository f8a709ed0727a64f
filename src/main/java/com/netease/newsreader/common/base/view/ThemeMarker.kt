/*
 * Empty marker interface with no members, for tagging types that implement it.
 */
package com.netease.newsreader.common.base.view

interface ThemeMarker
