/*
 * Holds one-shot result callbacks by request key; registering an existing key replaces the earlier
 * callback.
 */
package com.netease.newsreader.chat.session.basic.file.imfile

import com.netease.newsreader.chat_api.db.IMFileRecord

object PendingFileCallbacks {
    private val callbacks = LinkedHashMap<String, (List<IMFileRecord>) -> Unit>()

    fun register(requestKey: String, callback: (List<IMFileRecord>) -> Unit) {
        callbacks[requestKey] = callback
    }

    fun dispatch(requestKey: String, records: List<IMFileRecord>) {
        // Removes the callback before running it, so each callback fires at most once and unknown
        // keys are ignored.
        callbacks.remove(requestKey)?.invoke(records)
    }

    fun remove(requestKey: String) {
        callbacks.remove(requestKey)
    }
}
