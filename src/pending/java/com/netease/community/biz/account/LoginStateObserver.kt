/*
 * Reacts to login and logout: it refreshes push device info, sets the analytics passport to the
 * main account or to an empty string, and registers server config again. On logout it also clears
 * message status and queues a task that clears custom emoji packages.
 */
package com.netease.community.biz.account

import androidx.lifecycle.Observer
import com.netease.cm.core.Core
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi
import analytics.GalaxyReporter
import theme.ThemeManager
import message.MessageStatusManager
import push2.PushManager2
import app.emoji.EmojiManager
import app.serverconfig.ConfigBootstrap
import sdk.toggle.ModuleLoader

object LoginStateObserver:Observer<Any> {
    override fun onChanged(it: Any) {
        // Any value that is not a Boolean makes this cast throw.
        onLoginStateChanged(it as Boolean)
    }

    fun onLoginStateChanged(state:Boolean) {
        PushManager2.refreshDevicesInfo()

        ModuleLoader.getInstance(IGalaxyApi::class.java).setPassport(if (state) ThemeManager.getInstance().getAccount().getAccountData().mainAccount else "")
        GalaxyReporter.setPassport(if (state) ThemeManager.getInstance().getAccount().getAccountData().mainAccount else "")

        ConfigBootstrap.register()
        if (!state) {
            MessageStatusManager.getInstance().clear()
            // resetSession is queued on Core's task queue instead of running inline.
            Core.task().call { resetSession() }.enqueue()
        }
    }

    private fun resetSession() {
        EmojiManager.getInstance().clearCustomPackage()
    }
}
