package com.netease.community.biz.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Label content of a navigation button.
 */
internal fun navButtonContent(text: String, color: Color): @Composable () -> Unit = {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        color = color,
        fontSize = 12.sp
    )
}
