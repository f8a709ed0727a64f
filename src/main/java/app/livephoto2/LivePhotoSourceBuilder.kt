package app.livephoto2

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource

/**
 * LivePhoto MediaSource 构建器
 */
class LivePhotoSourceBuilder {

    /**
     * 创建 LivePhoto 的 MediaSource
     *
     * @param context Context
     * @param livePhotoUri LivePhoto 文件的 Uri
     * @param videoOffset 视频在文件中的起始偏移字节数
     * @param videoLength 视频长度（字节）
     * @param isContentUri 是否为 content:// Uri
     * @return MediaSource 用于 ExoPlayer
     */
    fun createMediaSource3(
        context: Context,
        livePhotoUri: Uri,
        videoOffset: Long,
        videoLength: Long,
        isContentUri: Boolean
    ): MediaSource {
        // Each call makes a new range source with the same offset and length, so the extractor
        // sees only the embedded video as its whole input.
        val dataSourceFactory = DataSource.Factory {
            VideoRangeDataSource(
                videoOffset = videoOffset,
                videoLength = videoLength,
                isContentUri = isContentUri,
                context = context
            )
        }
        val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)

        // The Uri is the whole file, and the data source applies the offset.
        return mediaSourceFactory.createMediaSource(MediaItem.fromUri(livePhotoUri))
    }

}
