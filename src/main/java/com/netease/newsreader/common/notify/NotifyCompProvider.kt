/*
 * Exposes one process-wide NotifyComp through a companion accessor backed by an object singleton,
 * and defines a mutable builder for notification fields.
 */
package com.netease.newsreader.common.notify

interface NotifyCompProvider {
    companion object NotifyCompHolder {
        fun getNotifyComp(): NotifyComp {
            return NotifyCompSingleton.comp
        }
    }

    /**
     * The property is initialized when NotifyCompSingleton is first used, so the comp is created
     * once.
     */
    object NotifyCompSingleton {
        val comp = NotifyComp()
    }

    class NotifyInfoBuilder {
        private var tag: String? = null
        private var type: CharSequence? = null
        private var content: CharSequence? = null
        private var subtitle: CharSequence? = null
        private var action: String? = null
        private var title: String? = null
        private var timestamp: Long? = null

        fun setTag(tag: String?) {
            this.tag = tag
        }

        fun setType(type: String?) {
            this.type = type
        }

        fun setSubtitle(subtitle: CharSequence?) {
            this.subtitle = subtitle
        }

        fun setTimestamp(timestamp: Long?) {
            this.timestamp = timestamp
        }

        fun setContent(content: CharSequence?) {
            this.content = content
        }

        /**
         * The title is stored as a String, so any spans in the passed CharSequence are dropped,
         * unlike content and subtitle.
         */
        fun setTitle(title: CharSequence?) {
            this.title = title?.toString()
        }

        fun setAction(action: String?) {
            this.action = action
        }
    }

}
