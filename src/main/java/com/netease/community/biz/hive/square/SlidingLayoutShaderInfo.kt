/*
 * Groups an optional shader color, an optional drawable resource ID and a required unselected tab
 * shade color.
 */
package com.netease.community.biz.hive.square

data class SlidingLayoutShaderInfo(val slidingLayoutShaderColor: Int?,
                                   val slidingLayoutShaderDrawableResId: Int?,
                                   val tabShadeColorWhenNotSelected: Int)
