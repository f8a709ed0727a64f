/*
 * Copies a draft's local media into a folder for that draft under the publish backup directory,
 * and deletes folders that no stored draft needs. buildLocalPath gives each source Uri a fixed
 * file path in the draft folder, and buildDraftUris copies every local media or cover Uri to that
 * path. It returns the copied results. The cleanup path runs on a background task and compares
 * folder names with the draft titles from PublishDraftManager. removeDraft and the cleanup both go
 * through removeDraftDirectory, which deletes a whole draft folder.
 */
package app.publish.draft

import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import app.cache3.CacheDirectories
import app.db.PublishDraftManager
import app.io.FileUtil
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.newsreader.chat.util.emptyToNull
import java.io.File

class DraftCacheManager {

    companion object {

        @JvmStatic
        fun cleanUpAsync() {
            scheduleCleanup()
        }

        /**
         *本地资源目录
         */
        @JvmStatic
        fun getLocalPath(uri: Uri?, localDraftId: String): String? = buildLocalPath(uri, localDraftId)

        @JvmStatic
        fun removeDraft(draftTitle: String) = removeDraftDirectory(draftTitle)

        /**
         * The scan and the deletions run inside the task queued with Core.task(), not on the
         * caller's thread.
         */
        private fun scheduleCleanup() {
            Core.task()
                    .call {
                        removeUnusedFiles()
                    }.enqueue()
        }

        private fun removeUnusedFiles() {
            val publishCache = File(CacheDirectories.getPublishBackupDir())
            if (publishCache.exists()) {
                val files = publishCache.listFiles()
                val drafts = PublishDraftManager.queryDrafts()
                if (DataUtils.valid(files) && DataUtils.valid(drafts)) {
                    // Each entry in the backup directory is matched by name against every draft's
                    // draftTitle. For example, folder "abc" is kept if any draft has the title
                    // "abc".
                    for (file in files) {
                        // 只删除没有对应草稿的目录
                        if (drafts!!.any { draft -> draft.draftTitle == file.name }) {
                            continue
                        }
                        removeDraftDirectory(file.name)
                    }
                }
            }
        }

        private fun removeDraftDirectory(dir: String) {
            // An empty name would make the path below the backup directory plus two separators,
            // which points at the backup directory itself. So a name must be present before
            // anything is deleted.
            if (dir.emptyToNull() == null) {
                return
            }
            // The trailing separator makes the path name the draft folder, so deletePath removes
            // the folder with all the copied media inside it.
            val path = CacheDirectories.getPublishBackupDir() + File.separator + dir + File.separator
            FileUtil.deletePath(path)
        }

        /**
         * 构建图片路径
         *通过url获取hash，通过hash计算本地的缓存文件地址
         *支持多线程
         */
        fun buildLocalPath(uri: Uri?, dir: String): String? {
            if (uri == null) {
                return null
            }
            //获取.png ,.jpg
            val pathParam = uri.path
            // The suffix is the text after the last dot anywhere in the path. "/media/a.jpg" gives
            // "jpg". A path with no dot, such as "/external/images/123", gives the whole path.
            var suffix = pathParam?.split(".")?.lastOrNull()?.emptyToNull() ?: ""
            // "jpg" becomes ".jpg" and "jpeg" becomes ".jpeg". Anything longer than four
            // characters, such as a dotless whole path, drops to no extension.
            if (suffix.length <= 4/*最长后缀四个字符以内*/) {
                suffix = ".$suffix"
            } else {
                suffix = ""
            }
            // The file name is the Uri's hashCode, an underscore, then the suffix, for example
            // "123456_.jpg". So the same Uri always maps to the same path inside a given draft
            // folder.
            return CacheDirectories.getPublishBackupDir() + File.separator + dir + File.separator + uri.hashCode() + "_" + suffix
        }

        /**
         *构建草稿箱媒体文件的Uri数组
         */
        fun buildDraftUris(data: List<PublishMediaBean>?, localDraftId: String?): List<Uri> {
            // A null or empty draft id returns before the lock. This is also what keeps the later
            // localDraftId!! calls from failing.
            if (TextUtils.isEmpty(localDraftId)) {
                return emptyList()
            }
            // Calls to this method are serialized on the class object, so two copies into draft
            // folders never run at the same time through here.
            synchronized(DraftCacheManager::class.java) {
                if (data == null || data.isEmpty()) {
                    return emptyList()
                }
                val uris = ArrayList<Uri>()
                // The loop walks a copy of the list, so changes to the caller's list during
                // copying don't affect the iteration.
                val snapData = ArrayList(data)
                snapData.forEach {
                    if (it.isLivePhoto) {
                        //本地的LivePhoto，拷贝两个文件（coverUri这里不存）
                        if (!it.isNet) {
                            it.livePhotoImage?.let rs@{ uri ->
                                if (URLUtil.isNetworkUrl(uri.toString())) {
                                    //网络uri不处理
                                    return@rs
                                }
                                // A result is added only when copyUriToFile returns non-null.
                                // Failed copies are left out, so the list can be shorter than the
                                // media count.
                                FileUtil.copyUriToFile(uri, buildLocalPath(uri, localDraftId!!))?.let { res ->
                                    uris.add(res)
                                }
                            }
                            it.livePhotoVideo?.let rs@{ uri ->
                                if (URLUtil.isNetworkUrl(uri.toString())) {
                                    //网络uri不处理
                                    return@rs
                                }
                                FileUtil.copyUriToFile(uri, buildLocalPath(uri, localDraftId!!))?.let { res ->
                                    uris.add(res)
                                }
                            }
                        }
                    } else {
                        if (it.mediaUri != null && !URLUtil.isNetworkUrl(it.mediaUri.toString())) {
                            FileUtil.copyUriToFile(it.mediaUri, buildLocalPath(it.mediaUri, localDraftId!!))?.let { res ->
                                uris.add(res)
                            }
                        }
                        // The cover is skipped when its string equals the media Uri's. Otherwise
                        // the same file would be copied to the same path and listed twice.
                        if (it.coverUri != null && !URLUtil.isNetworkUrl(it.coverUri.toString()) && it.coverUri.toString() != it.mediaUri?.toString()) {
                            FileUtil.copyUriToFile(it.coverUri, buildLocalPath(it.coverUri, localDraftId!!))?.let { res ->
                                uris.add(res)
                            }
                        }
                    }
                }
                // For each bean, results come in order: image then video for live photos, or media
                // then cover for everything else.
                return uris
            }
        }
    }

}
