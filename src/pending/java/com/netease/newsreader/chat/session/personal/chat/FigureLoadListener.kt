/*
 * Glide listener that logs figure image load failures. Each log line tags whether this request's
 * generation is still the fragment's latest and lists every underlying cause. It never consumes a
 * callback, so Glide's own failure and success handling still runs.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.netease.cm.core.log.NTLog

class FigureLoadListener(private val generation: Int, private val fragment: ClawChatMsgFragment, private val url: String) : RequestListener<Any> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean): Boolean {
        val tag = fragment.logTag2
        // A generation other than webpLoadGeneration marks a superseded load; for example,
        // generation 3 against a latest of 5 is tagged expired.
        val genTag = if (generation != fragment.webpLoadGeneration) "(已过期)" else "(最新)"
        NTLog.i(tag, "figure图加载失败${genTag} url=$url 代数=$generation 最新代数=${fragment.webpLoadGeneration}")
        NTLog.i(tag, "figure图加载失败根因: ${e?.javaClass?.simpleName}(${e?.message})")
        e?.causes?.forEach { cause ->
            NTLog.i(tag, "  └ ${cause.javaClass.simpleName}: ${cause.message}")
        }
        // Returning false lets Glide go on to notify the target.
        return false
    }
    override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
}
