/*
 * Handles a JS bridge call that opens a group-chat picker and returns the chosen group as JSON.
 * The request params supply bizType (default "hiveBuild") and a "groupIds" array of ids to leave
 * out, and both are passed to HiveGroupSelectFragment.launch. The JS callback is answered with an
 * error if the fragment has no activity, and otherwise from onGroupSelected with the picked group.
 */
package groupchat

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.hive.groupselect.GroupSelectCallback
import com.netease.community.biz.hive.groupselect.HiveGroupSelectFragment
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import org.json.JSONArray
import org.json.JSONObject

class GroupChatSelectProtocol : BaseJsPlugin() {

    override fun getModuleName(): String = "selectGroupChat"

    override fun getDefaultModuleName(): String = "groupChat"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val activity = fragment?.activity
        // Without a host activity the picker cannot be launched, so the caller gets an error
        // result at once and no picker opens.
        if (activity == null) {
            NTLog.e("GroupChatSelectProtocol", "activity is null")
            callback.invoke(CallResult.error("activity is null"))
            return
        }

        val bizType = params.optString("bizType", "hiveBuild")

        val excludeGroupIds = arrayListOf<String>()
        val excludeGroupIdsArray = params.optJSONArray("groupIds")
        if (excludeGroupIdsArray != null) {
            for (i in 0 until excludeGroupIdsArray.length()) {
                // Empty entries are dropped, so ["a", "", "b"] becomes the exclude list [a, b].
                val id = excludeGroupIdsArray.optString(i)?.takeIf { it.isNotEmpty() }
                if (id != null) excludeGroupIds.add(id)
            }
        }

        HiveGroupSelectFragment.launch(activity, bizType, excludeGroupIds, object : GroupSelectCallback {
            override fun onGroupSelected(groupInfo: GroupInfo) {
                NTLog.d("GroupChatSelectProtocol", "群聊选择完成: ${groupInfo.name}")
                // The put overwrites the fixed "hiveBuild" written by buildGroupJson, so the reply
                // echoes whatever bizType the caller sent.
                callback.invoke(CallResult.success(buildGroupJson(groupInfo).put("bizType", bizType)))
            }
        })
    }

    /**
     * Builds {bizType, groupChats: [ {groupId, name, icon, introduction, memberNum} ]} with
     * exactly one group in the array. Null fields become "" or 0, so every key is always present
     * for the JS side.
     */
    private fun buildGroupJson(groupInfo: GroupInfo): JSONObject {
        return JSONObject().apply {
            put("bizType", "hiveBuild")
            put("groupChats", JSONArray().apply {
                put(JSONObject().apply {
                    put("groupId", groupInfo.groupId ?: "")
                    put("name", groupInfo.name ?: "")
                    put("icon", groupInfo.icon ?: "")
                    put("introduction", groupInfo.introduction ?: "")
                    put("memberNum", groupInfo.memberNum ?: 0)
                })
            })
        }
    }

    companion object
}
