/*
 * Supplies one row of three debug buttons for DebugActivity. Clicks pass a fixed URL to
 * AppRouter.openUrl, pass a fixed id to AppRouter.openTopicDetail, or start an intent built by
 * FragmentIntentHelper for VerifyFragment. The row keeps no state; every action works from the
 * activity held since construction.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.netease.community.biz.AppRouter
import com.netease.community.verify.VerifyFragment

import app.callback2.FragmentIntentHelper

/**
 * 说明：页面跳转与协议测试交互行。
 */
class NavigationTestRow(private val activity: DebugActivity) {

    /**
     * Buttons appear in this order, and each lambda hands the constructor's activity to the
     * matching private method.
     */
    val content: @Composable RowScope.() -> Unit = {
        DebugActivity.invokeNavButton(activity, "测试h5协议") { openH5ProtocolTest(activity) }
        DebugActivity.invokeNavButton(activity, "话题详情页") { openTopicDetail(activity) }
        DebugActivity.invokeNavButton(activity, "注册页面") { openRegisterPage(activity) }
    }

    /**
     * 说明：打开 H5 协议测试页面。
     */
    private fun openH5ProtocolTest(activity: DebugActivity) {
        AppRouter.openUrl(activity.context, "https://wp.mediahost.example/html/newsclient/api/index.html#/native/getUserInfo")
    }

    /**
     * 说明：跳转到指定话题详情页。
     */
    private fun openTopicDetail(activity: DebugActivity) {
        AppRouter.openTopicDetail(activity.context, "202110112932")
    }

    /**
     * 说明：使用通用 Intent Helper 打开注册页面。
     */
    private fun openRegisterPage(activity: DebugActivity) {
        activity.startActivity(
            FragmentIntentHelper.createIntent(
                activity.context,
                VerifyFragment::class.java.name,
                VerifyFragment::class.java.name,
                null
            )
        )
    }
}
