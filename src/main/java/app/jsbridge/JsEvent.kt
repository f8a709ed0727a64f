/*
 * Models each event the app pushes to JavaScript as a subclass that pairs an event name with a
 * JSON payload. Most payloads are getters, so they are rebuilt from the current network, theme,
 * font or account state each time they are read. Subclasses that wrap caller JSON return that same
 * object every time. StateChangeEvent and SessionStateChangeEvent share the name stateChange, and
 * MethodCallEvent takes its name from the caller.
 */
package app.jsbridge

import app.bridge.UserInfoJsonHelper
import app.net.NetworkUtils
import app.theme.ThemeManager2
import app.util3.JsonUtils
import com.netease.community.biz.account.AccountHelper
import com.netease.community.biz.font.FontManager
import com.netease.community.multiplatform.protocol.impl.toast.NtesShowSnackBarProtocol
import org.json.JSONObject

//JS事件封装
sealed class JsEvent{
    /**
     * Subclasses compute this in a getter, so two reads can return different objects, and in some
     * cases different values.
     */
    abstract val payload : JSONObject
    abstract val eventName : String

    //退出当前页面
    class BackPressEvent() : JsEvent() {
        /**
         * A new object holding __result__ true is built on every read.
         */
        override val payload: JSONObject
            get() = JSONObject().apply { putOpt("__result__", true) }
        override val eventName: String
            get() = "backPress"
    }

    //页面状态改变
    class StateChangeEvent(private val args : JSONObject) : JsEvent(){
        override val payload: JSONObject
            get() = args
        override val eventName: String
            get() = "stateChange"
    }


    //网络状态改变
    class ChangeNetworkTypeEvent(private val moduleName : String) : JsEvent(){
        /**
         * Only the module name net gets the wifi/mobile/unknown form; any other name gets the
         * network quality value instead.
         */
        override val payload: JSONObject
            get() = if(moduleName == "net"){
                val isWifi = NetworkUtils.isWifiConnected()
                val networkType = NetworkUtils.isNetworkAvailable()
                // When no network is available the result is unknown, even if the wifi check is
                // true. Available with wifi gives wifi, and available without wifi gives mobile.
                val type = if(networkType){
                    if(isWifi) "wifi" else "mobile"
                }else "unknown"
                JSONObject().apply {
                    putOpt("networkType",type)
                }
            }else{
                // The value goes in as returned; putOpt leaves the key out when the value is null.
                val networkType = NetworkUtils.getNetworkQuality()
                JSONObject().apply {
                    putOpt("networkType",networkType)
                }
            }
        override val eventName: String
            get() = "changeNetworkType"
    }

    //主题切换
    class ChangeThemeEvent() : JsEvent(){
        override val payload: JSONObject
            get() = JSONObject().apply {
                // The dark or light theme is read from ThemeManager2 when the payload is read, not
                // when the event is created.
                putOpt("theme", if(ThemeManager2.getInstance().isDarkMode()) "dark" else "light")
            }
        override val eventName: String
            get() = "changeTheme"
    }

    //字号改变
    class ChangeFontScaleEvent() : JsEvent(){
        override val payload: JSONObject
            get() = JSONObject().apply {
                // The scale is the font manager's value at the moment the payload is read.
                putOpt("fontScale",FontManager.getInstance().currentScale)
            }
        override val eventName: String
            get() = "changeFontScale"

    }

    //游戏相关状态
    class GameStatusEvent(private val args : JSONObject) : JsEvent(){
        override val payload: JSONObject
            get() = args
        override val eventName: String
            get() = "gameStatus"
    }

    //更新视图显示或者隐藏
    class ViewStateEvent(private val state : Boolean, private val refreshingExpected : Boolean) : JsEvent(){
        override val payload: JSONObject
            get() = JSONObject().apply {
                // A true state maps to active and a false state to inactive; refreshingExpected is
                // sent as a boolean.
                putOpt("state",if(state) "active" else "inactive")
                putOpt("refreshingExpected",refreshingExpected)
            }
        override val eventName: String
            get() = "updateViewState"
    }
    
    
    //更新用户登录状态
    class UpdateLoginStateEvent(private val login : Boolean) : JsEvent(){
        override val payload: JSONObject
            get() {
                // When login is false, account info is never looked up, so the payload is an empty
                // object.
                val loginInfo = if(login) AccountHelper.getAccountInfo() else null
                val payload = if(loginInfo != null){
                    // The account info is serialized to a JSON string and parsed back, giving a
                    // fresh object on each read.
                    JSONObject(JsonUtils.toJsonWithAdapters(loginInfo))
                }else JSONObject()
                return payload
            }
        override val eventName: String
            get() = "updateLoginState"
    }

    //更新用户信息
    class UpdateUserInfoEvent() : JsEvent(){
        override val payload: JSONObject
            get() = UserInfoJsonHelper.getUserInfoJson()
        override val eventName: String
            get() = "updateUserInfo"
    }

    /**
     * The payload is fixed at construction and is the caller's own object.
     */
    class UpdateOrientationDataEvent(override val payload: JSONObject) : JsEvent(){
        override val eventName: String
            get() = "updateOrientationData"

    }

    class UpdateGyroDataEvent(override val payload: JSONObject) : JsEvent (){
        override val eventName: String
            get() = "updateGyroData"
    }

    //发布状态更新，包括发表是否成功及发表结果
    class PublishStateEvent(private val taskId: String, private val done: Boolean? = null, private val response: String? = null ) : JsEvent(){
        override val payload: JSONObject
            get() = JSONObject().apply {
                putOpt("key",taskId)
                // A null done leaves out state, true sends done and false sends fail; for example,
                // PublishStateEvent("t1") gives only {"key":"t1"}.
                done?.let {
                    putOpt("state",if(done) "done" else "fail")
                }
                // A null response is omitted rather than sent as JSON null.
                response?.let {
                    putOpt("response",response)
                }
            }
        override val eventName: String
            get() = "updatePublishState"
    }

    //图片上传进度
    class ImageUploadProgressEvent(private val percent : Int) : JsEvent(){
        override val payload: JSONObject
            get() = JSONObject().apply { putOpt("percent",percent) }
        override val eventName: String
            get() = "updateImageUploadingProgress"
    }

    //文件上传进度
    class UploadFileProgressEvent(private val args: JSONObject) : JsEvent(){
        override val payload: JSONObject
            get() = args
        override val eventName: String
            get() = "uploadFileProgress"
    }

    //文件删除
    class FileDeletedEvent(private val args: JSONObject) : JsEvent(){
        override val payload: JSONObject
            get() = args
        override val eventName: String
            get() = "fileDeleted"
    }

    //直接调用JS函数
    class MethodCallEvent(private val methodName: String,private val args: JSONObject) : JsEvent(){
        override val payload: JSONObject
            get() = args
        /**
         * The caller's method name becomes the event name, so the JavaScript side must handle
         * whatever name is passed.
         */
        override val eventName: String
            get() = methodName
    }

    class SessionStateChangeEvent(private val sessionId: String?,private val state: String?,private val data: JSONObject) : JsEvent(){
        override val payload: JSONObject
            get() = JSONObject().apply {
                // Because putOpt skips null values, a null sessionId or state leaves its key
                // absent. Since the event name matches StateChangeEvent, receivers can tell the
                // two apart only by the payload's shape.
                putOpt("sessionid",sessionId)
                putOpt("state",state)
                putOpt("data",data)
            }
        override val eventName: String
            get() = "stateChange"

    }

    //SnackBar 点击事件
    class SnackBarClickEvent(private val data: NtesShowSnackBarProtocol.SnackBarData?): JsEvent() {
        override val payload: JSONObject
            get() = JSONObject(JsonUtils.toJsonSafe(data))
        override val eventName: String
            get() = "onSnackBarClick"
    }

    //分享卡片 取消分享事件
    class ShareCardDismissEvent : JsEvent(){
        /**
         * Carries no data; the event name alone signals the dismissal.
         */
        override val payload: JSONObject
            get() = JSONObject()
        override val eventName: String
            get() = "shareCardDismiss"
    }

    //分享卡片 重试分享事件
    class ShareCardRetryEvent : JsEvent(){
        /**
         * Carries no data; the event name alone signals the retry.
         */
        override val payload: JSONObject
            get() = JSONObject()
        override val eventName: String
            get() = "shareCardRetry"
    }

    //分享按钮点击
    class HandleShareTapEvent(private val tag: Int) : JsEvent(){
        override val payload: JSONObject
            get() = JSONObject().apply {
                // The tag is sent as an integer.
                putOpt("tag",tag)
            }
        override val eventName: String
            get() = "handleShareTap"
    }
    //听友给个赞
    class ListenerGiftResultEvent(private val args : JSONObject) : JsEvent(){
        override val payload: JSONObject
            get() = args
        override val eventName: String
            get() = "listenerGiftResult"
    }
}
