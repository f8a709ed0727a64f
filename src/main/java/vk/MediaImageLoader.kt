/*
 * Loads a chat message's picture into an ImageView, first from a local URI when the preview bean
 * asks for it and otherwise from a network URL taken from the message content. Each pass is
 * steered by two pieces of shared state: the preview bean's load-local flag and the media bean's
 * mediaIndex. The listener classes rewrite that state and post loadImage again. A failed local
 * load clears the flag so the next pass goes to the network, while a successful thumbnail load
 * switches mediaIndex to normal so the next pass fetches the full image. The loading callback
 * reports whether a thumbnail pass is running, and onLoadFinish fires once a final image is shown.
 */
package vk

import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.netease.cm.core.Core
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.module.image.internal.ImageOption
import com.netease.cm.core.module.image.internal.LoadListener
import com.netease.cm.core.module.image.internal.Target
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import java.io.File
import uk.MediaPreviewBean
import app.sysinfo.SystemUtils2

/**
 * previewBean is a var, so a holder can swap it; every pass and listener callback reads the
 * current bean rather than the one given at construction.
 */
class MediaImageLoader(
    var previewBean: MediaPreviewBean,
    private val targetView: ImageView,
    private val tag: String = "",
    private val isThumbPic: Boolean = true,
    private val loading: ((Boolean) -> Unit)? = null,
    private val onLoadFinish: (() -> Unit)? = null
) {
    /**
     * These are the values compared against the media bean's mediaIndex, where the thumbnail value
     * marks the first of two network passes.
     */
    companion object {
        private const val CHAT_MEDIA_INDEX_NORMAL = "chat_media_index_normal"
        private const val CHAT_MEDIA_INDEX_THUMBNAIL = "chat_media_index_thumbnail"
    }

    /**
     * The method is re-entrant: it calls itself when no local URI exists and is posted again by
     * both listeners. Each time it re-reads the load-local flag and mediaIndex, so those must be
     * set before the call.
     */
    fun loadImage() {
        // 加载本地图片
        val chatMedisMessage = previewBean.getMessageBean().getOrCreateMediaBean()
        if (previewBean.isLoadLocal()) {
            // Picks the first available source in this order: cover URI, live-photo URI, then the
            // media path wrapped as a file URI. An empty cover string or an empty path counts as
            // absent.
            val localMediaUri = if (chatMedisMessage.mediaCoverUri.isNotEmpty()) {
                Uri.parse(chatMedisMessage.mediaCoverUri).also {
                    NTLog.d("MediaPreview", "ImageLoader - loadImage: tag : $tag, local cover uri : $it")
                }
            } else {
                null
            } ?: chatMedisMessage.livePhotoInfo?.uri
            ?: if (!TextUtils.isEmpty(chatMedisMessage.mediaUriOrPath)) {
                Uri.fromFile(File(chatMedisMessage.mediaUriOrPath)).also {
                    NTLog.d("MediaPreview", "ImageLoader - loadImage: tag : $tag, local media uri or path : $it")
                }
            } else {
                null
            }

            if (localMediaUri != null) {
                NTLog.d("MediaPreview", "ImageLoader - loadImage: tag : $tag, load local image , uri is $localMediaUri")
                // A local image is shown without a thumbnail stage, so the loading indicator is
                // cleared at once.
                loading?.invoke(false)
                Core.image().with(targetView.context).load(localMediaUri)
                    .option(ImageOption.Builder<Uri>()
                        .listener(UriLoadListener())
                        .apply {
                            // When the stored width exceeds the screen width, the decode size is
                            // capped at screen width and the aspect ratio is kept with integer
                            // math, multiplying before dividing. For example, 2160x3840 on a
                            // 1080-wide screen gives 1080x1920. Otherwise the stored size passes
                            // through unchanged, zero included.
                            if (chatMedisMessage.mediaWidth > 0 && chatMedisMessage.mediaWidth > SystemUtils2.getScreenWidth()) {
                                size(SystemUtils2.getScreenWidth(), SystemUtils2.getScreenWidth() * chatMedisMessage.mediaHeight / chatMedisMessage.mediaWidth)
                            } else {
                                size(chatMedisMessage.mediaWidth, chatMedisMessage.mediaHeight)
                            }
                        }
                        .build())
                    .display(targetView)
            } else {
                // With no local source, clearing the flag makes the recursive call take the
                // network branch, so this recursion goes at most one level deep.
                previewBean.setLoadLocal(false)
                loadImage()
            }
        } else {
            // 加载网络图片
            if (chatMedisMessage.mediaIndex == CHAT_MEDIA_INDEX_THUMBNAIL) {
                loading?.invoke(true)
            } else {
                loading?.invoke(false)
            }
            // The URL stays empty when the content bean isn't the expected subclass or carries no
            // URL, and it is still handed to the loader.
            var mediaUrl = ""
            when (previewBean.getMessageBean().getMsgType()) {
                InstantMessageType.IMAGE.value() -> {
                    val originMediaWidth = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Image)?.getWidth() ?: 0
                    val originMediaHeight = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Image)?.getHeight() ?: 0
                    val url = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Image)?.getUrl()
                    if (url != null) {
                        mediaUrl = url
                    }
                }
                InstantMessageType.LIVE_PHOTO.value() -> {
                    val originMediaWidth = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.LivePhoto)?.getWidth() ?: 0
                    val originMediaHeight = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.LivePhoto)?.getHeight() ?: 0
                    val url = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.LivePhoto)?.getUrl()
                    if (url != null) {
                        mediaUrl = url
                    }
                }
                // For video messages the cover image URL is loaded, not the video itself.
                InstantMessageType.VIDEO.value() -> {
                    val originMediaWidth = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Video)?.getWidth() ?: 0
                    val originMediaHeight = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Video)?.getHeight() ?: 0
                    val url = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Video)?.getCover()
                    if (url != null) {
                        mediaUrl = url
                    }
                }
                InstantMessageType.NOTIFICATION.value() -> {
                    val originMediaWidth = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Notification)?.getImageInfo()?.getWidth() ?: 0
                    val originMediaHeight = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Notification)?.getImageInfo()?.getHeight() ?: 0
                    val url = (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Notification)?.getImageInfo()?.getUrl()
                    if (url != null) {
                        mediaUrl = url
                    }
                }
                // Album content is handled only for image and video items; any other album type
                // leaves mediaUrl empty.
                InstantMessageType.ALBUM.value() -> {
                    (previewBean.getMessageBean().getContentBean() as? InstantMessageContentBean.Album)?.let {
                        if (it.getType() == "image" && it.getImage() != null) {
                            val originMediaWidth = it.getImage()?.getWidth() ?: 0
                            val originMediaHeight = it.getImage()?.getHeight() ?: 0
                            val url = it.getImage()?.getUrl()
                            if (url != null) {
                                mediaUrl = url
                            }
                        } else if (it.getType() == "video" && it.getVideo() != null) {
                            val originMediaWidth = it.getVideo()?.getWidth() ?: 0
                            val originMediaHeight = it.getVideo()?.getHeight() ?: 0
                            val url = it.getVideo()?.getCover()
                            if (url != null) {
                                mediaUrl = url
                            }
                        }
                    }
                }
                else -> {
                    // Message types not listed above load nothing.
                    return
                }
            }

            // The current mediaIndex is passed to resizeImageUrl, so the thumbnail and normal
            // passes request different renditions. The resized URL is used only when isThumbPic is
            // set; otherwise the raw URL is loaded on every pass.
            val urlPicFrom = chatMedisMessage.mediaIndex
            val urlFormatNormal = MessageUtils.resizeImageUrl(mediaUrl, urlPicFrom)
            NTLog.d("MediaPreview", "ImageLoader - loadImage: tag : $tag, isThumbPic:$isThumbPic load net image , url is $urlFormatNormal origin is $mediaUrl ")

            Core.image().with(targetView.context).load(if (isThumbPic) urlFormatNormal else mediaUrl)
                .toPermanent(true)
                .option(ImageOption.Builder<String>()
                    .listener(UrlLoadListener())
                    .build())
                .display(targetView)
        }
    }

    inner class UriLoadListener: LoadListener<Uri> {
        override fun onLoadFailed(uri: Uri?, target: Target?, failure: Failure?): Boolean {
            // Only a local attempt falls back. Posting defers the retry until this callback has
            // returned, and the cleared flag sends that retry to the network branch.
            if (previewBean.isLoadLocal()) {
                // 加载本地图片失败，尝试加载网络图片
                previewBean.setLoadLocal(false)
                targetView.post {
                    loadImage()
                }
            }
            return false
        }

        override fun onLoadStarted() {
        }

        /**
         * A local success is final because no thumbnail pass follows, so onLoadFinish fires
         * immediately.
         */
        override fun onLoadSuccess(uri: Uri?, target: Target?, drawable: Drawable?, fromMemory: Boolean): Boolean {
            onLoadFinish?.invoke()
            return false
        }
    }

    inner class UrlLoadListener : LoadListener<String> {
        /**
         * Network failures are not retried, and the loading state is left as it was.
         */
        override fun onLoadFailed(source: String?, target: Target?, failure: Failure?): Boolean {
            return false
        }

        override fun onLoadStarted() {
        }

        override fun onLoadSuccess(source: String?, target: Target?, drawable: Drawable?, fromMemory: Boolean): Boolean {
            NTLog.d("MediaPreview", "UrlLoadListener - onLoadSuccess: tag : $tag, fromMemory : $fromMemory, source : $source, currentIndex : ${previewBean.getMessageBean().getOrCreateMediaBean().mediaIndex}")
            // After the thumbnail shows, the index is advanced and the same view reloads with the
            // normal index. The second success then reaches the else branch, which ends the chain
            // and reports completion.
            if (previewBean.getMessageBean().getOrCreateMediaBean().mediaIndex == CHAT_MEDIA_INDEX_THUMBNAIL) {
                previewBean.getMessageBean().getOrCreateMediaBean().mediaIndex = CHAT_MEDIA_INDEX_NORMAL
                targetView.post {
                    loadImage()
                }
            } else {
                onLoadFinish?.invoke()
                loading?.invoke(false)
            }
            return false
        }

    }
}
