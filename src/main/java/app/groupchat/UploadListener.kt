/*
 * Callbacks that an album upload task reports to, each tagged with the task and group ids so that
 * receivers can filter by group.
 */
package app.groupchat

import androidx.fragment.app.FragmentActivity
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo

interface UploadListener {
    fun onUploadProgress(id: String?, groupId: String?, progress: Float)
    fun onUploadStarted(id: String?, groupId: String?)
    /**
     * UploadResponseCallback calls this on every failure, passing a message.
     */
    fun getActivity(id: String?, groupId: String?, message: String?): FragmentActivity?
    fun onUploadSucceeded(
        id: String?,
        groupId: String?,
        responseInfo: GroupUploadRecordInfo?
    )

    fun onTaskUpdated(id: String?, groupId: String?)
    fun onUploadDismissed(id: String?, groupId: String?)
}
