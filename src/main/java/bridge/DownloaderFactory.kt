/*
 * Declares one method that takes a DownloadConfig and returns an UnzipResult directly, not a
 * downloader object.
 */
package bridge

import com.netease.cloudmusic.reactnative.network.DownloadConfig
import com.netease.cloudmusic.reactnative.network.UnzipResult

interface DownloaderFactory : BaseService {
    fun createDownloader(downloadConfig: DownloadConfig): UnzipResult
}
