/*
 * Handles a bridge call reporting a new figure for a linked user. The parsed event is matched
 * against the stored profile's relationClawInfo. Only when the user ids match is the profile
 * replaced with a copy holding the new figure, and then the change is broadcast. Every parsed
 * event gets a success callback, matched or not, and only a null parse fails.
 */
package claw.bridge

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ClawFigure
import com.netease.community.biz.pc.ClawFigureUpdateEvent
import com.netease.newsreader.support.Support
import org.json.JSONObject

class ClawFigureUpdateHandler : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "claw"

    override fun getModuleName(): String = "figureUpdate"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val data: ClawFigureUpdateEvent? = params.toObject(ClawFigureUpdateEvent::class.java)
        if (data == null) {
            callback(CallResult.failure("参数错误"))
            return
        }

        val profileStore = ProfileManager
        val profileData = profileStore.getData()
        val curInfo = profileData.relationClawInfo
        // A null curInfo or a different clawUserId skips both the store write and the broadcast.
        if (curInfo != null && curInfo.userId == data.clawUserId) {
            // A null figure in the event still builds a ClawFigure, with all four fields null, and
            // that replaces the stored figure.
            val newFigure =
                ClawFigure(
                    figureId = data.figure?.figureId,
                    figureUrl = data.figure?.figureUrl,
                    figureHead = data.figure?.figureHead,
                    figureType = data.figure?.figureType,
                )
            profileStore.setData(
                profileData.copy(
                    relationClawInfo =
                        curInfo.copy(
                            figure = newFigure,
                        ),
                ),
            )
            Support.getInstance().cacheProvider.notifyChange("KEY_CLAW_FIGURE_UPDATED", data)
            callback(CallResult.ofBean())
        } else {
            // 外层不更新，只回调成功
            callback(CallResult.ofBean())
        }
    }
}
