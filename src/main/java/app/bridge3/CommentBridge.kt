/*
 * Answers the reader callback with fixed values and thin forwarding. Read mode and several string
 * keys are constants, and theme mode comes from the theme manager. Exposure tagging, content
 * reports, video history and the comments bottom sheet are each handed to a separate helper, with
 * little logic added here.
 */
package app.bridge3

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.data.ListItemEventCell
import app.data.ViewTagUtil
import app.feedback.FeedbackReporter
import app.history2.ViewHistory
import app.reader3.ReaderCallbackHolder
import app.request2.RequestDefine
import com.netease.community.biz.reader.detail.beans.IDetailBean
import com.netease.community.modules.video.immersive.comments.BottomContainerCommentsFragment
import com.netease.newsreader.common.bean.ugc.ReadAgent
import com.netease.newsreader.common.view.BottomSheetFragment
import feed.callback.ExposureTagKeys
import feed.immersive.ImmersiveContract
import request2.Request2
import theme.ThemeManager

class CommentBridge : ReaderCallbackHolder.ReaderCallback {
    override fun getReadMode(): Int = 2

    override fun reportAction(
        tagBindKey: Int,
        itemView: View?,
        refreshid: String?,
        id: String?,
        type: String?,
        offset: Int,
        galaxyExtra: String?
    ) {
        // Packs the exposure fields into one cell object, which is stored on the item view as its
        // tag.
        val tag: ListItemEventCell = ListItemEventCell(refreshid, id, type, offset, galaxyExtra)
        // The item tag key is fixed; tagBindKey is not used here
        ViewTagUtil.setTag(ExposureTagKeys.itemTagKey, itemView, tag)
    }

    override fun showShareDialog(activity: FragmentActivity?) {
    }

    override fun createBottomBar(url: String?): Request2? {
        return RequestDefine.getUrl(url)
    }

    /**
     * Returns 1 while the theme manager reports dark mode and 0 otherwise.
     */
    override fun getThemeMode(): Int = if (ThemeManager.getInstance().isDarkMode()) 1 else 0

    override fun createBottomSheet(
        showTitleArea: Boolean,
        data: IDetailBean?,
        contentIsMine: Boolean,
        mDataTools: ImmersiveContract.ImmersiveHost?
    ): BottomSheetFragment? {
        // Each call builds a new comments fragment. Its data is set before its comment source, and
        // the caller receives it to show.
        val f: BottomContainerCommentsFragment = BottomContainerCommentsFragment()
        f.setData(showTitleArea, data, contentIsMine)
        f.setCommentSource(mDataTools)
        return f
    }

    override fun getDocId(): String = "recommendId"

    override fun getPostId(): String = "notifyKey"

    override fun launchReport(
        context: Context?,
        title: String?,
        url: String?,
        contentId: String?,
        contentType: String?
    ) {
        // The report label defaults to the video label. It switches to the music-gallery label
        // only when contentType is exactly recMusicPhotos, so any other value, null included,
        // keeps the default.
        var type: String = "视频"
        if ("recMusicPhotos" == contentType) {
            type = "音乐图集"
        }
        // The second argument is fixed at 1, and the raw contentType is passed next to the derived
        // label.
        FeedbackReporter.openContentReport(context, 1, title, type, url, contentId, contentType)
    }

    override fun recordReadProgress(
        vid: String?,
        title: String?,
        cover: String?,
        videoRatio: Float,
        coverHeight: Int,
        coverWidth: Int,
        userAgent: ReadAgent?
    ) {
        // Every argument goes to the video view history as given.
        ViewHistory.addVideoView(vid, title, cover, videoRatio, coverHeight, coverWidth, userAgent)
    }

    override fun getSourceName(): String {
        return "commentClose"
    }

    override fun getCategory(): String {
        return "replyCount"
    }
}
