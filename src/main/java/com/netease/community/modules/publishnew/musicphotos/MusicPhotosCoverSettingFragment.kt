/*
 * Shows a crop editor and a horizontal thumbnail strip for picking a music-photos cover. All state
 * lives in the activity-scoped CoverViewModel. albumFiles fills the strip and picks the first crop
 * ratio, and coverUri loads the image, downloading http URIs first. cropRatio resets the crop
 * view, relabels the footer, moves it beside the crop frame and reloads the image. selectedIndex
 * repaints the strip. Callers read the result through cropCurrentImage and can check coverSet to
 * see whether the user touched the ratio footer or a thumbnail.
 */
package com.netease.community.modules.publishnew.musicphotos

import analytics.GalaxyReporter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CropBinding
import app.image.BitmapUtils
import app.io.FileUtil
import app.res.DrawableIds
import res.AppLayouts as LayoutIds
import app.scheme.DeepLinkRouter
import app.sysinfo.SystemUtils2 as SystemUtils
import app.util.res.dpToPxRounded
import com.netease.cm.core.Core
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publish.frame.CropRatio
import com.netease.newsreader.common.album.AlbumFile
import java.io.File

class MusicPhotosCoverSettingFragment : BaseVDBFragment<CropBinding>() {

    private val viewModel: CoverViewModel by activityViewModels()
    /**
     * Ratio that configureCropView hands to the crop image view; it stays 0.75 until applyRatio
     * stores the first observed cropRatio.
     */
    private var aspectRatio = 0.75f

    override fun getLayoutId3(): Int = LayoutIds.layout_music_photos_cover_setting_tab

    /**
     * Set to true on any footer tap or thumbnail tap, including a tap on the thumbnail already
     * selected, and never reset here.
     */
    var coverSet = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        finishSingleActivity()
        initViews()
        observeViewModel()
    }

    /**
     * Forwards the crop image view's asynchronous result unchanged, so the callback may receive
     * null.
     */
    fun cropCurrentImage(callback: (Bitmap?) -> Unit) {
        binding.cropView.cropImageView.cropToBitmap { bitmap ->
            callback(bitmap)
        }
    }

    private fun loadImageFromUri(uri: Uri?) {
        // Remote images are downloaded to a file before loading; on failure nothing is loaded and
        // the current image stays.
        if (DeepLinkRouter.isHttpUri(uri)) {
            Core.image().load(uri)
                .download().enqueue(object : ICallback<File> {
                    override fun onSuccess(data: File) {
                        loadCropImage(FileUtil.toUri(data))
                    }

                    override fun onFailure(failure: Failure) {
                    }
                })
        } else {
            loadCropImage(uri)
        }
    }

    private fun loadCropImage(uri: Uri?) {
        if (uri == null) return
        val context = Core.context()
        // The decode is capped by getMaxBitmapSize, and the result is then scaled against the
        // screen height.
        val selectedBitmap = BitmapUtils.loadBitmap(
            context,
            uri,
            0,
            0,
            BitmapUtils.getMaxBitmapSize(context)
        )
        val croppedBitmap = BitmapUtils.scaleBitmap(selectedBitmap, SystemUtils.getScreenHeight())
        // The old bitmap is captured before the reset and recycled only after the new one is set,
        // so the view never holds a recycled bitmap.
        val oldBitmap = binding.cropView.cropImageView.viewBitmap
        configureCropView(true)
        binding.cropView.cropImageView.setImageBitmap(croppedBitmap)
        oldBitmap?.recycle()
        // scaleBitmap may return its input; recycling in that case would free the bitmap now on
        // screen.
        if (croppedBitmap != selectedBitmap) {
            selectedBitmap?.recycle()
        }
    }

    private fun updateImageSize(albumFile: AlbumFile) {
        val width = albumFile.width.toInt()
        val height = albumFile.height.toInt()
        // Files with unknown or zero dimensions leave the ratio unchanged.
        if (width > 0 && height > 0) {
            viewModel.updateCropRatioBySize(width, height)
        }
    }

    private fun initViews() {
        binding.cropView.overlayView.apply {
            setPadding(10.dpToPxRounded(), 0, 10.dpToPxRounded(), 0)
            setShowCropGrid(false)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MusicPhotosCoverSettingFragment.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            addItemDecoration(ItemSpacingDecoration())
        }

        binding.footerLayout.setOnClickListener {
            viewModel.toggleCropRatio()
            coverSet = true
            GalaxyReporter.reportEntrance(
                    if (viewModel.cropRatio.value == CropRatio.RATIO_3_4)
                        "设置封面页_音乐图集_竖版"
                    else
                        "设置封面页_音乐图集_横版"
                )
        }
    }

    private fun observeViewModel() {
        viewModel.albumFiles.observe(viewLifecycleOwner) { images ->
            setAdapterImages(images)
            if (viewModel.coverRatio.value != null) {
                val ratio = viewModel.coverRatio.value ?: 0f
                // A stored cover ratio wins over image size: 1.0 or wider gives 4:3, and 0.75
                // gives 3:4.
                viewModel.setCropRatio(if (ratio >= 1f) CropRatio.RATIO_4_3 else CropRatio.RATIO_3_4)
            } else if (images.isNotEmpty()) {
                // 默认使用第一张图片尺寸
                updateImageSize(images[0])
            }
        }

        viewModel.coverUri.observe(viewLifecycleOwner) { uri ->
            uri?.let {
                loadImageFromUri(it)
            }
        }

        // Order matters: applyRatio resets the crop view with the new ratio, and the cover is then
        // reloaded into it.
        viewModel.cropRatio.observe(viewLifecycleOwner) { ratio ->
            binding.cropView.overlayView.setTargetAspectRatio(ratio.ratio)
            applyRatio(ratio)
            updateRatioLabel(ratio)
            // Deferred until the overlay has been laid out, so the crop rectangle has real
            // coordinates.
            binding.cropView.overlayView.post {
                // 只有成功获取到 View 的宽高后，才更新按钮位置，否则都是 0，按钮会在左上角
                updateSetCoverButtonPosition()
            }
            viewModel.coverUri.value?.let { uri ->
                loadImageFromUri(uri)
            }
        }

        // The whole strip is rebound so that every holder recomputes isSelected.
        viewModel.selectedIndex.observe(viewLifecycleOwner) {
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private fun updateSetCoverButtonPosition() {
        // The margins put the footer 10dp inside the crop frame's bottom-right corner; with a view
        // height of 1000, a crop bottom of 900 and 10dp as 30px, bottomMargin is 130.
        val cropRect = binding.cropView.overlayView.getCropViewRect()

        // Starts from a copy of the footer's current params so that its size is kept.
        val param = RelativeLayout.LayoutParams(binding.footerLayout.layoutParams).apply {
            // 根据裁切区域计算按钮位置
            bottomMargin = (binding.cropView.height - cropRect.bottom + DensityUtils.dp2px(10f)).toInt()
            rightMargin = (binding.cropView.width - cropRect.right + DensityUtils.dp2px(10f)).toInt()
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        binding.footerLayout.layoutParams = param
    }

    private fun configureCropView(reset: Boolean) {
        if (reset) binding.cropView.resetCropImageView()
        binding.cropView.cropImageView.setRotateEnabled(false)
        // Reads the aspectRatio field, so applyRatio must update it before calling here.
        binding.cropView.cropImageView.setTargetAspectRatio(aspectRatio)
    }

    private fun setAdapterImages(images: List<AlbumFile>) {
        // A new adapter is built on every albumFiles emission and captures that list; each click
        // handler captures its bind position.
        binding.recyclerView.adapter = object : RecyclerView.Adapter<CoverImageViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverImageViewHolder {
                return CoverImageViewHolder(null, parent)
            }

            override fun onBindViewHolder(holder: CoverImageViewHolder, position: Int) {
                // Positions beyond the captured list bind nothing.
                val item = images.getOrNull(position) ?: return
                holder.itemView.isSelected = position == viewModel.selectedIndex.value
                holder.itemView.setOnClickListener {
                    coverSet = true
                    // Re-tapping the selected thumbnail still marks coverSet but skips
                    // selectIndex.
                    if (position == viewModel.selectedIndex.value) return@setOnClickListener
                    viewModel.selectIndex(position)
                }
                holder.setData2(item)
            }

            override fun getItemCount() = images.size
        }
    }

    private fun applyRatio(ratio: CropRatio) {
        aspectRatio = ratio.ratio
        configureCropView(true)
    }

    private fun updateRatioLabel(ratio: CropRatio) {
        binding.titleText.setText(ratio.displayText)
        // 3:4 gets the vertical icon, and every other ratio gets the horizontal one.
        val iconId = if (ratio == CropRatio.RATIO_3_4) DrawableIds.biz_video_crop_change_ratio_icon_v else DrawableIds.biz_video_crop_change_ratio_icon_h
        binding.imageView.setImageResource(iconId)
    }

    companion object {
        fun createInstance() = MusicPhotosCoverSettingFragment()
    }
}
