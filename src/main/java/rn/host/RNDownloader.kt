/*
 * Implements DownloaderFactory by running FileDownloader.download on the given config and
 * returning its UnzipResult directly.
 */
package rn.host

import bridge.DownloaderFactory
import com.netease.cloudmusic.reactnative.network.DownloadConfig
import com.netease.cloudmusic.reactnative.network.FileDownloader
import com.netease.cloudmusic.reactnative.network.UnzipResult

open class RNDownloader : DownloaderFactory {
    override fun createDownloader(downloadConfig: DownloadConfig): UnzipResult {
        return FileDownloader.download(downloadConfig)
    }
}
