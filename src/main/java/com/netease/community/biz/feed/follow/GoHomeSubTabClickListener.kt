/*
 * Empty-state button handler that, when tapped, notifies change listeners on the home sub-tab key
 * with the discover tab type as payload.
 */
package com.netease.community.biz.feed.follow

import android.view.View

import com.netease.community.biz.home.TabType
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController

import app.listener.ChangeListenerHolder

class GoHomeSubTabClickListener : StateViewController.StateClickAdapter() {

    override fun onButtonClick(view: View?) {
        ChangeListenerHolder.getManager().notifyChange("KEY_GO_MAIN_HOME_SUB_TAB", TabType.DISCOVER)
    }
}
