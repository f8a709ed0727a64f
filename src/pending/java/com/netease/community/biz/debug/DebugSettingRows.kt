/*
 * Supplies a row of four debug nav buttons, each handing its click to a private launcher: a
 * country selector panel, the login screen, an album picker that feeds recommended music, and a
 * local music page, all hosted by the DebugActivity.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.login.LoginCountrySelectorFragment
import com.netease.community.biz.account.login.LoginFragment
import com.netease.community.biz.music.select.local.LocalMusicFragment
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.callback2.FragmentIntentHelper

/**
 * Row of debug entries: country selector, login, recommended music and local music.
 */
internal fun settingRowContent(activity: DebugActivity): @Composable RowScope.() -> Unit = {
    DebugActivity.invokeNavButton(activity, text = "登录选择国家") {
        showCountrySelector(activity)
    }

    DebugActivity.invokeNavButton(activity, text = "登录") {
        showLogin(activity)
    }

    DebugActivity.invokeNavButton(activity, text = "推荐音乐") {
        showRecommendMusic(activity)
    }

    DebugActivity.invokeNavButton(activity, text = "本地音乐") {
        showLocalMusic(activity)
    }
}


private fun showCountrySelector(activity: DebugActivity) {
    PagePanelHelper.FACTORY.showPanelWithOffset(
        activity.supportFragmentManager,
        LoginCountrySelectorFragment().apply {
            // The selector is passed into its own callback so the toast can use its context once a
            // country is picked.
            setSelectListener(CountrySelectCallback(this))
        }
    )
}

private fun showLogin(activity: DebugActivity) {
    startActivitySafely(
        LoginFragment.FACTORY.createIntent(activity.context),
        activity.context
    )
}

private fun showRecommendMusic(activity: DebugActivity) {
    // Picked files come back through AlbumsPickedCallback, which sends their URIs to the music
    // view model for recommendations.
    AppRouter.pickImagesWithConfig(
        activity,
        null,
        10,
        AlbumsPickedCallback(activity),
        null,
        null,
        "FEED_BACK"
    )
}

private fun showLocalMusic(activity: DebugActivity) {
    // The local music fragment's class name is passed as both the second and the third argument
    // when the host intent is built.
    val intent = FragmentIntentHelper.createIntent(
        activity,
        LocalMusicFragment::class.java.name,
        LocalMusicFragment::class.java.name,
        null
    )
    activity.startActivity(intent)
}
