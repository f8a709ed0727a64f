/*
 * Builds the composable body of a debug section card: a bold gold title, a divider with a gap on
 * each side, then the caller's content stacked top-down in a column with 12dp padding.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ColorRes2 as ColorIds

/**
 * Body of a section card: a title, a divider and the section's own content.
 */
internal fun sectionCardContent(
    title: String,
    content: @Composable ColumnScope.() -> Unit
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = colorResource(id = ColorIds.bee_Gold),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // The 6dp spacers above and below the divider give the title and the content the same gap
        // from it.
        Spacer(modifier = Modifier.height(6.dp))
        Divider()
        Spacer(modifier = Modifier.height(6.dp))
        // The caller's content runs in the ColumnScope, so its items stack under the divider and
        // can use column modifiers.
        content()
    }
}
