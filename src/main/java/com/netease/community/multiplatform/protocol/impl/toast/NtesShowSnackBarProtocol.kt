/*
 * Implements the front-end "showSnackBar" call. It maps the JSON params to SnackBarData and
 * rejects the call when the fragment is gone or id is empty. Otherwise it builds a bottom-centred
 * snack bar. Each non-empty icon, title and buttonText field adds its own sub-builder. Only the
 * button reacts to taps: a tap sends a SnackBarClickEvent carrying the whole data back to the
 * front end under the "toast" module. The result callback reports whether showing on the top view
 * succeeded.
 */
package com.netease.community.multiplatform.protocol.impl.toast

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.jsbridge.JsEvent
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import app.res.ColorRes2
import app.res.DrawableIds
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.ui.snackbar.NTESnackBar
import org.json.JSONObject

/**
 * 展示 SnackBar 弹窗，点击按钮时向前端发送点击事件
 */
class NtesShowSnackBarProtocol: BaseJsPlugin() {

    override fun getDefaultModuleName() = "toast"

    override fun getModuleName() = "showSnackBar"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        if (fragment == null) {
            callback(CallResult.FACTORY.failure("页面已经销毁"))
            return
        }
        val data = params.toObject(SnackBarData::class.java)
        // A null data object also counts as empty here, since data?.id is then null.
        if (android.text.TextUtils.isEmpty(data?.id)) {
            callback(CallResult.FACTORY.failure("id不能为空"))
            return
        }
        // The bar wraps its content width, sits 88dp above the bottom edge and has 15dp side
        // margins; taps on the bar body go to ignoreClick and do nothing.
        val snackBuilder = NTESnackBar.create(fragment?.context, fragment, false)
            .setLayoutConfig(
                NTESnackBar.defaultLayoutConfig().setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).setBottomMarginDp(88)
            )
            .setOffsetDp(44)
            .setMarginsDp(15, 0, 15, 0)
            .setCloseIconVisible(true)
            .setClickListener { view: View -> ignoreClick(view) }
            .setIconRes(DrawableIds.snack_bar_tips_bg)
            .setShowStrategy(NTESnackBar.ShowStrategy.AGGRESSIVE)
        // A missing or empty field leaves that part out; the ?: "" only satisfies the setter's
        // non-null parameter.
        if (!android.text.TextUtils.isEmpty(data?.icon)) {
            snackBuilder.setShowCallback(NTESnackBar.newTextSnackBuilder().setText(data?.icon?:""))
        }

        if (!android.text.TextUtils.isEmpty(data?.title)) {
            snackBuilder.setDismissCallback(
                NTESnackBar.newActionSnackBuilder().setTitle(data?.title?:"")
                    .setTextColorRes(ColorRes2.milk_white)
                    .setBold(false)
                    .setLeftMarginDp(4)
            )
        }

        if (!android.text.TextUtils.isEmpty(data?.buttonText)) {
            snackBuilder.setActionCallback(
                NTESnackBar.newCustomSnackBuilder().setText(data?.buttonText?:"")
                    .setBackgroundRes(DrawableIds.news_pc_focus_bg_in_readerholder_white_stroke)
                    .setTextColorRes(ColorRes2.white)
                    .setClickListener { view: View ->onButtonClick(this, data,view) }
            )
        }

        // A false result from show is reported as a failure rather than as success.
        val successShow = snackBuilder.show(TopViewLayerManager.instance().topView)
        callback(if(successShow)CallResult.FACTORY.ofObject() else CallResult.FACTORY.failure("show sanackbar failed"))
    }

    data class SnackBarData(
        var id:String?,
        var icon:String?,
        var title:String?,
        var buttonText:String?,
        var showTime:String?
    ):IGsonBean
    companion object {
        private fun ignoreClick(view: View) {
            // 点击事件无处理
        }

        private fun onButtonClick(protocol:NtesShowSnackBarProtocol,data: SnackBarData?, view: View?){
            protocol.invokeFEMethod(JsEvent.SnackBarClickEvent(data), protocol.getDefaultModuleName())
        }
    }
}
