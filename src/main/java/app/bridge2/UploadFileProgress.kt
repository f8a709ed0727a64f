/*
 * Relays file upload progress to the page. registerEvent subscribes this plugin to
 * key_upload_file_progress on Support's cache provider, and unregisterEvent unsubscribes it. Each
 * matching change is forwarded as an UploadFileProgressEvent.
 */
package app.bridge2

import androidx.compose.runtime.internal.StabilityInferred
import app.jsbridge.JsEvent
import app.listener.ChangeListener
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import com.netease.newsreader.support.Support
import org.json.JSONObject

/**
 * 文件上传进度通知
 *
 * 对应 JS 协议：
 * - moduleName: net.uploadFileProgress
 *
 * 描述：注册事件监听后持续通知文件上传的进度变化
 */
@StabilityInferred(parameters = 1)
class UploadFileProgress : BaseFEPlugin(), ChangeListener<Any> {

    override fun getDefaultModuleName(): String = "net"

    override fun getModuleName(): String = "uploadFileProgress"

    override fun registerEvent(name: String, methodInvoker: MethodInvoker?) {
        Support.getInstance().cacheProvider.addListener("key_upload_file_progress", this)
    }

    override fun unregisterEvent(name: String, methodInvoker: MethodInvoker?) {
        Support.getInstance().cacheProvider.removeListener("key_upload_file_progress", this)
    }

    /**
     * Only changes for this key whose data is a JSONObject are forwarded. type and what are
     * ignored, and other data is dropped.
     */
    override fun onListenerChange(key: String?, type: Int, what: Int, data: Any?) {
        if (key == "key_upload_file_progress" && data is JSONObject) {
            invokeFEMethod(JsEvent.UploadFileProgressEvent(data))
        }
    }
}
