/*
 * A long-text publish activity that closes itself when a draft-saved event fires. It registers for
 * KEY_PUBLISH_SAVE_DRAFT with the cache provider in onCreate and unregisters in onDestroy. On that
 * key it finishes unless it is already destroyed, and every finish also resets the
 * PublishFlowManager state.
 */
package com.netease.community.modules.publishnew

import android.os.Bundle
import com.netease.newsreader.support.Support
import app.listener.ChangeListener

class ReaderLongTextRNActivity : ReaderPublishActivity(), ChangeListener<Unit> {

    fun finishIfAlive() {
        if (!isDestroyed) {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        PublishFlowManager.getInstance().resetState()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Unit?) {
        when (key) {
            "KEY_PUBLISH_SAVE_DRAFT" -> finishIfAlive()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Support.getInstance().getCacheProvider().addListener("KEY_PUBLISH_SAVE_DRAFT", this)
    }

    override fun onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("KEY_PUBLISH_SAVE_DRAFT", this)
        super.onDestroy()
    }
}
