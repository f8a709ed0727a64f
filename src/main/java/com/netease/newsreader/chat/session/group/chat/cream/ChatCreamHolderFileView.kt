/*
 * Renders a file message in the cream list as either a plain file card (name, formatted size, type
 * icon) or a media preview whose image ratio is snapped to one of two shapes. The constructor
 * inflates the layout and sets side margins. bind then sizes and pads the card from the window
 * width, reads the FILE content bean, and sends images and videos to bindMedia and everything else
 * to bindFile. Exactly one of the two layouts is left visible for each bound file.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.databinding.LoadingOverlayBinding
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.applyThemeBackgroundRes

class ChatCreamHolderFileView(
    context: Context,
    onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, ChatCreamHolderBaseView, Unit>
) : ChatCreamHolderBaseView(context, onClickCallback), IChatCreamItemView {

    /**
     * Inflated without attaching so that addContentView can place the root inside the base view's
     * content area; the non-null assertion in init throws if no binding is produced.
     */
    private var binding: LoadingOverlayBinding? = DataBindingUtil.inflate(
        LayoutInflater.from(context), LayoutRes2.layout_im_chat_page_msg_file, this, false
    )

    init {
        addContentView(binding?.root!!)
        binding?.rootLayout?.let {
            val marginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // Starts from this view's current width; bind replaces it with a window-based width on
            // every bind.
            marginLayoutParams.width = width
            marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            marginLayoutParams.leftMargin =
                Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_margin_to_header)
            marginLayoutParams.rightMargin =
                Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_margin_to_header)
            it.layoutParams = marginLayoutParams
            it.applyThemeBackgroundRes(DrawableIds.base_common_radius_8_f579_bg)
        }
    }

    fun setSubTitle(sub: String) {
        binding?.subtitleText?.text = sub
    }

    override fun bind(itemData: ChatCreamItemBean?) {
        super.bind(itemData)
        binding?.rootLayout?.let {
            // The card width is the window width minus the minimum side margin twice, e.g. 1080 px
            // with a 24 px margin gives 1032 px.
            it.layoutParams?.width =
                ScreenUtils.getWindowWidthWithCache(context) - context.resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_min_side_margin) * 2
        }
        binding?.rootLayout?.let {
            it.setPadding(Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_has_arrow),
                DensityUtils.dp2px(10f).toInt(), DensityUtils.dp2px(10f).toInt(),
                DensityUtils.dp2px(10f).toInt())
            it.applyThemeBackgroundRes(DrawableIds.base_common_radius_8_f579_bg)
        }


        val file: InstantMessageContentBean.File? = itemData?.getContentBean<InstantMessageContentBean.File>(
            InstantMessageType.FILE)

        // When file is null neither layout's visibility is touched, so a reused view keeps
        // whatever the previous bind showed.
        if (file != null) {
            val isFileVideo = file.isFileVideo
            val isFileImg = file.isFileImg
            if (isFileImg || isFileVideo) {
                bindMedia(file, isFileImg, isFileVideo)
            } else {
                bindFile(file)
            }
            binding?.includedLayout?.root?.isVisible = isFileImg || isFileVideo
            binding?.rootLayout?.isVisible = isFileImg.not() && isFileVideo.not()

        }
    }



    private fun bindFile(file: InstantMessageContentBean.File) {
        binding?.titleText?.text = file.name
        setSubTitle(FileUtils2.formatFileSize(file.size))
        //设置各种类型的图片
        val name = file.name
        // A missing name is passed as an empty string, so the icon lookup always gets a non-null
        // name.
        binding?.closeIcon?.setImageResource(
            FileUtils2.getFileIconRes(name ?: "", false)
        )
    }


    private fun bindMedia(file: InstantMessageContentBean.File, isFileImg: Boolean, isFileVideo: Boolean) {
        binding?.includedLayout?.let { ratioBinding ->
            ratioBinding.timeText.text = file.name
            ratioBinding.nameText.text = FileUtils2.formatFileSize(file.size)
            // The preview source is the image URL for images or the cover for videos, falling back
            // to the file's own URL when that is empty or missing.
            var loudUrl: String? = if (isFileImg) {
                file.imageInfo?.url ?: ""
            } else {
                file.videoInfo?.cover ?: ""
            }
            if (TextUtils.isEmpty(loudUrl)) {
                loudUrl = file.url
            }
            val whRatio = if (isFileImg) {
                (file.imageInfo?.width?.toFloat() ?: 0f) / (file.imageInfo?.height?.toFloat() ?: 1f)
            } else if (isFileVideo) {
                (file.videoInfo?.width?.toFloat() ?: 0f) / (file.videoInfo?.height?.toFloat() ?: 1f)
            } else {
                1.3f
            }
            // Ratios above 0.75 or not above 0 become 1.3, all others 0.75. For example, 1920x1080
            // gives 1.78 and so 1.3, 1080x1920 gives 0.56 and so 0.75, and a missing width gives 0
            // and so 1.3.
            val adjustedWHRatio =
                if (whRatio > 0.75 || whRatio <= 0) 1.3f else 0.75f
            ratioBinding.image.setWHRatio(adjustedWHRatio)



            //设置视频缩略图
            if (ChatMessageUtils.isVideoFileName(loudUrl ?: "")) {
                // A URL that names a video file is loaded with vframe and offset=0 query
                // parameters appended rather than as the bare address.
                val url = Uri.parse(loudUrl).buildUpon()
                    .appendQueryParameter("vframe", "")
                    .appendQueryParameter("offset", "0")
                    .build().toString()
                ratioBinding.image.loadImage(url)
            } else {
                ratioBinding.image.loadImage(loudUrl)
            }
        }
        // The thumbnail overlay is shown for videos and hidden for images.
        binding?.includedLayout?.thumbnail?.isVisible = isFileVideo
    }

}
