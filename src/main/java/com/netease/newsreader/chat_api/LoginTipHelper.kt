package com.netease.newsreader.chat_api

import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager

/**
 * 记录登录提示相关的账号状态与 IM 配置日志
 */
object LoginTipHelper {

    /**
     * Only writes an info log under tag IMToastUtils; nothing is shown to the user.
     */
    fun logLoginState() {
        val data = AccountManager.data
        val isLogin = AccountManager.isLogin2()
        val imConfig = IM.getInstance().getConfig()
        NTLog.i(
            "IMToastUtils",
            "showLoginTip AccountManager.data: $data Account.isLogin: $isLogin ;IM config: $imConfig"
        )
    }
}
