package com.netease.community.biz.pc

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.res.ResourceIds
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support

/**
 * Edits the remark shown for another user: asks for it in a dialog (empty clears it), saves it
 * through ProfileEditor.updateNickRemark and announces NickRemarkData under
 * "KEY_USER_NICK_REMARK_CHANGED", which the profile and chat pages follow.
 */
class NickRemarkHelper {

    fun editRemark(activity: FragmentActivity, userId: String, encPassport: String, nick: String, uiName: String) {
        val input = EditText(activity)
        input.hint = nick
        // uiName is the remark when one is set, otherwise the nick itself.
        if (uiName != nick) {
            input.setText(uiName)
        }
        AlertDialog.Builder(activity)
            .setTitle(ResourceIds.biz_sns_type_name_set_nick_remark)
            .setView(input)
            .setNegativeButton(ResourceIds.app_cancel, null)
            .setPositiveButton(ResourceIds.confirm) { _, _ ->
                val remark = input.text.toString().trim()
                ProfileEditor.updateNickRemark(userId, remark) { result, msg ->
                    if (result) {
                        Support.getInstance().cacheProvider.notifyChange(
                            "KEY_USER_NICK_REMARK_CHANGED", NickRemarkData(encPassport, remark)
                        )
                    } else {
                        ToastUtils.showToast(activity, msg)
                    }
                }
            }
            .show()
    }
}
