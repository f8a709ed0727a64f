/*
 * Activity that hosts a single fragment through SingleFragmentActivity and adds no behaviour of
 * its own.
 */
package com.netease.community.biz.account.login

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.newsreader.common.base.activity.SingleFragmentActivity

@StabilityInferred(parameters = 1)
class ChangeBindActivity : SingleFragmentActivity()
