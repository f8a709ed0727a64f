/*
 * Handles a bridge call reporting a figure poke update. It parses the JSON into an event and fails
 * when parsing gives null or the poke id is absent; otherwise it broadcasts the event through the
 * cache provider and reports success.
 */
package claw.bridge

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.community.biz.pc.ClawFigurePokeUpdateEvent
import com.netease.newsreader.support.Support
import org.json.JSONObject

class ClawFigurePokeHandler : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "claw"

    override fun getModuleName(): String = "figurePokeUpdate"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val data: ClawFigurePokeUpdateEvent? = params.toObject(ClawFigurePokeUpdateEvent::class.java)
        if (data == null) {
            callback(CallResult.failure("参数错误"))
            return
        }

        val pokeId = data.pokeInfo?.pokeId
        // isNullOrEmpty rejects both a missing pokeInfo and an empty id string, so an empty id
        // also fails.
        if (pokeId.isNullOrEmpty()) {
            callback(CallResult.failure("pokeInfo.pokeId 缺失"))
            return
        }

        Support.getInstance().cacheProvider.notifyChange("KEY_CLAW_FIGURE_POKE_UPDATED", data)
        callback(CallResult.ofBean())
    }
}
