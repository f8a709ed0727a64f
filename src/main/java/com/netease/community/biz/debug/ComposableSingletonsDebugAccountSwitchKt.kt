/*
 * Keeps two ready-made composable lambdas, each placing one fixed Chinese label inside a row
 * scope: one reads "add account", the other reads "delete".
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ComposableSingletonsDebugAccountSwitchKt {
    companion object {

        /**
         * A single instance built eagerly with the companion object and shared by every caller
         * that reads it.
         */
        val instance: ComposableSingletonsDebugAccountSwitchKt =  ComposableSingletonsDebugAccountSwitchKt()

        val addAccountLambda: @Composable() (RowScope.() -> Unit) = {
            Text(
                "添加账号"
            )

        }


        val deleteLambda: @Composable() (RowScope.() -> Unit) = {
            Text(
                "删除"
            )

        }

    }
}
