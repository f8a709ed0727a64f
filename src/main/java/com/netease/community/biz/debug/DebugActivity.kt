package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Row content blocks of the debug screen; each captures nothing, so one instance is shared.
val debugRowContent1: @Composable RowScope.() -> Unit = {}

/**
 * The body is empty, so calling this inside a Row adds no children and takes no width. Every later
 * block in this file has the same empty body.
 */
val debugRowContent2: @Composable RowScope.() -> Unit = {}

val debugRowContent3: @Composable RowScope.() -> Unit = {}

val debugRowContent4: @Composable RowScope.() -> Unit = {}

val debugRowContent5: @Composable RowScope.() -> Unit = {}

val debugRowContent6: @Composable RowScope.() -> Unit = {}

val debugRowContent7: @Composable RowScope.() -> Unit = {}

val debugRowContent8: @Composable RowScope.() -> Unit = {}

val debugRowContent9: @Composable RowScope.() -> Unit = {}

val debugRowContent10: @Composable RowScope.() -> Unit = {}

val debugRowContent11: @Composable RowScope.() -> Unit = {}

val debugRowContent12: @Composable RowScope.() -> Unit = {}

val debugRowContent13: @Composable RowScope.() -> Unit = {}

val debugRowContent14: @Composable RowScope.() -> Unit = {}

val debugRowContent15: @Composable RowScope.() -> Unit = {}

val debugRowContent16: @Composable RowScope.() -> Unit = {}

val debugRowContent17: @Composable RowScope.() -> Unit = {}

val debugRowContent18: @Composable RowScope.() -> Unit = {}

val debugRowContent19: @Composable RowScope.() -> Unit = {}

val debugRowContent20: @Composable RowScope.() -> Unit = {}

val debugRowContent21: @Composable RowScope.() -> Unit = {}

val debugRowContent22: @Composable RowScope.() -> Unit = {}

val debugRowContent23: @Composable RowScope.() -> Unit = {}

val debugRowContent24: @Composable RowScope.() -> Unit = {}

val debugRowContent25: @Composable RowScope.() -> Unit = {}

val debugRowContent26: @Composable RowScope.() -> Unit = {}

val debugRowContent27: @Composable RowScope.() -> Unit = {}

val debugRowContent28: @Composable RowScope.() -> Unit = {}

val debugRowContent29: @Composable RowScope.() -> Unit = {}

val debugRowContent30: @Composable RowScope.() -> Unit = {}

val debugRowContent31: @Composable RowScope.() -> Unit = {}

val debugRowContent32: @Composable RowScope.() -> Unit = {}

val debugRowContent33: @Composable RowScope.() -> Unit = {}

val debugRowContent34: @Composable RowScope.() -> Unit = {}

val debugRowContent35: @Composable RowScope.() -> Unit = {}

val debugRowContent36: @Composable RowScope.() -> Unit = {}

val debugRowContent37: @Composable RowScope.() -> Unit = {}

val debugRowContent38: @Composable RowScope.() -> Unit = {}

val debugRowContent39: @Composable RowScope.() -> Unit = {}

val debugRowContent40: @Composable RowScope.() -> Unit = {}

val debugRowContent41: @Composable RowScope.() -> Unit = {}

val debugRowContent42: @Composable RowScope.() -> Unit = {}

val debugRowContent43: @Composable RowScope.() -> Unit = {}

val debugRowContent44: @Composable RowScope.() -> Unit = {}

val debugRowContent45: @Composable RowScope.() -> Unit = {}

val debugRowContent46: @Composable RowScope.() -> Unit = {}

val debugRowContent47: @Composable RowScope.() -> Unit = {}

val debugRowContent48: @Composable RowScope.() -> Unit = {}

/**
 * All these top-level values live in one file class on the JVM. The first read of any one of them
 * initializes the whole set.
 */
val debugRowContent49: @Composable RowScope.() -> Unit = {}
