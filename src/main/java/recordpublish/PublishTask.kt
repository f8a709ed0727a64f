package recordpublish

import com.netease.community.modules.record.data.RecordLocation
import com.netease.community.modules.record.publish.data.PublishState
import com.netease.community.modules.record.publish.data.RecordPublishMedia
import photogroup.PhotoGroupResult

/**
 * 发布任务数据类
 *
 * 记录发布任务的完整信息，包括基础信息、发布数据、状态和进度
 * 而附加信息为使开发者能更快获取任务的基本信息，而无需使用data
 */
data class PublishTask(
        val taskId: String,
        val data: RecordPublishData,
        val state: PublishState = PublishState.QUEUED,
        val progress: Int = 0,
        val errorMsg: String? = null
) {
    /**
     * 已完成
     *
     * @return true表示任务已完成（成功或失败）
     */
    val isFinished: Boolean
        get() = state == PublishState.SUCCESS || state == PublishState.FAILED

    // ========== 数据代理属性 ==========
    // 提供对内部 data 的便捷访问

    /** 分组ID */
    val groupId: String
        get() = data.groupId ?: ""

    /** 位置信息 */
    val location: RecordLocation?
        get() = data.location

    /** 媒体列表 */
    val mediaList: List<RecordPublishMedia>
        get() = data.mediaList

    /** 标题文本 */
    val caption: String?
        get() = data.caption

    /** 拍摄时间 */
    val dateTaken: Long?
        get() = data.dateTaken

    /** 相册信息 */
    val photoGroup: PhotoGroupResult?
        get() = data.photoGroup

    /**
     * 更新发布进度
     *
     * @param newProgress 新的进度值（0-100）
     * @return 更新进度后的新 PublishTask 实例
     */
    fun withProgress(newProgress: Int): PublishTask {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        return copy(progress = newProgress.coerceIn(0, 100))
    }

    /**
     * 标记任务为发布中状态
     *
     * @return 状态更新后的新 PublishTask 实例
     */
    fun markPublishing(): PublishTask {
        // Clears the progress and error left from an earlier attempt when the task starts again.
        return copy(
                state = PublishState.PUBLISHING,
                progress = 0,
                errorMsg = null
        )
    }

    /**
     * 标记任务为发布失败
     *
     * @param error 错误信息
     * @return 状态更新后的新 PublishTask 实例
     */
    fun markFailed(error: String?): PublishTask {
        // Progress is kept at its last value, so it shows how far the attempt got.
        return copy(
                state = PublishState.FAILED,
                errorMsg = error
        )
    }

    /**
     * 标记任务为排队状态
     *
     * @return 状态更新后的新 PublishTask 实例
     */
    fun markQueued(): PublishTask {
        // Same reset as markPublishing, so a re-queued failed task shows no stale error.
        return copy(
                state = PublishState.QUEUED,
                progress = 0,
                errorMsg = null
        )
    }

    /**
     * 标记任务为成功状态
     *
     * @return 状态更新后的新 PublishTask 实例
     */
    fun markSuccess(): PublishTask {
        // errorMsg is not cleared here.
        return copy(
                state = PublishState.SUCCESS,
                progress = 100
        )
    }

    /**
     * 检查任务是否失败
     *
     * @return true表示任务已失败
     */
    val isFailed: Boolean
        get() = state == PublishState.FAILED

    companion object {
        /**
         * 创建新的发布任务
         * 会自动生成唯一的任务 ID
         *
         * @param data 要发布的内容数据
         * @return 新创建的 PublishTask 实例
         */
        fun create(data: RecordPublishData): PublishTask {
            // Every call gets a fresh random id, so two tasks built from equal data still differ.
            return PublishTask(
                    taskId = java.util.UUID.randomUUID().toString(),
                    data = data
            )
        }
    }
}
