/*
 * Shows a full-screen preview of an emoji, live photo or plain image inside a TransparentActivity,
 * paired with a matching interaction handler. Callers use startFromView, which waits for layout
 * and computes the source image's window rectangle, or call startPreview directly. The parameters
 * travel as a Parcelable in the fragment arguments. onViewCreated reads them back, finishes the
 * activity if they are missing, picks the view and interaction in the order emoji, live photo,
 * image, and passes them to ImagePreviewPage.show. Both the back button and the page's exit
 * callback finish the host activity.
 */
package com.netease.community.view.zoompreview

import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.callback2.FragmentIntentHelper
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.view.LivePhotoWithSwitchView
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.common.base.activity.TransparentActivity
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.image.NTESImageView2
import media.preview.ImagePreviewInteraction
import media.preview.LargeEmojiInteraction
import media.preview.LivePhotoInteraction
import media.preview.PreviewInteraction

/**
 * 图片预览
 */
class ImagePreviewFragment : BaseFragment() {
    companion object {
        /**
         * Bundle key written by startPreview and read by onViewCreated.
         */
        private const val PARAM_ENTER_PARAM = "PARAM_ENTER_PARAM"

        /**
         * A detached fragment (null activity) or an activity already finishing is left alone.
         */
        private fun finishPreview(imagePreviewFragment: ImagePreviewFragment, v: View) {
            imagePreviewFragment.activity?.takeIf { !it.isFinishing }?.finish()
        }

        /**
         * Same finish without a view argument, used as ImagePreviewPage's exit callback.
         */
        private fun finishPreviewUnit(imagePreviewFragment: ImagePreviewFragment) {
            imagePreviewFragment.activity?.takeIf { !it.isFinishing }?.finish()
        }

        /**
         * 基于视图启动Fragment
         */
        private fun launchPreviewAfterLayout(
            context: Context,
            imageView: View,
            enterParam: ImagePreviewParam
        ) {
            startPreview(context, buildParamFromView(imageView, enterParam))
        }

        /**
         * Converts the source view into a window-coordinate entry rectangle. Example: a 200x100
         * view at window position (50,300) with an empty imageRect gives (0,0,200,100), offset to
         * (50,300,250,400).
         */
        private fun buildParamFromView(
            imageView: View,
            enterParam: ImagePreviewParam
        ): ImagePreviewParam {
            val imageRect = enterParam.imageRect
            val location = RectF(0f, 0f, imageView.width.toFloat(), imageView.height.toFloat())
            // Both sides must be positive, so the default empty RectF falls back to the whole view
            // bounds.
            val fitCenterRect = if (imageRect.width() > 0f && imageRect.height() > 0f) {
                ImagePreviewPage.calculateFitCenterRect(imageRect, location)
            } else {
                location
            }
            val windowLocation = IntArray(2)
            imageView.getLocationInWindow(windowLocation)
            fitCenterRect.offset(windowLocation[0].toFloat(), windowLocation[1].toFloat())
            // copy keeps every other field and replaces only enterPosRect.
            return enterParam.copy(enterPosRect = fitCenterRect)
        }

        /**
         * 必须等view渲染后才能绘制图片并播放动画
         */
        fun startFromView(context: Context, srcImageView: View, param: ImagePreviewParam) {
            // post queues the work after pending layout, so width, height and window position are
            // measured.
            srcImageView.post {
                launchPreviewAfterLayout(context, srcImageView, param)
            }
        }

        fun startPreview(context: Context, param: ImagePreviewParam) {
            val args = bundleOf(PARAM_ENTER_PARAM to param)
            // The intent hosts this fragment in TransparentActivity, with args as its arguments.
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                ImagePreviewFragment::class.java.getName(),
                ImagePreviewFragment::class.java.getName(),
                args,
                TransparentActivity::class.java
            )
            FragmentIntentHelper.applyStatusBarType5(intent)
            FragmentIntentHelper.applyTransitionType3(intent)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * imageRect is the rectangle fitted into the source view. enterPosRect stays an empty RectF
     * unless startFromView fills it in.
     */
    data class ImagePreviewParam(
        val imageRect: RectF,
        val enterPosRect: RectF = RectF(),
        val imageUrl: String = "",
        val livePhotoData: LivePhotoData? = null,
        val emoji: Emoji? =null,
        val downloadUrl: ImagePreviewOperationHelper.ImageDownloadUrl? = null,
        val biz: ImagePreviewBiz = ImagePreviewBiz.REC
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Write order must match createFromParcel exactly, field by field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(imageRect, flags)
            dest.writeParcelable(enterPosRect, flags)
            dest.writeString(imageUrl)
            dest.writeParcelable(livePhotoData, flags)
            dest.writeParcelable(emoji, flags)
            // downloadUrl is written through its own writeToParcel rather than writeParcelable, so
            // a 0 or 1 marker tells the reader whether it follows.
            if (downloadUrl == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                downloadUrl.writeToParcel(dest, flags)
            }
            // Stored by name; reading an unknown name makes valueOf throw
            // IllegalArgumentException.
            dest.writeString(biz.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImagePreviewParam> = ImagePreviewParamCreator()
        }

        class ImagePreviewParamCreator : Parcelable.Creator<ImagePreviewParam> {
            override fun createFromParcel(parcel: Parcel): ImagePreviewParam {
                // The !! reads match fields that are always written non-null; a null there throws
                // NullPointerException.
                return ImagePreviewParam(
                    imageRect = parcel.readParcelable(ImagePreviewParam::class.java.classLoader)!!,
                    enterPosRect = parcel.readParcelable(ImagePreviewParam::class.java.classLoader)!!,
                    imageUrl = parcel.readString()!!,
                    livePhotoData = parcel.readParcelable(ImagePreviewParam::class.java.classLoader),
                    emoji = parcel.readParcelable(ImagePreviewParam::class.java.classLoader),
                    downloadUrl = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Reads downloadUrl from exactly where writeToParcel put it, right after
                        // the marker.
                        ImagePreviewOperationHelper.ImageDownloadUrl.CREATOR.createFromParcel(parcel)
                    },
                    biz = ImagePreviewBiz.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ImagePreviewParam?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getLayoutId3() = LayoutRes2.fragment_image_preview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or key finish the activity before any view is built.
        val enterParam = arguments?.getParcelable<ImagePreviewParam>(PARAM_ENTER_PARAM)
        if (enterParam == null) {
            requireActivity().finish()
            return
        }
        // 绘制预览图片
        val child = if (enterParam.emoji != null) {
            // Emoji is checked first, so a parameter with both an emoji and a live photo shows the
            // emoji.
            com.netease.community.modules.comment.emoji.view.LargeEmojiView(requireContext()).apply {
                setEmoji(enterParam.emoji)
            }
        } else if (enterParam.livePhotoData != null) {
            LivePhotoWithSwitchView(requireContext()).apply {
                this.bindLivePhoto(
                    enterParam.livePhotoData
                )
            }

        } else {
            NTESImageView2(requireContext()).apply {
                // 预览时用不了占位图
                placeholderNoBg(true)
                placeholderNoSrc(true)
                loadImage(enterParam.imageUrl)
            }
        }

        // These conditions repeat the chain above in the same order, so each cast matches the view
        // created; changing one chain without the other causes ClassCastException.
        val previewInteraction: PreviewInteraction = if (enterParam.emoji != null) {
            LargeEmojiInteraction(child as com.netease.community.modules.comment.emoji.view.LargeEmojiView, false)
        } else if (enterParam.livePhotoData != null) {
            LivePhotoInteraction(
                child as LivePhotoWithSwitchView,
                enterParam.livePhotoData,
                null,
                true,
                downloadUrl = enterParam.downloadUrl,
                biz = enterParam.biz
            )
        } else {
            ImagePreviewInteraction(
                child as NTESImageView2,
                enterParam.downloadUrl,
                null,
                true,
                biz = enterParam.biz
            )
        }

        val container = view.findViewById<ViewGroup>(ViewIds.image)
        view.findViewById<View>(ViewIds.preview_back)
            .setOnClickListener { finishPreview(this, it) }
        // enterPosRect is in window coordinates when set by startFromView, or an empty RectF when
        // startPreview was called directly; the trailing lambda runs on exit and finishes the host
        // activity.
        ImagePreviewPage.show(
            container,
            previewInteraction,
            enterParam.imageRect,
            enterParam.enterPosRect,
            false
        ) {
            // 退出Activity
            finishPreviewUnit(this)
        }
    }
}
