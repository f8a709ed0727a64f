/*
 * Renders the phone-check tile, with its on/off state read from the values map passed in by the
 * caller.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import callback.ClickCallback

class CheckPhoneRowContent(
    private val activity: DebugActivity,
    private val values: Map<DebugItemType, Any>
) : ClickCallback {

    @Composable
    fun RowScope.renderCheckPhoneRow() {
        with(activity) {
            // The cast throws if the map lacks this key or holds a value that is not a Boolean.
            checkPhoneUnavailableTile(values[DebugItemType.CHECK_PHONE_UNAVAILABLE_YES] as Boolean)
        }
    }

    @Composable
    override fun RowScope.invoke() {
        renderCheckPhoneRow()
    }
}
