/*
 * Lays out two debug toggle tiles side by side in a row with a 16dp gap. Each tile is drawn by the
 * activity and seeded from the values map by its own DebugItemType key.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RnVerifySwitchRows(
    private val activity: DebugActivity,
    private val values: Map<DebugItemType, Any?>
) {

    @Composable
    fun RowScope.RnVerifySwitchRows() {
        // Both entries must be non-null Booleans, or the cast throws while the row composes.
        activity.rnDebugTile(values[DebugItemType.RN_DEBUG] as Boolean)
        Spacer(Modifier.width(16.dp))
        activity.skipVerifyCodeTile(values[DebugItemType.SKIP_VERIFY_CODE] as Boolean)
    }
}
