/*
 * Renders a file message in a chat row, either as an image or video preview card or as a plain
 * file row with name, size, icon and upload progress. bindContent resolves the content bean and
 * the local media, decides whether the file is an image or video, and calls bindMediaPreview or
 * bindPlainFile before choosing which of the two layouts is visible. Both helpers prefer the local
 * media over the server content bean, so a message still being uploaded can show its own file.
 * localMedia is a field set by bindContent and read by both helpers, so they only make sense after
 * it has run.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.hasLocalMedia
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.LoadingOverlayBinding
import glide.mediastore.ImageSession
import app.util3.JsonUtils
import app.R
import theme.ThemeManager
import java.io.File

class ChatFileHolder(parent: ViewGroup, onClickCallback: ClickCallback<in View, in BaseChatMsgItemAdapter.ClickType, in BaseChatMsgHolder, Unit>) : BaseChatMsgHolder(parent, onClickCallback) {

    private var contentBinding: LoadingOverlayBinding? = null
    /**
     * Content bean of the current message, replaced on each bind that finds the stub; null when
     * the message has none.
     */
    private var fileContent: InstantMessageContentBean.File? = null
    /**
     * Local media of the current message; hasLocalMedia on it decides which source the preview
     * uses.
     */
    private var localMedia: BaseChatMsgLocalMediaBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.layout_im_chat_page_msg_file
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        // Without the stub view nothing is bound, and the fields keep their values from the
        // previous bind.
        val stubView = itemView.findViewById<View?>(R.id.message_stub_content) ?: return
        contentBinding = DataBindingUtil.getBinding(stubView)
        fileContent = itemData.contentBean as InstantMessageContentBean.File?
        val itemMediaBean = itemData.mediaBean
        // A locally built message carries its media bean directly; otherwise the serialized
        // mediaData is parsed, and later code treats a null result as having no local media.
        if (itemMediaBean is BaseChatMsgLocalMediaBean) {
            localMedia = itemMediaBean
        } else {
            localMedia = JsonUtils.fromJsonClass(itemData.mediaData, BaseChatMsgLocalMediaBean::class.java)
        }
        // The server content bean's flag wins; the local media is inspected only when that yields
        // null, and with neither source the file counts as not video. For example, with no content
        // bean and a local video, isFileVideo becomes true.
        val isFileVideo = fileContent?.isFileVideo ?: localMedia?.let { ChatMessageUtils.isVideoMedia(it) } ?: false
        val isFileImg = fileContent?.isFileImg ?: localMedia?.let { ChatMessageUtils.isDecodableImage(it) } ?: false
        if (isFileImg || isFileVideo) {
            bindMediaPreview(itemData, isFileVideo, isFileImg)
        } else {
            bindPlainFile(itemData)
        }
        // The preview card and the plain row are mutually exclusive; the cover frame wraps its
        // content for previews and claw chats and otherwise matches the parent width.
        contentBinding?.includedLayout?.root?.visibility = if (isFileImg || isFileVideo) View.VISIBLE else View.GONE
        contentBinding?.rootLayout?.visibility = if (isFileImg || isFileVideo) View.GONE else View.VISIBLE
        contentBinding?.coverFrame?.layoutParams?.width = if (isClawChat() || isFileImg || isFileVideo) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        contentBinding?.coverFrame?.requestLayout()
    }

    /**
     * Only sets the plain row's subtitle; before the first bind that finds the stub,
     * contentBinding is null and this does nothing.
     */
    fun setSubText(sub: String) {
        contentBinding?.subtitleText?.setText(sub)
    }

    private fun bindPlainFile(itemData: InstantMessageBean) {
        contentBinding?.rootLayout?.run {
            // Sent files align to the end edge and received ones to the start; the soft cast
            // leaves gravity alone if the params are not FrameLayout params.
            val lp = layoutParams as? FrameLayout.LayoutParams
            lp?.gravity = if (isSent) Gravity.END else Gravity.START
        }
        contentBinding?.rootLayout?.run {
            // The width is window width minus twice the minimum side margin plus the header
            // margin; for example 1080 - 60 * 2 + 20 = 980px.
            layoutParams?.width =
                ScreenUtils.getWindowWidthWithCache(itemView.context) -
                        Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_min_side_margin) *
                        2 + Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_margin_to_header)
        }
        contentBinding?.rootLayout?.run {
            // Claw chat takes precedence over the sent or received background.
            ThemeManager.getInstance().setViewBackgroundDrawable(
                this,
                if (isClawChat()) R.drawable.im_bg_receive_in_claw_chat
                else if (isSent) R.drawable.biz_im_chat_msg_file_send_bg
                else R.drawable.biz_im_chat_msg_receive_bg
            )
        }
        contentBinding?.rootLayout?.run {
            // Sent bubbles use the no-arrow left padding and 14dp on the right, received ones the
            // has-arrow left padding and 10dp on the right; top and bottom are 10dp either way.
            if (isSent) {
                setPadding(
                    Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_padding_no_arrow),
                    DensityUtils.dp2px(10f).toInt(),
                    DensityUtils.dp2px(14f).toInt(),
                    DensityUtils.dp2px(10f).toInt()
                )
            } else {
                setPadding(
                    Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_padding_has_arrow),
                    DensityUtils.dp2px(10f).toInt(),
                    DensityUtils.dp2px(10f).toInt(),
                    DensityUtils.dp2px(10f).toInt()
                )
            }
        }
        // A paused upload counts as sending, so it keeps the progress bar and the sending icon
        // variant.
        val isSending = InstanceMessageStatus.isStatus(itemData.msgStatus, InstanceMessageStatus.SENDING, InstanceMessageStatus.PAUSED)
        if (localMedia != null) {
            contentBinding?.titleText?.setText(localMedia?.mediaName)
            setSubText(FileUtils2.formatFileSize(localMedia?.mediaSize ?: 0L))
            val fileName = localMedia?.mediaName ?: ""
            // While sending, the icon comes from getFileNoIconRes; after that it comes from
            // getFileIconRes.
            if (isSending) {
                val iconRes = FileUtils2.getFileNoIconRes(fileName, false)
                contentBinding?.closeIcon?.setImageResource(iconRes)
            } else {
                val iconRes = FileUtils2.getFileIconRes(fileName, false)
                contentBinding?.closeIcon?.setImageResource(iconRes)
            }
            if (isSending) {
                // Progress is scaled by 100 and truncated, so 0.426 shows as 42.
                contentBinding?.progressIndicator?.setProgress((itemData.uploadProgress * 100).toInt())
            }
        } else {
            // Without local media the server bean supplies name, size and icon; if it is also
            // null, those views are left untouched.
            val contentBean = itemData.contentBean as InstantMessageContentBean.File?
            if (contentBean != null) {
                contentBinding?.titleText?.setText(contentBean.name)
                setSubText(FileUtils2.formatFileSize(contentBean.size))
                val fileName = contentBean.name ?: ""
                contentBinding?.closeIcon?.run {
                    val iconRes = FileUtils2.getFileIconRes(fileName, false)
                    setImageResource(iconRes)
                }
            }
        }
        contentBinding?.progressIndicator?.visibility = if (isSending) View.VISIBLE else View.GONE
    }

    private fun bindMediaPreview(itemData: InstantMessageBean, isFileVideo: Boolean, isFileImg: Boolean) {
        // Paused counts as sending here too, which hides the video thumbnail and shows the
        // progress bar.
        val isSending = InstanceMessageStatus.isStatus(itemData, InstanceMessageStatus.SENDING, InstanceMessageStatus.PAUSED)
        if (localMedia.hasLocalMedia()) {
            contentBinding?.includedLayout?.run {
                timeText.setText(localMedia?.mediaName)
                nameText.setText(FileUtils2.formatFileSize(localMedia?.mediaSize ?: 0L))
                // A non-empty cover URI replaces the media path, so the cover is shown in
                // preference to the media itself.
                var url = localMedia?.mediaUriOrPath ?: ""
                val cover = localMedia?.mediaCoverUri ?: ""
                if (!TextUtils.isEmpty(cover)) {
                    url = localMedia?.mediaCoverUri ?: ""
                }
                // A missing width gives 0 and a missing height divides by 1, so absent sizes give
                // ratio 0, which maps to 1.3. For example, 1080x1920 gives 0.5625, which becomes
                // 0.75, and 1920x1080 gives 1.78, which becomes 1.3.
                var whRatio = (localMedia?.mediaWidth ?: 0).toFloat() / (localMedia?.mediaHeight ?: 1).toFloat()
                // Portrait previews use 0.75, everything else 1.3
                whRatio = if (whRatio > 0.75f || whRatio <= 0f) 1.3f else 0.75f
                image.setWHRatio(whRatio)
                // A path that exists on disk loads as a file; anything else, such as a content
                // URI, is parsed as a Uri.
                if (File(url).exists()) {
                    val localFile = File(url)
                    image.loadImageFromFile(ImageSession(itemView.context), localFile, false)
                } else {
                    val uri = Uri.parse(url)
                    image.loadImageFromUri(ImageSession(itemView.context), uri)
                }
                progress.setProgress((100 * itemData.uploadProgress).toInt())
            }
        } else {
            val contentBean = itemData.contentBean as InstantMessageContentBean.File?
            if (contentBean != null) {
                contentBinding?.includedLayout?.run {
                    timeText.setText(contentBean.name)
                    nameText.setText(FileUtils2.formatFileSize(contentBean.size))
                    // Images use their image URL and videos their cover; if that is empty, the
                    // file's own URL is used.
                    var url: String? = if (isFileImg) (contentBean.imageInfo?.url ?: "") else (contentBean.videoInfo?.cover ?: "")
                    if (TextUtils.isEmpty(url)) {
                        url = contentBean.url
                    }
                    // bindContent calls this only for images or videos, so the 1.3 branch is a
                    // default that callers here never reach.
                    var whRatio = if (isFileImg) {
                        (contentBean.imageInfo?.width ?: 0).toFloat() / (contentBean.imageInfo?.height ?: 1).toFloat()
                    } else if (!isFileVideo) {
                        1.3f
                    } else {
                        (contentBean.videoInfo?.width ?: 0).toFloat() / (contentBean.videoInfo?.height ?: 1).toFloat()
                    }
                    whRatio = if (whRatio > 0.75 || whRatio <= 0f) 1.3f else 0.75f
                    image.setWHRatio(whRatio)
                    // A video file URL reaches this point when, for example, the cover was empty
                    // and the file URL was taken instead.
                    if (ChatMessageUtils.isVideoFileName(url.orEmpty())) {
                        // Ask the server for a video frame as the cover
                        val uri = Uri.parse(url).buildUpon()
                            .appendQueryParameter("vframe", "")
                            .appendQueryParameter("offset", "0")
                            .build()
                            .toString()
                        image.loadImage(uri)
                    } else {
                        image.loadImage(url)
                    }
                }
            }
        }
        contentBinding?.includedLayout?.run {
            // The thumbnail view appears only for videos that are not sending, and the progress
            // bar only while sending or paused.
            thumbnail.visibility = if (isFileVideo && !isSending) View.VISIBLE else View.GONE
            progress.visibility = if (isSending) View.VISIBLE else View.GONE
        }
    }
}
