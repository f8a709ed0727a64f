package com.netease.community.modules.publishnew.fragment

/**
 * Only onAtUserInserted must be implemented; the others default to doing nothing.
 */
interface PublishActionListener {
    fun onTopicCleared() {
    }

    fun onAtUserInserted(atUserStr: String)

    fun onDraftSaved() {
    }

    fun onAtUserPanelDismissed() {
    }
}
