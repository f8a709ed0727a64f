/*
 * Keeps edit arguments in an in-memory map keyed by string id, so they can be handed over by id
 * and looked up later.
 */
package com.netease.community.modules.record.edit

import java.util.LinkedHashMap
import recordpublish.RecordPublishData

data class RecordPublishEditArgs(
    val data: RecordPublishData? = null,
    val callback: RecordPublishEditFragment.OnGroupSelectListener? = null
) {
    companion object {
        /**
         * An entry stays until remove is called with its id; a later put with the same id replaces
         * it.
         */
        private val argsCache: MutableMap<String, RecordPublishEditArgs> = LinkedHashMap()

        /**
         * A null id gives null.
         */
        internal fun get(id: String?): RecordPublishEditArgs? = if (id != null) argsCache[id] else null

        internal fun put(id: String, args: RecordPublishEditArgs) {
            argsCache[id] = args
        }

        internal fun remove(id: String?) {
            if (id != null) argsCache.remove(id)
        }
    }
}
