/*
 * Holds fixed Compose row contents, each a single text label, for the add-account and delete
 * buttons of the account-switch screen.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * 账号切换页面中按钮的 Compose 内容
 */
internal object DebugAccountSwitchComposables {

    val addAccountButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "添加账号")
    }

    val deleteButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "删除")
    }

}
