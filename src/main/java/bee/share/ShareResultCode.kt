/*
 * Holds the result pairs sent back to the sharing app: an integer code and a readable message,
 * with 0 meaning success and every failure code negative. Only the public pairs can be used from
 * outside this object; the share responder reports success, dataTransferError, userCancelPublish,
 * publishCancelledByInternal and existingPublishingNote.
 */
package bee.share

object ShareResultCode {
    val success: Pair<Int, String> = 0 to "成功"
    private val notInstalled: Pair<Int, String> = -20100001 to "未安装示例小蜜蜂"
    private val versionTooLow: Pair<Int, String> = -20100002 to "示例小蜜蜂版本太低"
    private val resourceMissing: Pair<Int, String> = -20100003 to "资源缺失，图片和视频都没有传入"
    private val fileNotFound: Pair<Int, String> = -20100004 to "本地图片或视频文件不存在"
    private val emptyUrl: Pair<Int, String> = -20100005 to "图片或视频地址为空"
    private val repeatCall: Pair<Int, String> = -20100006 to "重复调用，上一次分享未完成"
    private val notRegistered: Pair<Int, String> = -20100007 to "分享时还没有注册"
    private val uriGenerateFailed: Pair<Int, String> = -20100008 to "生成跨应用Uri失败"
    private val jsonParseError: Pair<Int, String> = -20100009 to "Json解析异常"
    private val startActivityFailed: Pair<Int, String> = -20100010 to "启动分享Activity失败"
    /**
     * Covers both an undecodable payload and a payload with neither images nor video; the appended
     * detail tells them apart.
     */
    val dataTransferError: Pair<Int, String> = -20100011 to "数据传递错误"
    private val openAppFailed: Pair<Int, String> = -20100012 to "打开示例小蜜蜂失败"
    private val shareInterruptedByApp: Pair<Int, String> = -20100013 to "分享过程中提前回到App，导致获取不到分享结果"
    private val activityDestroyed: Pair<Int, String> = -20100014 to "分享过程中，分享Activity被销毁"
    val userCancelPublish: Pair<Int, String> = -20100015 to "用户取消发布"
    val publishCancelledByInternal: Pair<Int, String> = -20100016 to "小蜜蜂内部产生新的发布导致分享取消"
    val dataProcessError: Pair<Int, String> = -20100017 to "小蜜蜂数据处理错误"
    val invalidPublishRule: Pair<Int, String> = -20100018 to "不满足小蜜蜂发布规范"
    val existingPublishingNote: Pair<Int, String> = -20100019 to "存在正在发布中的笔记，发布失败"
}
