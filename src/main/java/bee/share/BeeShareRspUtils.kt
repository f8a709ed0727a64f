/*
 * Handles the receiving side of a cross-app share. isShareAction and canHandleShare screen an
 * incoming Intent. parseShareCall then decodes the JSON payload, validates it, starts a share
 * draft and returns extras that route to the publish screen. Every outcome is reported to the
 * calling package as a SHARE_RESULT broadcast, keyed by session id and carrying a ShareResultCode
 * pair. After a success, a dialog lets the user stay or go back, and going back relaunches the
 * caller's share activity.
 */
package bee.share

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.activity.ActivityInfoController
import app.lifecycle.ActivityTracker
import app.res.ColorRes2
import app.sysinfo.SystemUtils2
import app.util.res.dpToPx
import app.util3.JsonUtils
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.sharersp.BeeShareData
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import push2.OuterCalledBean
import push2.PushExtras

object BeeShareRspUtils {
    /**
     * Bound to the main looper and used only to delay the published dialog after a success.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Opens a fixed activity class inside the caller's package and passes the session id along.
     * Nothing happens when the caller package is empty.
     */
    private fun launchShareActivity(context: Activity, data: BeeShareData) {
        // 从BeeShareData对象获取所需参数
        val packageName = data.callerPackage
        if (packageName.isEmpty()) {
            return
        }
        val targetActivityClass = "com.netease.community.sharesdk.BeeShareActivity"

        val intent = Intent().apply {
            setClassName(packageName, targetActivityClass)
            setPackage(packageName)
            putExtra("bee_share_session_id", data.sessionId)
            putExtra("bee_share_action_type", 1002) // 动作类型
        }

        context.startActivity(intent)
    }

    /**
     * extraMsg is appended directly to the code's message, so it carries its own separator, as in
     * ", detail".
     */
    fun reportShareResult(shareData: BeeShareData, pair: Pair<Int, String>, extraMsg: String = "") {
        sendShareResult(shareData.callerPackage, shareData.sessionId, pair, extraMsg)
    }

    //发布完成弹窗
    private fun showPublishedDialog(data: BeeShareData) {
        // With no tracked activity, or one that is not a FragmentActivity, no dialog is shown.
        val activity = ActivityTracker.getCurrentActivity()
        val fragmentActivity = activity as? FragmentActivity ?: return

        StandardCornerDialog.newBuilder()
            .setTitle("笔记已发布")
            .setSubtitle("")
            .setContentVerticalPadding(20f.dpToPx().toInt())
            .setContentWrapContent(true)
            .setCustomTextColor(ColorRes2.milk_Orange)
            .setPositiveText("留在小蜜蜂")
            .setNegativeText("返回${data.callerName}")
            .setPositiveListener { onKeepNoteClick(it) }
            .setNegativeListener { onReturnClick(fragmentActivity, data, it) }
            .setCancelable(false)
            .setCancelOnTouch(false)
            .setShowCloseButton(false)
            .show(fragmentActivity)
    }

    private fun onKeepNoteClick(view: View): Boolean {
        return false
    }

    /**
     * Choosing to go back relaunches the caller's share activity; both dialog handlers return
     * false.
     */
    private fun onReturnClick(activity: FragmentActivity, data: BeeShareData, view: View): Boolean {
        launchShareActivity(activity, data)
        return false
    }

    /**
     * 发送分享响应
     * @param packageName 调用方包名
     * @param sessionId 会话ID
     * @param resultPair 结果码和状态消息
     * @param errorMessage 附加消息
     */
    private fun sendShareResult(packageName: String, sessionId: String, resultPair: Pair<Int, String>, errorMessage: String) {
        val resultCode = resultPair.first
        // The detail is concatenated onto the base text, e.g. "数据传递错误" plus ", 接收方data解析为null"
        // becomes one message string.
        val resultMessage = resultPair.second + errorMessage

        NTLog.i("BeeShare_ShareRspUtils", "callback share result: packageName=$packageName, sessionId=$sessionId, resultCode=$resultCode, resultMsg=$resultMessage")

        val context = Core.context()
        val intent = Intent().apply {
            action = "com.netease.community.action.SHARE_RESULT"
            setPackage(packageName)
            putExtra("bee_share_session_id", sessionId)
            putExtra("bee_share_result_code", resultCode)
            putExtra("bee_share_result_message", resultMessage)
        }
        context.sendBroadcast(intent)
    }

    /**
     * Hands caller name, title, content and link to the publish screen through the PushExtras
     * extras.
     */
    private fun buildShareParams(data: BeeShareData): Map<String, String> {
        return mapOf(
            "caller" to data.callerName,
            "title" to data.data.title,
            "content" to data.data.content,
            "link" to data.data.link
        )
    }

    /**
     * Moves the task of the activity that ActivityTracker finds after this one to the front,
     * taking the user out of the share flow; does nothing when none is found.
     */
    private fun finishShareTask(activity: Activity) {
        val targetActivity = ActivityTracker.findNextActivity(activity)
        if (targetActivity != null) {
            SystemUtils2.moveTaskToFront(targetActivity.taskId)
        }
    }

    /**
     * 解析分享数据
     * @param intent Intent对象，包含分享数据
     * @return BeeShareData对象，如果解析失败则返回null
     */
    private fun parseShareData(intent: Intent): BeeShareData? {
        // A missing extra yields null through the safe call, and an empty string returns null from
        // the whole function before any JSON parsing.
        return intent.getStringExtra("bee_share_data")?.let {
            if (it.isEmpty()) {
                return null
            }
            NTLog.d("BeeShare_ShareRspUtils", "parseShareData: dataStr=$it")
            JsonUtils.fromJsonClass(it, BeeShareData::class.java)
        }
    }

    /**
     * 分享流程结束
     * @param shareData 分享数据
     * @param isCancelByUser 是否用户取消
     */
    fun onShareFinished(shareData: BeeShareData, isCancelByUser: Boolean) {
        val packageName = shareData.callerPackage
        val sessionId = shareData.sessionId

        // The cancel flag picks userCancelPublish or publishCancelledByInternal; unlike success,
        // no dialog follows.
        sendShareResult(packageName, sessionId, if (isCancelByUser) ShareResultCode.userCancelPublish else ShareResultCode.publishCancelledByInternal, "")
    }

    /**
     * 处理分享成功
     * @param shareData 分享数据
     */
    fun onShareSucceeded(shareData: BeeShareData) {
        val packageName = shareData.callerPackage
        val sessionId = shareData.sessionId
        sendShareResult(packageName, sessionId, ShareResultCode.success, "")
        // The success broadcast is sent first; the dialog follows 200 ms later on the main thread,
        // against whichever activity is current then.
        mainHandler.postDelayed({
            showPublishedDialog(shareData)
        }, 200)
    }


    /**
     * 是否是分享响应
     * @param intent Intent 对象
     * @return 是否是分享响应
     */
    fun isShareAction(intent: Intent): Boolean {
        return intent.action == "com.netease.community.action.SHARE"
    }

    /**
     * 分享响应方是否能够处理
     * @param intent Intent 对象
     * @return 是否能够处理
     */
    fun canHandleShare(intent: Intent): Boolean {
        // Requires both a decodable payload and no publishing activity; parseShareCall decodes the
        // payload again on its own.
        return parseShareData(intent) != null && !PublishHelper.hasPublishingActivity()
    }


    /**
     * 处理分享
     * @param activity Activity 对象
     * @param intent Intent 对象
     * @return OuterCalledBean 对象
     */
    fun parseShareCall(activity: Activity, intent: Intent): OuterCalledBean? {
        val sessionId = intent.getStringExtra("bee_share_session_id")
        NTLog.d("BeeShare_ShareRspUtils", "parseShareCall: sessionId=$sessionId")

        val shareData = parseShareData(intent)
        if (shareData == null) {
            // Without decoded data, the target comes from callingPackage, which Android sets only
            // for callers using startActivityForResult, and from the raw session extra, each
            // falling back to an empty string.
            sendShareResult(activity.callingPackage ?: "", sessionId ?: "", ShareResultCode.dataTransferError, ", 接收方data解析为null")
            return null
        }

        // 校验，图片和视频不能都为空
        if (shareData.data.imageInfo?.images.isNullOrEmpty() && shareData.data.videoInfo?.video.isNullOrEmpty()){
            // Reached only when the image list and the video are both null or empty; either one
            // alone passes.
            reportShareResult(shareData, ShareResultCode.dataTransferError, ", 接收方解析图片和视频都为空")
            return null
        }

        // 检查是否已经有发布进行中的activity
        val publishIntent = app.publish.helper.PublishHelper.createPublishIntent(Core.context())
        // A null publish intent is reported as an already-publishing note, and the share task is
        // moved aside instead of opening the publish screen.
        if (publishIntent == null) {
            reportShareResult(shareData, ShareResultCode.existingPublishingNote)
            finishShareTask(activity)
            return null
        }

        // 创建PushExtras对象并设置跳转数据
        val pushExtras = PushExtras().apply {
            setJumpData(null, publishIntent)
            setExtras(buildShareParams(shareData))
        }

        // 启动发布流程
        PublishFlowManager.getInstance().startShareDraft(shareData)
        // By this point the share draft has started; the incoming intent is tagged with the
        // current activity id, and the extras are returned for routing.
        ActivityInfoController.putCurrentActivityId(intent)
        return pushExtras
    }
}
