/*
 * Backs the "允许他人下载" switch on the publish advanced settings screen. createData picks the starting
 * checked state in this order: the in-memory cache, then fragment arguments, then the stored
 * default. Taking it from the arguments marks the item as editing an existing record. After that,
 * onSwitchChange either sends a request for that record or only writes the choice to the cache.
 * PermissionResponseCallback handles the request's result by broadcasting the change or flipping
 * the switch back, and both paths also save the new value as the default.
 */
package com.netease.community.modules.publishnew.advanced

import android.view.View
import androidx.fragment.app.Fragment
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.res.ResourceIds
import app.storage.MemoryCache2
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import request.helpers.ResponseCodeChecker
import request.ConfiguredRequest
import volley.VolleyManager

/**
 * 是否允许下载IDM
 */
class DownloadPermissionIDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * True only when createData read the state from the param_allow_download argument, which can
     * happen only while the cache has no entry for the key. While true, later toggles go to the
     * server instead of the cache.
     */
    private var mIsEdit = false

    override fun getId(): String = "PublishAdvancedDownloadPermission"

    override fun createData(): SwitchSettingItemConfig {
        var allowDownload = CommonConfigDefault.getPublishSettingDownload()
        if (MemoryCache2.contains("KEY_PUBLISH_SETTING_DOWNLOAD")) {
            // Cached and argument values are ints where only 1 means allowed, so 0 or any other
            // number gives an unchecked switch.
            allowDownload = MemoryCache2.getInt("KEY_PUBLISH_SETTING_DOWNLOAD") == 1
        } else {
            if (mFragment?.arguments != null && mFragment?.arguments?.containsKey("param_allow_download") == true) {
                allowDownload = mFragment?.arguments?.getInt("param_allow_download") == 1
                mIsEdit = true
            }
        }
        // A tip is shown only when param_from_rec_menu is true; otherwise it is the empty string.
        val tip = if (mFragment?.arguments?.getBoolean("param_from_rec_menu") == true)
            Core.context().getString(ResourceIds.biz_publish_advanced_settings) else ""
        return newItem().setSummary("允许他人下载").setChecked(allowDownload).setTip(tip)
                .setDividerStyle(DividerStyle.NORMAL).build()
    }

    override fun onSwitchChange(view: View?, id: String?, on: Boolean) {
        super.onSwitchChange(view, id, on)
        if (mIsEdit) {
            val recId = mFragment?.arguments?.getString("param_rec_id")
            // The request carries 1 for on and 0 for off, and its body is parsed as
            // BaseCodeMsgBean. The callback also receives this item so it can undo the toggle.
            VolleyManager.addRequest(ConfiguredRequest<BaseCodeMsgBean>(
                RequestDefine.setDownloadPermission(recId, if (on) 1 else 0),
                    { response ->
                        JsonUtils.fromJsonToken(response, object : TypeToken<BaseCodeMsgBean>(){}) })
                    .apply {
                        setListener(PermissionResponseCallback(if (on) 1 else 0, recId, this@DownloadPermissionIDM, on))
                    }
            )
        } else {
            // With no existing record the choice is only cached, and createData reads it back from
            // the cache on the next build.
            MemoryCache2.put("KEY_PUBLISH_SETTING_DOWNLOAD", if (on) 1 else 0)
        }
        // Runs on both paths right after the toggle, without waiting for any server reply.
        CommonConfigDefault.setPublishSettingDownload(on)
    }

    /**
     * Keeps the sent value (1 or 0) and the switch state that produced it, so a failure can show
     * !isSwitchOn.
     */
    class PermissionResponseCallback(private val switchValue: Int,
                                     private val recId: String?,
                                     private val idm: DownloadPermissionIDM,
                                     private val isSwitchOn: Boolean) : ResponseListener<BaseCodeMsgBean> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (ResponseCodeChecker.isSuccessCode(response)) {
                // On a success code, broadcasts under key_rec_permission_change with 1 as the
                // first detail, then the sent value and record id; switching on for record r sends
                // (1, 1, r).
                Support.getInstance().cacheProvider.notifyChangeDetailed(
                    "key_rec_permission_change",
                    1,
                    switchValue,
                    recId
                )
            } else {
                // A non-success code or a null response undoes the toggle and shows the server
                // message, falling back to "设置失败" when it is null or empty.
                revertSwitch()
                ToastUtils.showToast(Core.context(), response?.msg.orEmpty().ifEmpty { "设置失败" })
            }
        }


        /**
         * Rebuilds the config with the same summary and tip rule as createData, but checked
         * opposite to the toggle, so turning on shows unchecked again.
         */
        fun revertSwitch() {
            idm.updateItem(
                idm.newItem().setSummary("允许他人下载")
                    .setTip(if (idm.mFragment?.arguments?.getBoolean("param_from_rec_menu") == true)
                        Core.context().getString(ResourceIds.biz_publish_advanced_settings) else "")
                    .setChecked(!isSwitchOn).setDividerStyle(DividerStyle.NORMAL).build()
            )
        }


        /**
         * Errors reported by Volley take the same revert path but always show the fixed message.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            revertSwitch()
            ToastUtils.showToast(Core.context(), "设置失败")
        }
    }


}
