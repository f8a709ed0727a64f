/*
 * Handles the ai module's callUp call. It parses the JSON params into CallUpParam and requires a
 * FragmentActivity. It then checks the microphone scene permission and, only when that scene is
 * enabled, opens the AI speech chat and reports success.
 */
package com.netease.community.multiplatform.protocol.impl.ai

import androidx.fragment.app.FragmentActivity
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.multiplatform.protocol.NtesProtocols.Modules
import com.netease.newsreader.chat.audiochat.SpeechChatType
import com.netease.newsreader.chat.audiochat.SpeechFragment
import com.netease.newsreader.support.IdInterface.IGsonBean
import org.json.JSONObject

class NtesAiCallUpProtocol:BaseJsPlugin() {

    override  fun invokeCallback(
        params: JSONObject,
        function: (CallResult) -> Unit
    ) {
        // A null parse result ends the call with a failure before any Activity or permission work
        // happens.
        val param = params.toObject(CallUpParam::class.java) ?: let {
            function(CallResult.FACTORY.failure("参数错误"))
            return
        }

        val activity = activity as? FragmentActivity
        if (activity == null) {
            function(CallResult.FACTORY.failure("无法获取Activity"))
            return
        }

        // Nothing is reported here; the result for this path is sent from startSpeechChat once the
        // check calls back.
        PermissionConfigManager.checkScenePermission(SceneConfig.MICROPHONE_IM, activity) { permissionConfig: PermissionConfig, sceneConfig: SceneConfig ->
            startSpeechChat(activity, param, function,permissionConfig,sceneConfig)
        }

    }

    private fun startSpeechChat(
        activity: FragmentActivity,
        param: CallUpParam,
        function: (CallResult) -> Unit,
        permissionConfig: PermissionConfig,
        sceneConfig: SceneConfig
    ) {
        if(sceneConfig.enable){

            // A missing sessionId or role is passed as an empty string rather than null.
            SpeechFragment.launch(activity, SpeechChatType.AI_CHAT, null, param.sessionId ?: "",param.role?: "")

            // Success carries no data and is sent right after launching, without waiting for the
            // speech screen to close.
            function(CallResult.FACTORY.ofBean())
        }else{
            function(CallResult.FACTORY.failure("麦克风权限未授权"))

        }

    }

    override fun getModuleName(): String = "callUp"
    override fun getDefaultModuleName(): String = Modules.ai


    data class CallUpParam(
        var role: String?,
        var sessionId: String?
    ) : IGsonBean

}
