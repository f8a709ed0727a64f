/*
 * Callback that CleanClickSpan runs once the user confirms clearing invalid content.
 */
package com.netease.community.base.feed.common.interactor

interface CleanCallback {
    fun cleanInvalid()
}
