/*
 * Builds PerfTracker keys from scenario identifiers, each starting with a fixed scenario prefix.
 */
package app.perf

/**
 * 各业务场景的性能追踪 key 构建器
 */
object TraceKeys {

    @JvmStatic
    fun noteDetailKey(mode: String, replyId: String): String =
        "note_detail_$mode.$replyId"

    @JvmStatic
    fun profileKey(isSelf: Boolean, userId: String): String =
        "${if (isSelf) "profile_self." else "profile_other."}$userId"

    @JvmStatic
    fun noteComment(taskId: String): String =
        "comment.$taskId"

    @JvmStatic
    fun feedKey(interactor: Any): String =
        "feed.${System.identityHashCode(interactor)}"

    @JvmStatic
    fun chatHistoryKey(isGroup: Boolean): String =
        if (isGroup) "chat_history_group" else "chat_history_private"

    /**
     * A null hiveCode yields "hive_detail.null", whereas videoKey maps null to "video.unknown".
     */
    @JvmStatic
    fun hiveDetailKey(hiveCode: String?): String =
        "hive_detail.$hiveCode"

    @JvmStatic
    fun videoKey(videoId: String?): String =
        "video.${videoId ?: "unknown"}"
}
