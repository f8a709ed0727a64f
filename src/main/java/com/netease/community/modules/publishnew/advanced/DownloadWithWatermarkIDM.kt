/*
 * Backs the "保存时带水印" switch, deciding whether saved content carries a watermark. createData
 * chooses the starting state from the in-memory cache, then fragment arguments, then the stored
 * default. When the state comes from the arguments, the item is marked as editing an existing
 * record. Toggles for such a record are sent to the server, and WatermarkResponseCallback either
 * broadcasts the change or restores the switch. Otherwise the toggle is only cached, and either
 * way the stored default is updated.
 */
package com.netease.community.modules.publishnew.advanced

import android.view.View
import androidx.fragment.app.Fragment
import app.net.volley.ResponseListener
import app.request2.RequestDefine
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
 * 是否开启保存时加水印IDM
 */
class DownloadWithWatermarkIDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {
    /**
     * Set only when the param_download_with_watermark argument supplied the state while the cache
     * lacked the key. It routes later toggles to the server.
     */
    private var mIsEdit = false

    override fun getId(): String = "PublishAdvancedDownloadWithWatermark"

    override fun createData(): SwitchSettingItemConfig {
        var downloadWithWatermark  = CommonConfigDefault.getPublishSettingDownloadWithWatermark()
        if (MemoryCache2.contains("KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK")) {
            // Only an int of 1 counts as on; any other cached or argument value leaves the switch
            // off.
            downloadWithWatermark = MemoryCache2.getInt("KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK") == 1
        } else {
            if (mFragment?.arguments != null && mFragment?.arguments?.containsKey("param_download_with_watermark") == true) {
                downloadWithWatermark = mFragment?.arguments?.getInt("param_download_with_watermark") == 1
                mIsEdit = true
            }
        }
        // No tip is set here, so revertSwitch can rebuild the item from its summary, checked state
        // and divider alone.
        return newItem().setSummary("保存时带水印").setChecked(downloadWithWatermark)
            .setDividerStyle(DividerStyle.NORMAL).build()
    }

    override fun onSwitchChange(view: View?, id: String?, on: Boolean) {
        super.onSwitchChange(view, id, on)
        if (mIsEdit) {
            // The record id may be null if the argument is missing, and it is passed on to the
            // request and the callback unchanged.
            val recId = mFragment?.arguments?.getString("param_rec_id")
            VolleyManager.addRequest(
                ConfiguredRequest<BaseCodeMsgBean>(
                    RequestDefine.setWaterMark(recId, if (on) 1 else 0),
                    { response -> JsonUtils.fromJsonToken(response, object : TypeToken<BaseCodeMsgBean>(){}) })
                    .apply {
                        // The sent value and the toggle state both go to the callback, so a
                        // success can be broadcast and a failure undone.
                        setListener(WatermarkResponseCallback(if (on) 1 else 0, recId, this@DownloadWithWatermarkIDM, on))
                    }
            )
        } else {
            // Caching the toggle lets createData show it on the next build ahead of arguments and
            // the stored default.
            MemoryCache2.put("KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK", if (on) 1 else 0)
        }
        // Runs whether or not a request was sent, before any reply arrives.
        CommonConfigDefault.setPublishSettingDownloadWithWatermark(on)

    }

    class WatermarkResponseCallback(private val switchValue: Int,
                                     private val recId: String?,
                                     private val idm: DownloadWithWatermarkIDM,
                                     private val isSwitchOn: Boolean
    ) : ResponseListener<BaseCodeMsgBean> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (ResponseCodeChecker.isSuccessCode(response)) {
                // Broadcasts under the same key as the download permission callback, but with 2 as
                // the first detail; turning on for record r sends (2, 1, r).
                Support.getInstance().cacheProvider.notifyChangeDetailed(
                    "key_rec_permission_change",
                    2,
                    switchValue,
                    recId
                )
            } else {
                // Any non-success code, including a null response, flips the switch back before
                // the toast.
                revertSwitch()
                // Shows the server message, or "设置失败" when that message is missing or empty.
                ToastUtils.showToast(Core.context(), response?.msg.orEmpty().ifEmpty { "设置失败" })
            }
        }

        /**
         * Builds the config with checked set to the opposite of the toggle, so a failed switch-off
         * shows on again.
         */
        fun revertSwitch() {
            idm.updateItem(
                idm.newItem().setSummary("保存时带水印").setChecked(!isSwitchOn)
                    .setDividerStyle(DividerStyle.NORMAL).build()
            )

        }

        /**
         * Volley errors also revert, but the toast always uses the fixed text instead of any
         * server message.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            revertSwitch()
            ToastUtils.showToast(Core.context(), "设置失败")
        }
    }
}
