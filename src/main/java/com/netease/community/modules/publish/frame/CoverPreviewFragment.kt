/*
 * Shows a preview card of a cover image beside the current user's avatar and nickname, resizing
 * the image to the chosen crop ratio. The mode flags choose which of three activity-scoped view
 * models supplies the ratio and bitmap. On view creation the fragment subscribes to that source,
 * and on every resume after the first it redraws the source's latest bitmap. Because the source is
 * looked up again on each access, set the flags before the view is created so observation and
 * redraws read the same source.
 */
package com.netease.community.modules.publish.frame

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.publishnew.fragment.CoverCropViewModel
import com.netease.community.modules.publishnew.musicphotos.CoverViewModel
import app.databinding.ImageCardBinding3
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.theme.ThemeSetter

class CoverPreviewFragment : BaseVDBFragment<ImageCardBinding3>() {

    companion object {
        fun create(): CoverPreviewFragment {
            return CoverPreviewFragment()
        }
    }

    /**
     * When false, onApplyTheme leaves every themed background and text color at its layout
     * default.
     */
    var themeEnabled = false
    var musicPhotosMode = false
    /**
     * Besides selecting the note preview source, this flag hides the badge image in onApplyTheme.
     */
    var notePreviewMode = false
    /**
     * The first resume directly follows onViewCreated, where the observers were just registered,
     * so only later resumes redraw from the current value.
     */
    private var firstResume = true

    /**
     * Each lazy runs only when currentCoverSource picks it, so unused modes never create their
     * view model; a null result is cached too and is not retried.
     */
    private val frameExtractorViewModel by lazy { createFrameExtractorViewModel(this) }
    private val musicPhotosCoverViewModel by lazy { createMusicPhotosCoverViewModel(this) }
    private val notePreviewViewModel by lazy { createNotePreviewViewModel(this) }

    /**
     * Scoped to the host activity's store, so this returns the same instance that other fragments
     * of that activity get for this class; any exception, such as requireActivity failing when
     * detached, yields null.
     */
    private fun createFrameExtractorViewModel(fragment: CoverPreviewFragment): CropViewModel? {
        var r: CropViewModel? = null
        try {
            r = fragment.createViewModelLazy<CropViewModel>(
                CropViewModel::class,
                {
                    fragment.requireActivity().viewModelStore
                },
                {
                    fragment.requireActivity().defaultViewModelCreationExtras
                },
                {
                    fragment.requireActivity().defaultViewModelProviderFactory
                }
            ).value
        } catch (e: Exception) {
            // the view model is optional; stays null when it cannot be created
        }
        return r
    }

    private fun createMusicPhotosCoverViewModel(fragment: CoverPreviewFragment): CoverViewModel? {
        var r: CoverViewModel? = null
        try {
            r = fragment.createViewModelLazy<CoverViewModel>(
                CoverViewModel::class,
                {
                    fragment.requireActivity().viewModelStore
                },
                {
                    fragment.requireActivity().defaultViewModelCreationExtras
                },
                {
                    fragment.requireActivity().defaultViewModelProviderFactory
                }
            ).value
        } catch (e: Exception) {
            // the view model is optional; stays null when it cannot be created
        }
        return r
    }

    private fun createNotePreviewViewModel(fragment: CoverPreviewFragment): CoverCropViewModel? {
        var r: CoverCropViewModel? = null
        try {
            r = fragment.createViewModelLazy<CoverCropViewModel>(
                CoverCropViewModel::class,
                {
                    fragment.requireActivity().viewModelStore
                },
                {
                    fragment.requireActivity().defaultViewModelCreationExtras
                },
                {
                    fragment.requireActivity().defaultViewModelProviderFactory
                }
            ).value
        } catch (e: Exception) {
            // the view model is optional; stays null when it cannot be created
        }
        return r
    }

    /**
     * Note preview takes priority: with both flags true the note preview view model is used, and
     * with neither the frame extractor one.
     */
    private val currentCoverSource: CropSource? get() = when {
        notePreviewMode -> notePreviewViewModel
        musicPhotosMode -> musicPhotosCoverViewModel
        else -> frameExtractorViewModel
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_frame_extractor_preview_tab
    }

    private fun onCropRatioChanged(ratio: CropRatio) {
        applyCropRatio(ratio)
    }

    /**
     * A null bitmap is ignored, so the previously shown image stays.
     */
    private fun onCoverBitmapChanged(bitmap: Bitmap?) {
        bitmap?.let { binding3.soloImage.setImageBitmap(it) }
    }

    /**
     * Posting defers the measurement until after layout; a width of 0 means the container is not
     * laid out yet and the height is left unchanged. Example: width 900 with RATIO_3_4 (ratio
     * 0.75) gives height 1200, and with RATIO_4_3 gives 675.
     */
    private fun applyCropRatio(ratio: CropRatio) {
        binding3.cardContainer.post {
            val containerWidth = binding3.cardContainer.width
            if (containerWidth > 0) {
                val targetHeight = (containerWidth / ratio.ratio).toInt()
                val layoutParams = binding3.soloImage.layoutParams
                layoutParams.height = targetHeight
                binding3.soloImage.layoutParams = layoutParams
            }
        }
    }

    /**
     * With no source available it returns before the profile is bound, leaving avatar and nickname
     * empty. Observers are tied to the view lifecycle, so they stop when the view is destroyed.
     */
    private fun observeCoverData(){
        val coverSource = currentCoverSource ?: return
        coverSource.cropRatio.observe(viewLifecycleOwner) { onCropRatioChanged(it) }
        coverSource.bitmap.observe(viewLifecycleOwner) { onCoverBitmapChanged(it) }
        val profileHolder = ProfileManager
        binding3.image.loadImage(profileHolder.getData().head)
        binding3.titleText.text = profileHolder.getData().nick
    }

    /**
     * Reads the current value directly instead of waiting for the next observer delivery.
     */
    private fun showCurrentBitmap() {
        val bitmap = currentCoverSource?.bitmap?.value
        bitmap?.let { binding3.soloImage.setImageBitmap(it) }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)

        if (themeEnabled) {
            themeSettingsHelper.setViewBackground(binding3.frameEnd, ColorRes2.bee_BG_F5)
            themeSettingsHelper.setViewBackgroundDrawable(
                binding3.frameStart,
                DrawableIds.cover_preview_top_bg
            )
            themeSettingsHelper.setCardBackground(
                binding3.cardContainer,
                ColorRes2.bee_BG_FF
            )
            themeSettingsHelper.setTextColor(binding3.titleText, ColorRes2.bee_Black77)
            themeSettingsHelper.setTextColor(binding3.subtitleText, ColorRes2.bee_Black77)
            // The two dividers, the border, the mask and the overlay all get the same placeholder
            // drawable, picking the dark or day variant.
            themeSettingsHelper.setViewBackgroundDrawable(
                binding3.dividerTop,
                if (themeSettingsHelper.isDarkMode) DrawableIds.biz_video_frame_preview_placeholder_bg else DrawableIds.biz_video_frame_preview_placeholder_bg_day
            )
            themeSettingsHelper.setViewBackgroundDrawable(
                binding3.dividerBottom,
                if (themeSettingsHelper.isDarkMode) DrawableIds.biz_video_frame_preview_placeholder_bg else DrawableIds.biz_video_frame_preview_placeholder_bg_day
            )
            themeSettingsHelper.setViewBackgroundDrawable(
                binding3.selectedBorder, if (themeSettingsHelper.isDarkMode) DrawableIds.biz_video_frame_preview_placeholder_bg else DrawableIds.biz_video_frame_preview_placeholder_bg_day
            )
            themeSettingsHelper.setViewBackgroundDrawable(
                binding3.selectedMask,
                if (themeSettingsHelper.isDarkMode) DrawableIds.biz_video_frame_preview_placeholder_bg else DrawableIds.biz_video_frame_preview_placeholder_bg_day
            )
            themeSettingsHelper.setViewBackgroundDrawable(
                binding3.overlay,
                if (themeSettingsHelper.isDarkMode) DrawableIds.biz_video_frame_preview_placeholder_bg else DrawableIds.biz_video_frame_preview_placeholder_bg_day
            )
        }
        // Applied whether or not theming is enabled, and nothing here makes the badge visible
        // again.
        if (notePreviewMode) {
            binding3.badgeImage.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            showCurrentBitmap()
        }
        firstResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCoverData()
    }
}
